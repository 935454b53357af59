/*
 * Drives the home tab: for a user with a stored access token it shows the decrypted card number as
 * spaced text and a Code 128 barcode, merges two point requests into one balance and nearest
 * expiry date, and lists up to four campaign banners and three usable coupons; for a user without
 * a token it shows the login and registration areas and a banner image. refreshLoginState is the
 * hub, entered from onResume while the tab is marked visible, from setUserVisibleHint, and after
 * an HTTP 401 error dialog closes. The two point requests share the in-flight fields pointInfoCall
 * and pointZndkCall and the dataLoaded flag, and whichever callback finishes second renders
 * through showPointInfo. Screen brightness is raised on barcode taps and put back through
 * savedBrightness on pause, resume, hiding and dialog close.
 */
package app.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.net.HttpURLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import adapter.CampaignBannerAdapter;
import adapter.HomeCouponAdapter;
import api.MemberRequest;
import api.PointInfoRequest;
import api.PointZndkRequest;
import api.VersionUpCheckRequest;
import app.databinding.HomeTabBinding;
import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.CouponDetailActivity;
import jp.co.zendazo.bookoffapp.activity.LimitedPointActivity;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.MainActivity;
import jp.co.zendazo.bookoffapp.activity.PointHistoryActivity;
import jp.co.zendazo.bookoffapp.activity.StoreSearchMapActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointInfoModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.net.model.ApiVersionUpCheckModel;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.BarcodeUtils;
import jp.co.zendazo.bookoffapp.util.CameraChecker;
import jp.co.zendazo.bookoffapp.util.CouponUtil;
import jp.co.zendazo.bookoffapp.util.CryptoUtils;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.ScreenBrightness;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.fanship.coupon.sdk.exception.FanshipCouponErrorException;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;

import retrofit2.Call;

import api.ApiCallback;
import model.Coupon;
import model.CouponListResponse;

/**
 * ホームタブ
 */
public class HomeTabFragment extends BaseFragment implements View.OnClickListener, HomeCouponAdapter.HomeCouponListener, CampaignBannerAdapter.BannerClickListener {

    /**
     * Whether the tab was last reported visible; onResume refreshes only while it is true, and it
     * is saved under "flag" so it survives recreation of the fragment.
     */
    private boolean visibleFlag;
    /**
     * Starts true and is set false by any failed member, point or point-zndk request or by a
     * missing network, so that showPointInfo draws placeholders; showPointInfo sets it back to
     * true after drawing, so each refresh round begins expecting success.
     */
    private boolean dataLoaded = true;
    /**
     * Set as soon as checkVersion has enqueued its request, so the version check and the member
     * reload run once per fragment instance, whatever the outcome; nothing shown here resets it.
     */
    private boolean versionChecked = false;
    /**
     * Balance last shown, or -1 when the data could not be loaded; handed to the point history
     * screen as the "point" extra.
     */
    private long point;
    /**
     * Non-null while the point info request is in flight; isAllLoaded treats null as finished, so
     * every callback path that renders must clear it first.
     */
    private PointInfoRequest pointInfoCall;
    /**
     * Same in-flight marker as pointInfoCall, for the point-zndk request.
     */
    private PointZndkRequest pointZndkCall;
    /**
     * Result of the last successful point info request; cleared at the start of loadPointInfo.
     */
    private ApiPointInfoModel pointInfo;
    /**
     * Result of the last successful point-zndk request, set to null on its failure; also passed to
     * the expiry screen, where a null model goes together with errorMessage.
     */
    private ApiPointZndkModel pointZndk;
    private VersionUpCheckRequest versionCheckCall;
    private MemberRequest memberCall;

    /**
     * Text of the last point-zndk failure or of the missing network, sent with pointZndk to the
     * expiry screen; cleared when a networked refresh starts so an old error is not passed on.
     */
    private String errorMessage;

    /**
     * Built in onCreateView and shared by the three stamp card entries in onClick; it opens the
     * stamp card web screen once camera access is granted.
     */
    private CameraChecker stampCardHelper;

    /**
     * Bound to the main looper so coupon results, which touch views and the adapter list, are
     * applied on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CampaignBannerAdapter popinfoAdapter;
    /**
     * The banner adapter is built with this list in onCreateView, so loadPopinfo refills this same
     * instance in place rather than assigning a new list.
     */
    private List<PopinfoMessage> popinfoMessages = new ArrayList<>();
    private HomeCouponAdapter couponAdapter;
    /**
     * Same in-place sharing as popinfoMessages, here with couponAdapter.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private HomeTabBinding binding;
    /**
     * Null means the brightness has not been raised; otherwise it holds the value to put back, so
     * only the first raise records the original level.
     */
    private Float savedBrightness;
    /**
     * Taken from the host activity's layout in onCreateView; the see-more link selects tab index 1
     * of it.
     */
    private TabLayout tabLayout;

