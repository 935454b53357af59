/*
 * Builds the side drawer menu from a data-binding layout. On every resume it switches between the
 * logged-in and logged-out sections, depending on whether the stored access token is non-empty.
 * Every menu tap except support info goes through one click handler, which records tracking
 * events, opens an external app, an in-app WebView screen or another activity, and then closes the
 * drawer. Logout shows a loading overlay and calls the logout API. Success, API error and
 * exception all end the same way: the stored member data is wiped and the login screen opens.
 * onCreateView must run before onActivityCreated and onResume, because it sets the binding and
 * context they use.
 */
package app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.SecurityCodeActivity;
import jp.co.zendazo.bookoffapp.activity.TutorialActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberLogoutModel;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.LoadingOverlay;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.PopinfoUiUtils;

import app.databinding.AbstractDrawerMenuBinding;
import api.MemberLogoutRequest;
import app.net.CustomCallback;

import retrofit2.Call;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and null before it, so the listener setup and the visibility switching
     * depend on that call order.
     */
    private AbstractDrawerMenuBinding binding;

    /**
     * Taken from the inflated root view in onCreateView and reused for intents, dialogs, tracking
     * and the logout request.
     */
    private Context context;

    private TabLayout tabLayout;

    /**
     * The network check happens before any request. Without a network the overlay is hidden, an
     * error dialog is shown and the method returns without touching the session, so the user stays
     * logged in.
     */
    private void logout() {
        LoadingOverlay loadingOverlay = new LoadingOverlay(context);
        loadingOverlay.show();
        if (!NetworkUtil.isNetworkAvailable()) {
            loadingOverlay.hide();
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.message_error_network))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // All three callbacks do the same two steps, so a failed or rejected logout call still
        // logs the user out on this device. The overlay is hidden only after clearSession has
        // already started the login screen.
        new MemberLogoutRequest(context).enqueueRequest(new CustomCallback<ApiMemberLogoutModel>() {
            @Override
            public void onException(Call<ApiMemberLogoutModel> call, Throwable t) {
                clearSession();

                loadingOverlay.hide();
            }

            @Override
            public void onApiError(Call<ApiMemberLogoutModel> call,
                                   int httpStatusCode,
                                   ApiErrorModel error) {
                clearSession();

                loadingOverlay.hide();
            }

            @Override
            public void onSuccess(Call<ApiMemberLogoutModel> call, ApiMemberLogoutModel result) {
                clearSession();

                loadingOverlay.hide();
            }
        });
    }

    /**
     * Nulls every stored member value, including the card number and security code together with
     * their IVs, then opens the login screen. With the token now null, onResume shows the
     * logged-out layout when the drawer is displayed again.
     */
    private void clearSession() {
        UserPrefs userPrefs = UserPrefs.getInstance();
        userPrefs.setAccessToken(null);
        userPrefs.setMemberNo(null);
        userPrefs.setMemberUid(null);
        userPrefs.setCardNo(null);
        userPrefs.setCardNoIv(null);
        userPrefs.setSecurityCode(null);
        userPrefs.setSecurityCodeIv(null);
        userPrefs.setNickname(null);

        // ログイン画面に遷移
        startActivity(new Intent(context, LoginActivity.class));

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each item's root view gets this fragment as its listener. onClick dispatches on the view
        // id, so every id registered here needs a matching case to do anything beyond closing the
        // drawer.
        binding.menuCloseImage.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.purchaseServiceItem.getRoot().setOnClickListener(this);
        binding.booklogItem.getRoot().setOnClickListener(this);
        binding.notificationItem.getRoot().setOnClickListener(this);
        binding.cardIntegrationItem.getRoot().setOnClickListener(this);
        binding.securityItem.getRoot().setOnClickListener(this);
        binding.myPageItem.getRoot().setOnClickListener(this);
        binding.orderHistoryItem.getRoot().setOnClickListener(this);
        binding.bestBuyItem.getRoot().setOnClickListener(this);
        // Support info bypasses onClick with its own listener. It closes the drawer and then hands
        // off to MainActivity.showSupportInfo, which assumes the host activity is a MainActivity.
        binding.supportInfoItem.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
                drawerLayout.closeDrawer(Gravity.START);
                final MainActivity activity = (MainActivity) getActivity();
                if (null != activity) {
                    activity.showSupportInfo();
                }
            }
        });
        binding.tutorialItem.getRoot().setOnClickListener(this);
        binding.logoutItem.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // intent is assigned per case. Cases that only show a dialog leave it unused.
        switch (view.getId()) {
            case R.id.menu_purchase_service:
                FA.logEvent(FA.Event.MENU_TAP_SELL);
                new EventTrack(context).track(EventTrack.Event.screen_sell_menu);
                // ACTION_VIEW hands the URL to whatever external app handles it, such as a
                // browser, instead of opening it in the app.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/sell/?utm_source=boapp"));
                startActivity(intent);
                break;
            case R.id.menu_booklog:
                FA.logEvent(FA.Event.MENU_TAP_BOOKLOG);
                new EventTrack(context).track(EventTrack.Event.screen_booklog_menu);
                Uri booklogBaseUrl = Uri.parse("https://booklog.jp/?utm_source=boapp");
                intent = new Intent(Intent.ACTION_VIEW, booklogBaseUrl);
                startActivity(intent);
                break;
            case R.id.menu_card_integration:
                FA.logEvent(FA.Event.MENU_TAP_HOME);
                new EventTrack(context).track(EventTrack.Event.tap_HS_integrate);
                // WebViewActivity receives the screen tag and target URL as the "tag" and "url"
                // extras.
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("tag", "card_integration");
                intent.putExtra("url", "https://member.shop.example/bo-member-content/cardintegration/");
                startActivity(intent);
                break;
            case R.id.menu_column:
                FA.logEvent(FA.Event.MENU_TAP_COLUMN);
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("tag", "column");
                intent.putExtra("url", "https://member.shop.example/bo-member-content/contentMenu/");
                startActivity(intent);
                break;
            case R.id.menu_security:
                // The security code screen needs a login. A null or empty token shows a custom
                // confirmation dialog instead, whose OK button opens the login screen and whose
                // cancel button only dismisses it.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                    FA.logEvent(FA.Event.MENU_TAP_SECURITY_CODE);
                    new EventTrack(context).track(EventTrack.Event.screen_security_code_menu);
                    intent = new Intent(context, SecurityCodeActivity.class);
                    startActivity(intent);
                } else {
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.dialog_confirm_login);
                    // The transparent window background lets the dialog layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            // This flag is set on every login launch from the menu except the one
                            // in clearSession.
                            intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.menu_my_page:
                // This tracking event fires before the login check, so it counts taps from
                // logged-out users too. The FA event below is logged only when a token exists.
                new EventTrack(context).track(EventTrack.Event.tap_HS_memberSettings);
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                    FA.logEvent(FA.Event.MENU_TAP_MYPAGE);
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("tag", "mypage");
                    // The token key is appended so the opened page receives it in the URL.
                    intent.putExtra("url", AppUtils.appendTokenKey("https://my.shop.example/user/entry"));
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(context).setMessage(R.string.messsage_confirm_login)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.button_cancel, null)
                            .show();
                }
                break;
            case R.id.menu_notification_settings:
                FA.logEvent(FA.Event.MENU_TAP_SETTINGS);
                new EventTrack(context).track(EventTrack.Event.screen_info_setting_menu);
                PopinfoUiUtils.showPopinfoSettings(context);
                break;
            case R.id.menu_tutorial:
                FA.logEvent(FA.Event.MENU_TAP_TUTORIAL);
                new EventTrack(context).track(EventTrack.Event.screen_tutorial_menu);
                intent = new Intent(context, TutorialActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_login:
                new EventTrack(context).track(EventTrack.Event.tap_HS_login);
                intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                new EventTrack(context).track(EventTrack.Event.screen_logout_menu);
                // Logout is offered only when a token exists. A logged-out user is sent straight
                // to the login screen.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
                    new AlertDialog.Builder(context).setMessage(R.string.messsage_confirm_logout)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FA.logEvent(FA.Event.MENU_TAP_LOGOUT);
                                    // アクセストークンが存在したらログアウト処理とアクセストークンの破棄を行う
                                    logout();
                                    new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus
                                            , false, context).sendProfile();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                    startActivity(intent);
                }
                break;
            case R.id.menu_order_history:
                FA.logEvent(FA.Event.MENU_TAP_PAYMENT_SYSTEM);
                new EventTrack(context).track(EventTrack.Event.tap_HS_orderHistory);
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("tag", "payment_system");
                intent.putExtra("url", "https://my.shop.example/order/history");
                startActivity(intent);
                break;
            case R.id.menu_best_buy_list:
                new EventTrack(context).track(EventTrack.Event.tap_HS_sellpremium);
                // This case has no break and falls into default, which only breaks, so the drawer
                // still closes afterward.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/selllist/?utm_source=boapp"));
                startActivity(intent);
            default:
                break;
        }

        // メニューを閉じる
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawerLayout);
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToParent is false because the fragment framework attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_navigation_drawer, container, false);
        context = binding.getRoot().getContext();
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);
        // Fills the version label with the app's version name through a format string resource.
        binding.versionItem.setText(getResources().getString(R.string.menu_version_app, AppUtils.getAppVersionName(getContext())));
        binding.versionItem.labelView
                .setTextColor(getResources().getColor(R.color.text_version_app));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so returning from login or logout updates the menu.
        // With a token, the header and footer are shown and the login section is hidden; without
        // one, the reverse.
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            binding.menuFooterLayout.setVisibility(View.VISIBLE);
            binding.menuLoginLayout.setVisibility(View.GONE);
            binding.menuHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            binding.menuLoginLayout.setVisibility(View.VISIBLE);
            binding.menuFooterLayout.setVisibility(View.GONE);
            binding.menuHeaderLayout.setVisibility(View.GONE);
        }
    }

}