    /**
     * The first call saves the current level and raises it to full (1.0f); a later call with
     * forceStore true restores it, so the brightness button toggles, while the barcode frame
     * passes false and leaves a raised level alone. Example: level 0.4, button tapped twice: first
     * tap saves 0.4 and sets 1.0, second tap puts back 0.4 and clears the saved value.
     */
    private void updateBrightness(boolean forceStore) {
        if (savedBrightness == null) {
            savedBrightness = ScreenBrightness.getScreenBrightness(getBaseActivity());
            ScreenBrightness.setScreenBrightness(getBaseActivity(), 1.0f);
        } else if (forceStore) {
            restoreBrightness();
        }
    }

    /**
     * The dialog's Bundle flag "force_update" picks the behaviour: when forced, the positive
     * button opens this app's store page and then the activity finishes whichever button was
     * pressed; when optional, the positive button opens the store page for result code 10 and any
     * other button just closes.
     */
    private DialogCallback createForceUpdateListener() {
        return new DialogCallback() {
            @Override
            public void onClose(String tag, Bundle arg) {

            }

            @Override
            public void onCanceled(String tag, Bundle arg) {
            }

            @Override
            public void onButtonClick(String tag, Bundle bundle, int which, boolean checked) {
                if (bundle.getBoolean("force_update")) {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        // The market scheme with this package name opens the app's store listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName())));
                    }
                    // Runs for every button in the forced case, so the old version cannot stay
                    // open after the dialog.
                    getActivity().finish();
                } else {
                    if (which == Dialog.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getInstance().getPackageName()));
                        startActivityForResult(intent, 10);
                    }
                }
            }
        };
    }

    /**
     * Keeps up to four messages whose category is "campaign" or "promotion", skipping any whose
     * url was already taken. Example: A(campaign, url1), B(news), C(promotion, url1), D(campaign,
     * url2) keeps A and D; B fails the category test and C repeats url1.
     */
    private void loadPopinfo() {
        // Cleared first so each refresh replaces the banners instead of appending to them.
        popinfoMessages.clear();
        List<String> idList = new ArrayList<>();
        int count = 0;
        // Any exception from reading the messages or walking them lands in the catch below, which
        // skips the visibility and notify steps and leaves the list as far as it got.
        try {
            List<PopinfoMessage> messages = PopinfoUtils.getPopinfoAllMessages(getContext());
            for (PopinfoMessage message : messages) {
                // The count check comes before the filter, so the loop stops as soon as four
                // messages have been accepted.
                if (count >= 4) {
                    //キャンペーンは4件まで表示する
                    break;
                }
                if (message.category.equals("campaign") || message.category.equals("promotion")) {
                    if (!idList.contains(message.url)) {
                        popinfoMessages.add(message);
                        idList.add(message.url);
                        ++count;
                    }

                }
            }

            // The banner strip is hidden entirely when no message qualified.
            if (count > 0) {
                binding.popinfoList.setVisibility(View.VISIBLE);
            } else {
                binding.popinfoList.setVisibility(View.GONE);
            }
            popinfoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the coupon client for the user's coupon list sorted by priority, with the user id taken
     * from the message SDK. Success keeps the first three usable coupons or falls back to the
     * stamp card banner when none qualify; failure shows that banner together with a server error
     * dialog.
     */
    private void loadCoupons() {
        // Cleared before the request so the success path starts from an empty list and a size of
        // zero really means no usable coupon.
        coupons.clear();
        ApiCallback<CouponListResponse> apiCallback = new ApiCallback<CouponListResponse>() {

            @Override
            public void onError(FanshipCouponErrorException e) {
                // The callback may arrive after the fragment left its activity; without this guard
                // getBaseActivity and getChildFragmentManager would be used with no host.
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                showStampBanner();
                getBaseActivity().showDialog(getChildFragmentManager(),
                        getString(R.string.message_error_server),
                        "error_dialog",
                        true,
                        new DialogCallback() {
                            @Override
                            public void onClose(String tag, Bundle arg) {

                            }

                            @Override
                            public void onCanceled(String tag, Bundle arg) {

                            }

                            @Override
                            public void onButtonClick(String tag, Bundle arg, int which, boolean checked) {
                            }
                        });
            }

            @Override
            public void onSuccess(final CouponListResponse result) {

                // Posting puts the view and adapter-list changes onto the main thread, whichever
                // thread delivers the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int count = 0;
                        // Only usable coupons count toward the limit. Example: [unusable, usable,
                        // usable, unusable, usable, usable] adds the second, third and fifth and
                        // stops at the sixth.
                        for (Coupon coupon : result.coupons) {
                            if (count >= 3) {
                                //ホーム画面では3件まで表示
                                break;
                            }
                            if (CouponUtil.isUsable(coupon)) {
                                coupons.add(coupon);
                                ++count;
                            }
                        }
                        // No usable coupon means the coupon block is replaced by the stamp card
                        // banner; otherwise the title, list and see-more link are shown and the
                        // banner hidden.
                        if (coupons.size() == 0) {
                            showStampBanner();
                        } else {
                            binding.couponTitle.setVisibility(View.VISIBLE);
                            binding.couponList.setVisibility(View.VISIBLE);
                            binding.textSeeMore.setVisibility(View.VISIBLE);
                            binding.stampBannerLayout.setVisibility(View.GONE);
                        }
                        couponAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        FanshipCouponClient.getCouponList(getContext(), Popinfo.getUserId(getContext()), FanshipCouponClient.SortEnum.PRIORITY, false, 1, null, apiCallback);
    }

    /**
     * Fetches the member profile and copies the access token, member number, uid, encrypted card
     * number and security code with their IVs, and the nickname into UserPrefs, then imports the
     * favourite stores. It runs only on the first logged-in refresh that has network, and only its
     * failures clear memberCall.
     */
    private void loadMember() {
        Logger.logDebug("shopapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        memberCall = new MemberRequest(App.getInstance(), null, null);
        memberCall.enqueueRequest(new CustomCallback<ApiMemberModel>() {

            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel memberModel) {
                UserPrefs userPrefs = UserPrefs.getInstance();
                // The card number stored here is the encrypted value that showBarcode later
                // decrypts with the IV stored next to it.
                userPrefs.setAccessToken(memberModel.result.member.tokenKey);
                userPrefs.setMemberNo(String.valueOf(memberModel.result.member.memNo));
                userPrefs.setMemberUid(memberModel.result.member.uId);
                userPrefs.setCardNo(memberModel.result.member.pointCardNo);
                userPrefs.setCardNoIv(memberModel.result.member.pointCardNoIv);
                userPrefs.setSecurityCode(memberModel.result.member.securityCd);
                userPrefs.setSecurityCodeIv(memberModel.result.member.securityCdIv);
                userPrefs.setNickname(memberModel.result.member.nickname);
                FavoriteStores.importMemberStores(memberModel.result.member.favoriteStores);
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int statusCode, ApiErrorModel apiError) {
                onException(null, null);
            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable e) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().showDialog(getChildFragmentManager(),
                        App.getInstance().getString(R.string.message_error_server),
                        "error_dialog",
                        true,
                        null);
                memberCall = null;
                // Marks the round as failed, so the next showPointInfo draws placeholders even if
                // both point requests succeed.
                dataLoaded = false;
            }
        });
    }

    /**
     * Shows the loading overlay and requests point info. Every outcome clears pointInfoCall and
     * renders only if the point-zndk request has also finished, so the later of the two draws
     * once. Example: info succeeds while pointZndkCall is still set, so nothing is drawn; when the
     * zndk callback clears its own marker, both are null and showPointInfo runs.
     */
    private void loadPointInfo() {
        Logger.logDebug("shopapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        pointInfo = null;
        binding.includeLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        pointInfoCall = new PointInfoRequest(getContext());
        pointInfoCall.enqueueRequest(new CustomCallback<ApiPointInfoModel>() {

            @Override
            public void onSuccess(Call<ApiPointInfoModel> call, ApiPointInfoModel pointinfoModel) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                // The model is stored before the marker is cleared, so showPointInfo sees it once
                // isAllLoaded turns true.
                pointInfo = pointinfoModel;
                pointInfoCall = null;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }

            @Override
            public void onApiError(Call<ApiPointInfoModel> call, final int statusCode, ApiErrorModel apiError) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                // Shows the server's own message; when the dialog closes after a 401,
                // refreshLoginState re-reads the token and starts the loads again.
                getBaseActivity().showDialog(getChildFragmentManager(),
                        apiError.result.msg,
                        "error_dialog",
                        true,
                        new DialogCallback() {
                            @Override
                            public void onClose(String tag, Bundle arg) {
                                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    refreshLoginState();
                                }
                            }

                            @Override
                            public void onCanceled(String tag, Bundle arg) {
                            }

                            @Override
                            public void onButtonClick(String tag, Bundle arg, int which, boolean checked) {
                            }
                        });
                pointInfoCall = null;
                // Failure still clears the marker and may render, so the overlay is removed and
                // placeholders appear rather than waiting for data that will not come.
                dataLoaded = false;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }

            @Override
            public void onException(Call<ApiPointInfoModel> call, Throwable e) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                getBaseActivity().showDialog(getChildFragmentManager(),
                        App.getInstance().getString(R.string.message_error_server),
                        "error_dialog",
                        true,
                        null);
                pointInfoCall = null;
                dataLoaded = false;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }
        });
    }

    /**
     * Same pattern as loadPointInfo, for the point-zndk request; its failures also set
     * errorMessage and clear pointZndk so the expiry screen gets the message in place of a model.
     */
    private void loadPointZndk() {
        Logger.logDebug("shopapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        pointZndkCall = null;
        binding.includeLoadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        pointZndkCall = new PointZndkRequest(getContext());
        pointZndkCall.enqueueRequest(new CustomCallback<ApiPointZndkModel>() {

            @Override
            public void onSuccess(Call<ApiPointZndkModel> call, ApiPointZndkModel pointzndkModel) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                pointZndk = pointzndkModel;
                pointZndkCall = null;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }

            @Override
            public void onApiError(Call<ApiPointZndkModel> call, final int statusCode, ApiErrorModel apiError) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                // Kept in the field as well as shown, because the expiry-date screen is later
                // opened with this text.
                errorMessage = apiError.result.msg;
                pointZndk = null;
                getBaseActivity().showDialog(getChildFragmentManager(),
                        errorMessage,
                        "error_dialog",
                        true,
                        new DialogCallback() {
                            @Override
                            public void onClose(String tag, Bundle arg) {
                                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                    refreshLoginState();
                                }
                            }

                            @Override
                            public void onCanceled(String tag, Bundle arg) {

                            }

                            @Override
                            public void onButtonClick(String tag, Bundle arg, int which, boolean checked) {
                            }
                        });
                pointZndkCall = null;
                dataLoaded = false;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }

            @Override
            public void onException(Call<ApiPointZndkModel> call, Throwable e) {
                if (isDetached() || getBaseActivity() == null) {
                    return;
                }
                errorMessage = App.getInstance().getString(R.string.message_error_server);
                pointZndk = null;
                getBaseActivity().showDialog(getChildFragmentManager(),
                        errorMessage,
                        "error_dialog",
                        true,
                        null);
                pointZndkCall = null;
                dataLoaded = false;
                if (isAllLoaded()) {
                    showPointInfo();
                }
            }
        });
    }

    /**
     * Compares the version reported by the server with the installed version name; if the server's
     * is newer, a non-cancelable dialog is shown, forced when updateStatus is 1. API errors and
     * exceptions are ignored.
     */
    private void checkVersion() {
        versionCheckCall = new VersionUpCheckRequest(getContext());
        versionCheckCall.enqueueRequest(new CustomCallback<ApiVersionUpCheckModel>() {
            @Override
            public void onApiError(Call<ApiVersionUpCheckModel> call, int statusCode, ApiErrorModel errorModel) {

            }

            @Override
            public void onException(Call<ApiVersionUpCheckModel> call, Throwable e) {

            }

            @Override
            public void onSuccess(Call<ApiVersionUpCheckModel> call, ApiVersionUpCheckModel apiVersionUpCheckModel) {
                if (0 < AppUtils.compareVersion(apiVersionUpCheckModel.result.android.version, AppUtils.getAppVersionName(getContext()))) {
                    final ApiVersionUpCheckModel.Android data = apiVersionUpCheckModel.result.android;
                    String message = data.message;
                    // An updateStatus of 1 makes the dialog forced, which finishes the activity
                    // after any button; every other value gives the optional dialog.
                    VersionUpDialog dialog = 1 == data.updateStatus ?
                            VersionUpDialog.create(true, message) :
                            VersionUpDialog.create(false, message);
                    // Not cancelable, so leaving the dialog has to go through a button and thus
                    // through createForceUpdateListener.
                    dialog.setCancelable(false);
                    dialog.listener = createForceUpdateListener();
                    dialog.show(getFragmentManager());
                }
            }
        });
        // Set right after enqueueing, not in the callbacks, so a failed check is not retried by
        // later refreshes.
        versionChecked = true;
    }

    /**
     * True when neither point request is in flight, which also holds before either has started and
     * after onDestroyView cleared them.
     */
    private boolean isAllLoaded() {
        return pointZndkCall == null && pointInfoCall == null;
    }

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    /**
     * On success it shows the nearest expiry and adds the pointzndk zndk to the pointinfo
     * kikanZndk, e.g. 1200 + 300 = 1500, shown as "1,500" with the default locale's grouping. On
     * failure it shows "-" and the placeholder date. Either way it hides the overlay and resets
     * dataLoaded for the next round.
     */
    private void showPointInfo() {
        Logger.logDebug("shopapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // A true flag here expects pointInfo and pointZndk to hold results from this round's
        // successful requests.
        if (dataLoaded) {
            showPointExpireDate();

            long kikanZndk = pointInfo.result.pointinfo.kikanZndk;
            point = pointZndk.result.pointzndk.zndk + kikanZndk;
            binding.includeBarcodeAndPoint.textAvailablePoint.setText(NumberFormat.getNumberInstance().format(point));
            AppUtils.shrinkTextToFit(binding.includeBarcodeAndPoint.textAvailablePoint);
        } else {
            // -1 is what the point history screen receives when no balance could be loaded.
            point = -1;
            binding.includeBarcodeAndPoint.textAvailablePoint.setText("-");
            binding.includeBarcodeAndPoint.textShortestPointExpirationDate.setText(App.getInstance().getString(R.string.common_date_hifun));
        }
        // Both date texts are shrunk on both paths, because either may have just received new
        // text.
        AppUtils.shrinkTextToFit(binding.includeBarcodeAndPoint.textShortestPointExpirationDate);
        AppUtils.shrinkTextToFit(binding.includeBarcodeAndPoint.textExpiredDate);
        binding.includeLoadingScreen.loadingContainer.setVisibility(View.GONE);
        dataLoaded = true;
    }

    /**
     * A non-empty access token selects the member layout: it shows the barcode and, with network,
     * starts the point, banner and coupon loads (plus, the first time, the version check and
     * member reload); without network it shows the network dialog and placeholders. No token
     * selects the guest layout, a one-time version check and a banner image.
     */
    private void refreshLoginState() {
        if (isDetached() || getBaseActivity() == null) {
            return;
        }
        EventTrack eventTrack;
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getAccessToken())) {
            FA.logScreen("HOME_NOT_LOGIN");
            binding.loggedInArea.setVisibility(View.VISIBLE);
            binding.notLoggedInArea.setVisibility(View.GONE);
            binding.imageRegister.setVisibility(View.VISIBLE);
            showBarcode();

            if (NetworkUtil.isNetworkAvailable()) {
                // Cleared before the loads so an error from an earlier round is not handed to the
                // expiry screen.
                errorMessage = null;
                loadPointInfo();
                loadPointZndk();
                loadPopinfo();
                loadCoupons();

                // The version check and member reload share this gate, so after the first
                // networked logged-in refresh neither runs again.
                if (!versionChecked) {
                    checkVersion();
                    loadMember();
                }
            } else {
                // Offline, the state is set directly to failed and drawn at once, since no
                // callback will arrive to call showPointInfo.
                getBaseActivity().showNetworkErrorDialog(getChildFragmentManager(), null);
                dataLoaded = false;
                point = -1;
                pointZndk = null;
                errorMessage = App.getInstance().getString(R.string.message_error_network);
                showPointInfo();
            }

            eventTrack = new EventTrack(getContext());
            eventTrack.track(EventTrack.Event.screen_member_id);
        } else {
            FA.logScreen("HOME_LOGIN");
            binding.loggedInArea.setVisibility(View.GONE);
            binding.notLoggedInArea.setVisibility(View.VISIBLE);
            binding.imageRegister.setVisibility(View.GONE);

            // For a guest the version check also runs at most once, and only with network.
            if (!versionChecked && NetworkUtil.isNetworkAvailable()) {
                checkVersion();
            }

            if (NetworkUtil.isNetworkAvailable()) {
                // Memory and disk caching are turned off, so the banner is downloaded again on
                // each guest refresh.
                Glide.with(App.getInstance()).load("https://www.shop.example/appimage/app/news/new_member_points_banner.png")
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.bannerImage);
            }

            eventTrack = new EventTrack(getContext());
            eventTrack.track(EventTrack.Event.screen_home_not_login);
        }
    }

    /**
     * Takes the earliest of up to three yyyyMMdd dates: ptYukoKigen (only while zndk is above
     * zero) and the end dates of the first kikanInf and first kaitoriInf entries; dates that fail
     * to parse are skipped. Example: if the first kikanInf end date is earlier than ptYukoKigen,
     * the kikanInf date is shown.
     */
    private void showPointExpireDate() {
        Date minExpireDate = null;

        ApiPointZndkModel.PointZndk pointZndk = this.pointZndk.result.pointzndk;

        // With a zero or negative balance the general expiry date is left out, so only the
        // kikanInf or kaitoriInf dates can be shown.
        if (pointZndk.zndk > 0) {
            minExpireDate = DateUtil.parseDate(pointZndk.ptYukoKigen, "yyyyMMdd");
        }
        if (this.pointZndk.result.pointzndk.kikanInf.size() > 0) {
            Date kikanDate = DateUtil.parseDate(this.pointZndk.result.pointzndk.kikanInf.get(0).kikanPtSyuryoBi, "yyyyMMdd");
            if (kikanDate != null) {
                // compareTo returns -1, 0 or 1 for Date, so "> -1" replaces on a later or equal
                // date; on a tie the later-checked list's date is kept.
                if (minExpireDate == null || minExpireDate.compareTo(kikanDate) > -1) {
                    minExpireDate = kikanDate;
                }
            }
        }
        if (this.pointZndk.result.pointzndk.kaitoriInf.size() > 0) {
            Date kaitoriDate = DateUtil.parseDate(this.pointZndk.result.pointzndk.kaitoriInf.get(0).kaitoriPtSyuryoBi, "yyyyMMdd");
            if (kaitoriDate != null) {
                if (minExpireDate == null || minExpireDate.compareTo(kaitoriDate) > -1) {
                    minExpireDate = kaitoriDate;
                }
            }
        }

        // Shows the date as yyyy/MM/dd inside the expiry string resource, or the placeholder when
        // no date was found.
        if (minExpireDate != null) {
            String expire = App.getInstance().getString(R.string.common_point_expire_date,
                    DateUtil.formatDate(minExpireDate, "yyyy/MM/dd"));
            binding.includeBarcodeAndPoint.textShortestPointExpirationDate.setText(expire);
        } else {
            binding.includeBarcodeAndPoint.textShortestPointExpirationDate.setText(App.getInstance().getString(R.string.common_date_hifun));
        }
    }

    /**
     * Decrypts the stored card number with its IV, shows it as spaced digits and draws it as a
     * 1260 by 250 Code 128 bitmap. The barcode area is hidden when nothing is stored, decryption
     * gives an empty value, or encoding throws; a null bitmap leaves it as it was.
     */
    private void showBarcode() {
        Logger.logDebug("shopapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        String encCardNo = UserPrefs.getInstance().getCardNo();
        if (!TextUtils.isEmpty(encCardNo)) {
            String cardNo = CryptoUtils.decrypt(encCardNo, UserPrefs.getInstance().getCardNoIv());
            if (!TextUtils.isEmpty(cardNo)) {
                StringBuilder b = new StringBuilder();
                // Each character is followed by a space, and after every fourth one, except the
                // last, a full-width space is added too. Example: "12345678" becomes "1 2 3 4 "
                // plus a full-width space plus "5 6 7 8 ", with a trailing space.
                for (int i = 0, len = cardNo.length(); i < len; ++i) {
                    b.append(cardNo.charAt(i));
                    b.append(" ");
                    if ((i + 1) % 4 == 0 && i != len - 1) {
                        b.append("　");
                    }
                }
                binding.includeBarcodeAndPoint.textBarcodeNumber.setText(b.toString());
                AppUtils.shrinkTextToFit(binding.includeBarcodeAndPoint.textBarcodeNumber);
                try {
                    // The barcode encodes the plain number, not the spaced display text.
                    Bitmap barcodeBitmap = BarcodeUtils.encodeBarcode(cardNo, BarcodeFormat.CODE_128, 1260, 250);
                    if (barcodeBitmap != null) {
                        binding.includeBarcodeAndPoint.imageBarcode.setImageBitmap(barcodeBitmap);
                        binding.includeBarcodeAndPoint.layoutBarcode.setVisibility(View.VISIBLE);
                    }
                } catch (WriterException e) {
                    binding.includeBarcodeAndPoint.layoutBarcode.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                binding.includeBarcodeAndPoint.layoutBarcode.setVisibility(View.GONE);
            }
        } else {
            binding.includeBarcodeAndPoint.layoutBarcode.setVisibility(View.GONE);
        }
    }

    /**
     * スタンプカードバナーを表示
     */
    private void showStampBanner() {
        // Replaces the coupon block with the stamp card banner and loads its image without
        // caching; if the image fails, the section title comes back and a hint shows, chosen by
        // whether any favourite store is saved.
        binding.couponList.setVisibility(View.GONE);
        binding.textSeeMore.setVisibility(View.GONE);
        binding.couponTitle.setVisibility(View.GONE);
        binding.stampBannerLayout.setVisibility(View.VISIBLE);

        Glide.with(App.getInstance()).load("https://www.shop.example/appimage/app/news/stampcard_banner.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Runs only when the image load fails; returning false leaves Glide's own
                        // failure handling for the target in place.
                        binding.couponTitle.setVisibility(View.VISIBLE);
                        if (FavoriteStores.getStores().size() == 0) {
                            binding.stampNoStoreHint.setVisibility(View.VISIBLE);
                            binding.stampStoreHint.setVisibility(View.GONE);
                        } else {
                            binding.stampStoreHint.setVisibility(View.VISIBLE);
                            binding.stampNoStoreHint.setVisibility(View.GONE);
                            // With a favourite store set, the banner's elevation shadow is
                            // removed.
                            binding.stampBannerLayout.setElevation(0);  //スタンプカードのエフェクトは消す
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(binding.imageStampCard);
    }


    /**
     * Does nothing when no level was saved and clears the saved value after restoring, so the
     * repeated calls from pause, resume, hiding and dialog close are harmless.
     */
    public void restoreBrightness() {
        if (savedBrightness != null) {
            ScreenBrightness.setScreenBrightness(getBaseActivity(), savedBrightness);
            savedBrightness = null;
        }
    }

    /**
     * Hands the coupon id to the host activity's detail view; nothing happens when the fragment
     * has no activity.
     */
    @Override
    public void onStoreClick(Coupon item) {
        MainActivity a = (MainActivity) getActivity();
        if (a != null) {
            a.showCouponDetail(item.id);
        }
    }

    /**
     * Logs the tap and posts the news detail call for the message id to the main looper; a
     * NumberFormatException from that call is printed and the tap is dropped.
     */
    @Override
    public void onBannerClick(final PopinfoMessage item) {
        EventTrack eventTrack = new EventTrack(getContext());
        eventTrack.track(EventTrack.Event.tap_memberId_campaign);
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.showNewsDetail(item.id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs the tap and opens the coupon detail screen with the coupon id under "coupon_id",
     * flagged as a new task.
     */
    @Override
    public void onCouponClick(Coupon item) {
        EventTrack eventTrack = new EventTrack(getContext());
        eventTrack.track(EventTrack.Event.tap_memberId_couponDetail);
        Intent intent = new Intent(App.getInstance(), CouponDetailActivity.class);
        intent.putExtra("coupon_id", item.id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs after onCreateView has created the binding, so every listed view can route its clicks
     * to onClick here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.includeBarcodeAndPoint.btnPointHistory.setOnClickListener(this);
        binding.includeBarcodeAndPoint.btnStoreCheckIn.setOnClickListener(this);
        binding.includeBarcodeAndPoint.btnStampCard.setOnClickListener(this);
        binding.textSeeMore.setOnClickListener(this);

        binding.btnRegisterFavorite.setOnClickListener(this);
        binding.includeBarcodeAndPoint.frameBarcode.setOnClickListener(this);
        binding.includeBarcodeAndPoint.imageBrightness.setOnClickListener(this);
        binding.imageLogin.setOnClickListener(this);
        binding.includeBarcodeAndPoint.imagePointLimit.setOnClickListener(this);
        binding.imageStampCard.setOnClickListener(this);
        binding.imageRegister.setOnClickListener(this);
        binding.imageStampCardNoCoupon.setOnClickListener(this);

        // A fresh fragment starts as visible; a recreated one takes the value saved in
        // onSaveInstanceState.
        visibleFlag = (savedInstanceState != null) ? savedInstanceState.getBoolean("flag") : true;
    }

    /**
     * Cases that set intent are started at the end; the others act directly. The three stamp card
     * entries share stampCardHelper but log different events, and check-in builds its own camera
     * check that opens the web screen tagged "in_app_camera".
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        EventTrack eventTrack;
        switch (v.getId()) {
            // ログイン
            case R.id.image_login:
                FA.logEvent(FA.Event.HOME_NOT_LOGIN_TAP_LOGIN);
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_login);
                intent = new Intent(getBaseActivity(), LoginActivity.class);
                break;
            // スタンプカード
            case R.id.image_stamp_card:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_stamp_entry);
                stampCardHelper.checkCamera();
                break;
            // スタンプカード
            case R.id.image_stamp_card_no_coupon:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.ec_memberId_stampcard_banner);
                stampCardHelper.checkCamera();
                break;
            // スタンプカード
            case R.id.btn_stamp_card:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_memberId_stamp_entry);
                stampCardHelper.checkCamera();
                break;
            // 店舗にチェックイン
            case R.id.btn_store_check_in:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_memberId_stamp_checkin);
                FragmentActivity act = getActivity();
                if (act != null) {
                    // A new checker per tap; the screen starts only after camera access is
                    // granted, posted to a handler on the current thread's looper.
                    new CameraChecker(act, new CameraChecker.OnGrantedListener() {
                        @Override
                        public void onGranted() {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
                                    intent.putExtra("tag", "in_app_camera");
                                    intent.putExtra("url", "https://loyalty.shop.example/");
                                    startActivity(intent);
                                }
                            });
                        }
                    }).checkCamera();
                }
                break;
            // ポイント履歴
            case R.id.btn_point_history:
                FA.logEvent(FA.Event.HOME_LOGIN_TAP_POINT_HISTORY);
                intent = new Intent(getBaseActivity(), PointHistoryActivity.class);
                // -1 is passed when the balance could not be loaded.
                intent.putExtra("point", point);
                break;
            // ポイント有効期限
            case R.id.image_point_limit:
                FA.logEvent(FA.Event.HOME_LOGIN_TAP_POINT_EXPIRE);
                intent = new Intent(getBaseActivity(), LimitedPointActivity.class);
                // After a point-zndk failure the model is null and the message explains why.
                intent.putExtra("model", pointZndk);
                intent.putExtra("message", errorMessage);
                break;
            // 新規会員登録バナー
            case R.id.image_register:
                FA.logEvent(FA.Event.HOME_NOT_LOGIN_TAP_ENTRY);
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_entry);
                intent = new Intent(getBaseActivity(), WebViewActivity.class);
                intent.putExtra("tag", "register");
                intent.putExtra("url", "https://member.shop.example/member-content/registRoute/");
                break;

            // 会員専用バーコード
            case R.id.frame_barcode:
                // Passing false raises the level without toggling it back, so repeated barcode
                // taps keep it at full.
                updateBrightness(/*store=*/false);

                BarcodeDialog dialog = BarcodeDialog.create();
                dialog.setCancelable(true);
                dialog.show(getFragmentManager());
                // Both closing and cancelling the barcode dialog put the brightness back.
                dialog.listener = new DialogCallback() {
                    @Override
                    public void onClose(String tag, Bundle arg) {
                        restoreBrightness();
                    }

                    @Override
                    public void onCanceled(String tag, Bundle arg) {
                        restoreBrightness();
                    }

                    @Override
                    public void onButtonClick(String tag, Bundle arg, int which, boolean checked) {
                    }
                };

                break;
            // 明るさ調整ボタン
            case R.id.image_brightness:
                // Passing true makes this button toggle between the raised and saved levels.
                updateBrightness(/*store=*/true);
                break;
            // お気に入り店舗登録ボタン
            case R.id.btn_register_favorite:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_memberId_favoriteStore);
                intent = new Intent(App.getInstance(), StoreSearchMapActivity.class);
                intent.putExtra("action", "search_curent");
                break;
            // クーポン一覧タブへ切り替え
            case R.id.text_see_more:
                eventTrack = new EventTrack(getContext());
                eventTrack.track(EventTrack.Event.tap_memberId_couponList);
                // Index 1 is treated as the coupon list tab; selecting is skipped when it is
                // already selected.
                if (!tabLayout.getTabAt(1).isSelected()) {
                    tabLayout.getTabAt(1).select();
                }
                break;
        }
        // Only cases that built an intent start an activity here.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds the binding, marks the floating banner as enabled in UserPrefs, and sets up the
     * banner and coupon lists as horizontal one-page-per-swipe lists bound to the shared lists.
     * The stamp card camera check is prepared here, before onActivityCreated and refreshLoginState
     * use the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tab_home, container, false);

        UserPrefs.getInstance().setFloatingBanner(true);

        // The host activity's layout has to contain tab_layout, since the see-more link switches
        // tabs through it.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tab_layout);

        // Nested scrolling is off so the list does not compete with the scrolling parent; fixed
        // size skips re-measuring when items change.
        binding.popinfoList.setHasFixedSize(true);
        binding.popinfoList.setNestedScrollingEnabled(false);
        // The snap helper stops swipes on one whole banner.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(binding.popinfoList);
        popinfoAdapter = new CampaignBannerAdapter(popinfoMessages, getContext(), this);
        binding.popinfoList.setAdapter(popinfoAdapter);
        binding.popinfoList.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.HORIZONTAL, false));


        binding.couponList.setHasFixedSize(true);
        binding.couponList.setNestedScrollingEnabled(false);
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(binding.couponList);
        binding.couponList.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.HORIZONTAL, false));
        couponAdapter = new HomeCouponAdapter(coupons, this);
        binding.couponList.setAdapter(couponAdapter);
        stampCardHelper = new CameraChecker(getActivity(), new CameraChecker.OnGrantedListener() {
            @Override
            public void onGranted() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("tag", "stamp_card");
                        intent.putExtra("url", "https://loyalty.shop.example/");
                        startActivity(intent);
                    }
                });
            }
        });
        return binding.getRoot();
    }

    /**
     * Cancels whatever is in flight; clearing both point markers makes isAllLoaded true again,
     * while the version and member requests are cancelled but their fields kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pointInfoCall != null) {
            pointInfoCall.cancelRequest();
            pointInfoCall = null;
        }
        if (pointZndkCall != null) {
            pointZndkCall.cancelRequest();
            pointZndkCall = null;
        }
        if (versionCheckCall != null) {
            versionCheckCall.cancelRequest();
        }
        if (memberCall != null) {
            memberCall.cancelRequest();
        }
    }

    /**
     * Puts the brightness back so the raised level does not carry over to other screens.
     */
    @Override
    public void onPause() {
        super.onPause();
        restoreBrightness();
    }

    /**
     * Refreshes only while the tab is marked visible, then restores brightness. With network it
     * adds the product web fragment under "area_home_webview", skipping the add if one already
     * occupies the container.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (visibleFlag) {
            refreshLoginState();
        }
        restoreBrightness();

        if (NetworkUtil.isNetworkAvailable()) {
            if (getChildFragmentManager().findFragmentById(R.id.webview) == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.webview, ProductWebFragment.newInstance(), "area_home_webview")
                        .commit();
            }
        }
    }

    /**
     * Saves the visibility flag that onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("flag", visibleFlag);
    }

    /**
     * Ignored until onCreateView has created the binding. Becoming visible marks the tab and
     * refreshes it; being hidden clears the mark, puts back the brightness and asks the host
     * activity to show its home tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (binding == null) {
            return;
        }
        if (isVisibleToUser) {
            visibleFlag = true;
            refreshLoginState();
        } else {
            visibleFlag = false;
            restoreBrightness();

            MainActivity a = (MainActivity) getActivity();
            if (a != null) {
                a.showHomeTab();
            }
        }
    }
}
