/*
 * Hosts the app's five-tab main screen. A ViewPager driven by MainPagerAdapter is linked to a
 * TabLayout whose custom icon views also show the news and coupon badges. Tab and page changes
 * rebuild the shared toolbar through updateToolbarForTab, and detail screens are pushed as
 * fragments on the home or news tab's back stack. Deep links arriving through onCreate or
 * onNewIntent are routed by URI host either to a tab or to another activity. The push SDK is
 * started first, because its id feeds the attribution SDK and the coupon registration.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.tabs.TabLayout;

import adapter.MainPagerAdapter;
import api.CouponRegisterClient;
import app.databinding.DrawerBaseBinding;
import app.fragment.CouponDetailFragment;
import app.fragment.CouponTabFragment;
import app.fragment.HomeTabFragment;
import app.fragment.LoyaltyFragment;
import app.fragment.NavigationDrawerFragment;
import app.fragment.NewsDetailFragment;
import app.fragment.NewsFragment;
import app.fragment.SupportInfoFragment;
import app.fragment.TypedWebViewFragment;
import app.fragment.WebViewFragment;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.CameraChecker;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.PopinfoUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import jp.quavalor.fanship.coupon.sdk.FanshipCouponClient;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoLocalBroadcastReceiver;
import jp.quavalor.popinfo.sdk.PopinfoUtils;
import jp.quavalor.popinfo.sdk.PopinfoUtilsAsync;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

public class MainActivity extends BaseActivity implements ZendaZoToolbar.OnToolbarItemClickListener,WebViewFragment.NavigationStateListener {

    /**
     * Layout binding set in onCreate; every toolbar, tab and pager call goes through it, so no
     * method here may run before setContentView.
     */
    private DrawerBaseBinding binding;
    /** アダプター */
    public MainPagerAdapter pagerAdapter;

    /**
     * Inflater used only in onCreate to build the five tab icon views from one shared layout.
     */
    private LayoutInflater inflater;
    /**
     * Same view as the drawerLayout in the binding, found by id so the drawer toggle and its click
     * listener can open and close it.
     */
    public DrawerLayout drawerLayout;
    /**
     * Custom view of tab 3, kept so updateNewsBadge and the broadcast receiver can swap its icon
     * drawable between the plain and "new" selectors.
     */
    private View newsTabView;
    /**
     * Custom view of tab 1, kept so updateCoupon badge logic and updateToolbarForTab can swap its
     * icon between the badge and plain selectors.
     */
    private View couponTabView;

    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy; the field
     * lets both calls share one instance.
     */
    private BroadcastReceiver newNotificationReceiver;

    /**
     * True only while showSupportInfo runs; it makes showHomeTab and showPushListTab return early
     * so their back-stack pop cannot undo the screen being added.
     */
    private boolean transitioning = false;

    /**
     * Resets the toolbar for a pager page: positions 0 to 4 map to home, coupon, buy, news and
     * shop search. Every item is hidden first, then only that tab's items are turned on.
     */
    private void updateToolbarForTab(int position) {
        //初期化
        binding.toolbar.hideAllItems();

        // Called before the switch, so App is notified even for positions the switch ignores.
        App.notifyUpdate(position);

        switch (position) {
            case 0:
                binding.toolbar.setVisiblityDrawer(View.VISIBLE);
                binding.toolbar.setVisiblityZendazoIcon(View.VISIBLE);
                binding.toolbar.setVisiblityFavorite(View.VISIBLE);
                binding.toolbar.setVisiblityCart(View.VISIBLE);
                break;

            // Coupon tab: selecting it also clears any coupon badge by restoring the plain
            // selector.
            case 1:
                couponTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_coupon);
                binding.toolbar.setVisiblityTitle(View.VISIBLE);
                binding.toolbar.setTitle(R.string.title_coupon_list);
                binding.toolbar.setVisiblityCart(View.VISIBLE);
                binding.toolbar.setVisiblityFavorite(View.VISIBLE);
                //クーポンタブでは左矢印の表示を変更しない
                return;

            case 2:
                binding.toolbar.setVisiblityDrawer(View.VISIBLE);
                binding.toolbar.setVisiblityTitle(View.VISIBLE);
                binding.toolbar.setTitle(R.string.title_buy);
                binding.toolbar.setVisiblityCart(View.VISIBLE);
                binding.toolbar.setVisiblityFavorite(View.VISIBLE);
                break;

            case 3:
                binding.toolbar.setVisiblityDrawer(View.VISIBLE);
                binding.toolbar.setVisiblityTitle(View.VISIBLE);
                binding.toolbar.setTitle(R.string.title_notice);
                binding.toolbar.setVisiblityCart(View.VISIBLE);
                binding.toolbar.setVisiblityFavorite(View.VISIBLE);
                break;

            case 4:
                binding.toolbar.setVisiblityDrawer(View.VISIBLE);
                binding.toolbar.setVisiblityTitle(View.VISIBLE);
                binding.toolbar.setTitle(R.string.title_shop_search);
                binding.toolbar.setVisiblityCart(View.VISIBLE);
                binding.toolbar.setVisiblityFavorite(View.VISIBLE);
                break;

            // Positions above 4 leave the toolbar with every item hidden, and the left arrow is
            // not touched.
            default:
                return;
        }

        // Reached only for tabs 0, 2, 3 and 4; a page that shows the left arrow for web history
        // gets it back through onCanGoBackChanged.
        binding.toolbar.setVisiblityLeftArrow(View.GONE);
    }

    /**
     * Registers the push SDK receiver before starting the SDK, so the callbacks for the id and the
     * opt-in are not missed.
     */
    private void initPopinfo() {
        Popinfo.registerReceiver(this, new PopinfoLocalBroadcastReceiver() {
            // Set by onOptInEnded; it only decides whether onGotPopinfoId logs the id.
            private boolean optInEnded;

            @Override
            public void onGotPopinfoId(String popinfoId) {
                // The id may be null when onCreate calls initAppsFlyer, in which case that call
                // does nothing; calling it again once the id exists lets the attribution SDK start
                // with it.
                initAppsFlyer();

                if (optInEnded) {
                    Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                            + " PopinfoId = " + Popinfo.getPopinfoId(getApplicationContext()));
                }
            }

            @Override
            public void onOptInEnded(boolean success, boolean cancel) {
                optInEnded = true;

                if (!TextUtils.isEmpty(Popinfo.getPopinfoId(getApplicationContext()))) {
                    Logger.logDebug("storeapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                            + " PopinfoId = " + Popinfo.getPopinfoId(getApplicationContext()));
                }
            }
        });
        Popinfo.start(this);
    }

    /**
     * Refreshes push messages in the background and then sets the news tab icon: it shows the
     * "new" icon only when at least one message is unread and the news tab has not been marked as
     * tapped. For example, 3 unread with the tab not yet tapped gives the new icon, and 3 unread
     * after a tap gives the plain one.
     */
    public void updateNewsBadge() {
        PopinfoUtilsAsync.updateMessages(App.getInstance(), new PopinfoAsyncCallback<Boolean>() {

            @Override
            public void onResponse(Boolean successful) {
                // The unread count is read after the refresh, in the callback, whether or not the
                // refresh succeeded; a failed update still uses the counts already stored.
                if (PopinfoUtils.getUnreadMessagesCount(App.getInstance()) > 0 && !PopinfoUtil.isNewsTabTapped(getApplicationContext())) {
                    newsTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_news_new);
                } else {
                    newsTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_news);
                }
            }
        });
    }

    /**
     * Shows the coupon badge only when there is something new and the coupon tab is not the
     * selected one; if the user is already on tab 1 the plain icon is kept.
     */
    public void updateCouponBadge(boolean hasNew) {
        if (hasNew && !binding.tabLayout.getTabAt(1).isSelected()) {
            couponTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_coupon_badge);
        } else {
            couponTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_coupon);
        }
    }

    /**
     * The canBackward argument is only logged. The toolbar state is taken from the current
     * fragment's own canGoBack(), and pages that are not WebViewFragment are left alone.
     */
    @Override
    public void onCanGoBackChanged(final boolean canBackward) {

        Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " canBackward = " + canBackward);

        if (pagerAdapter.getCurrentFragment() instanceof WebViewFragment) {
            WebViewFragment fragment = (WebViewFragment) pagerAdapter.getCurrentFragment();
            // Gives the toolbar the fragment that is now visible, so its left arrow acts on that
            // page's history.
            binding.toolbar.setCurrentFragment(fragment);

            // With web history, the left arrow takes the drawer button's place; at the first page
            // the drawer button comes back.
            if(fragment.canGoBack()){
                binding.toolbar.setVisiblityDrawer(View.GONE);
                binding.toolbar.setVisiblityLeftArrow(View.VISIBLE);
            }else{
                binding.toolbar.setVisiblityDrawer(View.VISIBLE);
                binding.toolbar.setVisiblityLeftArrow(View.GONE);
            }
        }
    }

    @Override
    public void onCanGoForwardChanged(final boolean canForward) {

        Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " canForward = " + canForward);

    }

    @Override
    public void showNetworkErrorDialogAndFinish(boolean finished) {
        super.showNetworkErrorDialogAndFinish(finished);
    }

    /**
     * Replaces, rather than adds, the drawer content, so calling this again leaves one
     * NavigationDrawerFragment in the frame.
     */
    public void showNavigationDrawer() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_navigation_drawer, new NavigationDrawerFragment());
        transaction.commit();
    }

    /**
     * Back is handled entirely here and super is never called. A web page goes back in its
     * history, a home overlay returns to the home tab, and the coupon tab returns to its list; in
     * any other case back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (pagerAdapter.getCurrentFragment() instanceof WebViewFragment) {
            WebViewFragment fragment = (WebViewFragment) pagerAdapter.getCurrentFragment();
            if (fragment.canGoBack()) {
                fragment.goBack();
            }
        } else if (pagerAdapter.getCurrentFragment() instanceof HomeTabFragment) {
            // The overlay is whatever fragment sits on top in the home tab's container, not the
            // pager page itself.
            Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_home);
            if (childFragment instanceof SupportInfoFragment || childFragment instanceof CouponDetailFragment) {
                showHomeTab();
            }
        } else if (pagerAdapter.getCurrentFragment() instanceof CouponTabFragment) {
            ((CouponTabFragment) pagerAdapter.getCurrentFragment()).showCouponList();
        }
    }

    /**
     * Order matters: the push SDK starts before initAppsFlyer so an id that is already stored can
     * be used at once, and the binding must exist before any tab, pager or toolbar setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FanshipCouponClient.init("YOUR_FANSHIP_APP_ID");

        initPopinfo();
        initAppsFlyer();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.toolbar.setOnToolbarItemClickListener(this);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Five tabs, matching positions 0 to 4 used by updateToolbarForTab and the tab listener.
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        binding.tabLayout.addTab(binding.tabLayout.newTab());
        binding.tabLayout.addTab(binding.tabLayout.newTab());

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // Page selection, whether from a swipe, a tab tap or setCurrentItem, is what drives the
        // toolbar rebuild.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateToolbarForTab(position);
                //お知らせタブ表示時にFanshipログを送信
                if(position == 3){
                    updateNewsBadge();

                    Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "[fanshipログ送信]");
                    Popinfo.trackEventUnsafe(App.getInstance(),"_S.list.appear",null);
                    Popinfo.trackEventUnsafe(App.getInstance(),"_S.list.disappear",null);

                }
            }
        });

        binding.viewPager.setSwipeHold(true);
        binding.viewPager.setAdapter(pagerAdapter);
        // With five pages, a limit of 5 covers the four pages next to any selection, so no tab
        // fragment is destroyed while paging and getCurrentFragment keeps pointing at live
        // instances.
        binding.viewPager.setOffscreenPageLimit(5);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom icon views below
        // are assigned only after this call.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        View homeIcon = inflater.inflate(R.layout.layout_tab_icon, null);
        homeIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_home);
        View storeIcon = inflater.inflate(R.layout.layout_tab_icon, null);
        storeIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_search);
        View purchaseIcon = inflater.inflate(R.layout.layout_tab_icon, null);
        purchaseIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_purchase);

        newsTabView = inflater.inflate(R.layout.layout_tab_icon, null);
        newsTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_news);
        couponTabView = inflater.inflate(R.layout.layout_tab_icon, null);
        couponTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_coupon);

        // The icons match the toolbar mapping: 0 home, 1 coupon, 2 purchase, 3 news, 4 store
        // search; the badge views are the ones kept in fields.
        binding.tabLayout.getTabAt(0).setCustomView(homeIcon);
        binding.tabLayout.getTabAt(1).setCustomView(couponTabView);
        binding.tabLayout.getTabAt(2).setCustomView(purchaseIcon);
        binding.tabLayout.getTabAt(3).setCustomView(newsTabView);
        binding.tabLayout.getTabAt(4).setCustomView(storeIcon);

        // onPageSelected does not fire for the first page when the adapter is set, so the toolbar
        // for tab 0 is built directly.
        updateToolbarForTab(0);

        // This listener adds analytics and per-tab resets on top of the page change that
        // setupWithViewPager already wires.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        FA.logEvent(FA.Event.FOOTER_TAP_HOME);
                        EventTrack mevent = new EventTrack(getApplicationContext());
                        mevent.track(EventTrack.Event.screen_member_top);
                        // A tap on home pops any overlay such as support info or coupon detail,
                        // unless showSupportInfo is in progress.
                        showHomeTab();
                        break;
                    case 1:
                        FA.logEvent(FA.Event.FOOTER_TAP_COUPON);
                        EventTrack event = new EventTrack(getApplicationContext());
                        event.track(EventTrack.Event.screen_coupon);

                        Fragment fragment = pagerAdapter.getCurrentFragment();
                        if (fragment instanceof CouponTabFragment) {
                            ((CouponTabFragment) fragment).showCouponList();
                        }
                        break;
                    case 2:
                        FA.logEvent(FA.Event.FOOTER_TAP_BUY);

                        // The lookup is posted so it runs after this selection dispatch has
                        // finished and the current fragment is read once the pager has handled the
                        // tap; every tap, including a reselect, reloads the buy page with the
                        // refresh spinner showing.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof WebViewFragment) {
                                    WebViewFragment mFragment = (WebViewFragment) pagerAdapter.getCurrentFragment();
                                    mFragment.loadUrl(AppUtils.appendAppFlag(AppUtils.appendTokenKey("https://shopping.store.example/app")));

                                    mFragment.binding.refreshLayout.setRefreshing(true);
                                }
                            }
                        });

                        break;
                    case 3:
                        FA.logEvent(FA.Event.FOOTER_TAP_NEWS);
                        // Marks the news tab as tapped, which keeps updateNewsBadge from showing
                        // the "new" icon afterwards.
                        PopinfoUtil.setNewsTabTapped(getBaseContext(), true);
                        Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "%%%" + PopinfoUtil.isNewsTabTapped(getApplicationContext()));
                        Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "%%%%%" + PopinfoUtil.isNewsTabTapped(getApplicationContext()));

                        showPushListTab();
                        break;
                    case 4:
                        FA.logEvent(FA.Event.FOOTER_TAP_STORE_GPS);
                        break;
                    default:
                }
            }

            // A re-tap runs the same actions as a first tap, so tapping the current tab again
            // resets it, for example by popping an overlay or reloading the buy page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        drawerLayout = findViewById(R.id.drawerLayout);

        showNavigationDrawer();

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, binding.toolbar, R.string.drawer_open, R.string.drawer_close);

        // With the indicator turned off, the toggle no longer opens the drawer by itself; the
        // navigation click listener below does both opening and closing.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    FA.logScreen("MENU");
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        // A launch with a data URI is routed through the same deep-link handling used for later
        // intents.
        if (getIntent() != null && getIntent().getData() != null) {
            onNewIntent(getIntent());
        }

        //ログイン状態を送信する
        String token = UserPrefs.getInstance().getAccessToken();
        // An access token that is present and not empty counts as logged in; the profile is sent
        // on every onCreate either way.
        if (!TextUtils.isEmpty(token)) {
            ReproUserProfile mlog = new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus,true,getApplicationContext());
            mlog.sendProfile();

        } else{
            ReproUserProfile mlog = new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus,false,getApplicationContext());
            mlog.sendProfile();
        }

        //クーポンに登録されていないPopinfoIdを送信
        if (!UserPrefs.getInstance().isPopinfoIdLinkedToCoupon()) {
            String popinfoId = Popinfo.getPopinfoId(App.getInstance());
            if (popinfoId != null) {
                CouponRegisterClient.register(popinfoId);
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("new_notification");
        // The filter admits only new_notification, so every delivery switches the news icon to its
        // "new" state without checking the unread count.
        newNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("new_notification") || PopinfoUtil.isNewsTabTapped(getApplicationContext())) {
                    newsTabView.findViewById(R.id.icon).setBackgroundResource(R.drawable.selector_tab_news_new);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(newNotificationReceiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options, menu);
        return true;
    }

    /**
     * Pairs with the registration at the end of onCreate so the receiver does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver);
    }

    //ディープリンクのホストに応じて画面を切り替える
    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without data, or whose URI has no host, are ignored. Branches that change tabs
        // or start activities themselves return early; the others build childIntent and fall
        // through to the single startActivity at the end.
        if (intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        Intent childIntent;
        if ("login".equals(host)) {
            childIntent = new Intent(this, LoginActivity.class);
        } else if ("open".equals(host)) {
            // A missing url parameter drops the link entirely.
            String urlQuery = uri.getQueryParameter("url");
            if (urlQuery == null) {
                return;
            }
            //ホワイトリストに含まれるホストならWEBVIEWで開く
            boolean whitelist = false;
            // Only an exact host match against white_list_host opens the in-app WebViewActivity; a
            // subdomain of a listed host, or a url with no host at all, goes to ACTION_VIEW
            // instead.
            String targetHost = Uri.parse(urlQuery).getHost();
            for (String urlStr : App.getInstance().getResources().getStringArray(R.array.white_list_host)) {
                if (urlStr.equals(targetHost)) {
                    whitelist = true;
                    break;
                }
            }

            if (whitelist) {
                childIntent = new Intent(App.getInstance(), WebViewActivity.class);
                childIntent.putExtra("tag", "scheme_launch");
                childIntent.putExtra("url", urlQuery);
            } else {
                //特定URLじゃなかったら、ブラウザに飛ばす
                childIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlQuery));
            }
        } else if ("home".equals(host)) {
            binding.viewPager.setCurrentItem(0);
            return;
        } else if ("storesearch".equals(host)) {
            // The tab switch is sent through a background thread that only posts back to the main
            // looper, so setCurrentItem(4) runs on the main thread in a later message.
            Runnable runnable = new Runnable() {
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.viewPager.setCurrentItem(4);
                        }
                    });
                }

                // Created when the Runnable is built and bound to the main looper, so it is usable
                // from the background thread.
                Handler handler = new Handler(Looper.getMainLooper());
            };
            Thread thread = new Thread(runnable);
            thread.start();
            return;
        } else if ("buy".equals(host)) {
            // The page is switched first, and the current fragment is then assumed to be a
            // WebViewFragment or null; any other page type at position 2 would fail the cast.
            binding.viewPager.setCurrentItem(2);

            WebViewFragment mFragment = (WebViewFragment) pagerAdapter.getCurrentFragment();
            Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "$$$$$$$" + "BaseWebViewFragment NULL");
            if(mFragment != null){
                Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "$$$$$$$" + "BaseWebViewFragment NOT NULL");
                mFragment.loadUrl(AppUtils.appendAppFlag(AppUtils.appendTokenKey("https://shopping.store.example/app")));
            }else {
                // When no fragment is available yet, the same URI is sent again to MainActivity so
                // it can be handled on a later pass.
                childIntent = new Intent(App.getInstance(), MainActivity.class);

                childIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                childIntent.setData(uri);
                startActivity(childIntent);
            }

            return;

        } else if ("pushlist".equals(host)) {
            showPushListTab();
            binding.viewPager.setCurrentItem(3);
            return;
        } else if ("pushnotification".equals(host)) {
            binding.viewPager.setCurrentItem(3);
            // For example id=42 opens detail 42 in the news tab, while a value that is not numeric
            // is printed and ignored; with no id only the news tab is shown.
            final String newsId = uri.getQueryParameter("id");
            if (newsId != null) {
                // Posted so the detail is added after setCurrentItem(3) has reset the toolbar
                // through onPageSelected; the detail's toolbar changes then win and the news title
                // stays.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showNewsDetailInNewsTab(Long.parseLong(newsId));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return;
        } else if ("coupon".equals(host)) {
            selectCouponTab();
            return;
        } else if("coupon.popinfo.jp".equals(host) || "jp.popinfo.coupon".equals(host)) {

            //ページャーと同じタブのフラグメントを使うため、すぐに追加する
            pagerAdapter.startUpdate(binding.viewPager);
            CouponTabFragment tabFragment = (CouponTabFragment) pagerAdapter.instantiateItem(binding.viewPager, 1);
            pagerAdapter.finishUpdate(binding.viewPager);
            tabFragment.openCouponUri(uri);
            selectCouponTab();
            return;
        } else if ("favorites".equals(host)) {
            // The branches from here that set childIntent end at the shared startActivity below.
            childIntent = new Intent(App.getInstance(), FavoriteActivity.class);
        } else if ("sell".equals(host)) {
            childIntent = new Intent(App.getInstance(), WebViewActivity.class);
            childIntent.putExtra("tag", "sell");
            childIntent.putExtra("url", "https://www.store.example/sell/index_app.html");
        } else if ("tutorial".equals(host)) {
            childIntent = new Intent(App.getInstance(), TutorialActivity.class);
        } else if ("browser".equals(host)) {
            String url = uri.getQueryParameter("url");
            if (url == null) {
                return;
            }
            // Any URL given is passed to ACTION_VIEW as it is, with no host check, unlike the
            // "open" branch.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivity(browserIntent);
            return;
        } else if ("stampcardtop".equals(host)) {
            childIntent = new Intent(App.getInstance(), WebViewActivity.class);
            childIntent.putExtra("tag", "stamp_card");
            childIntent.putExtra("url", "https://loyalty.store.example/");
        } else if ("stampcardmission".equals(host)) {
            childIntent = new Intent(App.getInstance(), WebViewActivity.class);
            childIntent.putExtra("tag", "mission_confirm");
            childIntent.putExtra("url", "https://loyalty.store.example/mission?stampCardId=22");
        } else if ("stampcardreward".equals(host)) {
            childIntent = new Intent(App.getInstance(), WebViewActivity.class);
            childIntent.putExtra("tag", "clear_reward");
            childIntent.putExtra("url", "https://loyalty.store.example/reward?stampCardId=22");
        } else if ("checkincamera".equals(host)) {
            // The camera screen is started only from the granted callback; if permission is not
            // granted, nothing opens.
            CameraChecker.OnGrantedListener stampCard = new CameraChecker.OnGrantedListener() {
                @Override
                public void onGranted() {
                    // A Handler with no arguments binds to the looper of the thread running
                    // onGranted, so the start is posted to that thread's next message.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent childIntent = new Intent(App.getInstance(), WebViewActivity.class);
                            childIntent.putExtra("tag", "in_app_camera");
                            childIntent.putExtra("url", "https://loyalty.store.example/");
                            startActivity(childIntent);
                        }
                    });
                }
            };
            CameraChecker cameraChecker = new CameraChecker(this, stampCard);
            cameraChecker.checkCamera();
            return;
        } else {
            return;
        }
        startActivity(childIntent);
    }


    /**
     * Cart and favorite are shown again on every resume, whatever state the toolbar was in.
     */
    @Override
    protected void onResume() {
        super.onResume();

        binding.toolbar.setVisiblityCart(View.VISIBLE);
        binding.toolbar.setVisiblityFavorite(View.VISIBLE);

        // Returning while the news page is current counts as having seen the news tab, so the
        // badge refresh that follows shows the plain icon.
        if (pagerAdapter.getCurrentFragment() instanceof NewsFragment) {
            PopinfoUtil.setNewsTabTapped(this, true);
        }
        Logger.logDebug("storeapp",getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + "%%%%%" + PopinfoUtil.isNewsTabTapped(getApplicationContext()));
        updateNewsBadge();
        // Zero means no request, so tab 0 cannot be requested this way; the value is cleared after
        // use so it is applied once.
        if (App.getInstance().pendingTab != 0) {
            binding.tabLayout.getTabAt(App.getInstance().pendingTab).select();
            App.getInstance().pendingTab = 0;
        }

    }

    /**
     * Handles the toolbar's backward and cart buttons; other item ids are ignored.
     */
    @Override
    public void onToolbarItemClick(View v) {
        switch (v.getId()) {
            case R.id.frame_backward: {
                Fragment fragment = pagerAdapter.getCurrentFragment();
                if (fragment instanceof HomeTabFragment) {
                    Fragment childFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_home);
                    // A home-tab web page goes back in its own history first; the overlay is
                    // popped only once there is no page left to go back to.
                    if (childFragment instanceof TypedWebViewFragment) {
                        TypedWebViewFragment webFragment = (TypedWebViewFragment) childFragment;
                        if (webFragment.canGoBack()) {
                            webFragment.goBack();
                            return;
                        }
                    }
                    if (childFragment instanceof CouponDetailFragment) {
                        new EventTrack(this).track(EventTrack.Event.tap_cancel_coupon_up);
                    }

                    // The toolbar is reset to the home layout before the pop, because popping the
                    // overlay does not change the page and so onPageSelected will not rebuild it.
                    binding.toolbar.setVisiblityBackward(View.GONE);
                    updateToolbarForTab(0);
                    getSupportFragmentManager().popBackStack();
                } else if (fragment instanceof NewsFragment) {
                    showPushListTab();
                }
                break;
            }
            case R.id.frame_cart: {
                FA.logEvent(FA.Event.HEADER_TAP_CART);
                // The cart button only reloads the current web page and has no effect on other
                // tabs.
                if (pagerAdapter.getCurrentFragment() instanceof WebViewFragment) {
                    ((WebViewFragment) pagerAdapter.getCurrentFragment()).reloadCurrentPage();
                }
                break;
            }

        }
    }

    /**
     * Resets the toolbar at once but posts the pop, so it runs after the current tab dispatch or
     * click handling has returned. It is skipped while showSupportInfo is adding its fragment.
     */
    public void showHomeTab() {
        if (transitioning) {
            return;
        }
        binding.toolbar.setVisiblityBackward(View.GONE);
        updateToolbarForTab(0);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Same as showHomeTab but builds the news toolbar; the pop also removes a news detail added by
     * showNewsDetailInNewsTab.
     */
    public void showPushListTab() {
        if (transitioning) {
            return;
        }
        binding.toolbar.setVisiblityBackward(View.GONE);
        updateToolbarForTab(3);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Selecting tab 0 first fires onTabSelected, which calls showHomeTab; the transitioning flag
     * makes that call return, so the support fragment added below is not popped straight away.
     */
    public void showSupportInfo() {
        transitioning = true;

        binding.tabLayout.getTabAt(0).select();

        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setTitle(R.string.menu_support_info);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setVisiblityCart(View.GONE);
        binding.toolbar.setVisiblityFavorite(View.GONE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        SupportInfoFragment mSupport = SupportInfoFragment.newInstance();

        // Added on top of the home content under the shared home back-stack name, so a single pop
        // from the backward button or back key removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_home, mSupport).addToBackStack("TAG_TAB_HOME_FRAGMENT").commit();

        transitioning = false;
    }

    /**
     * Detail overlays all follow the same pattern: the toolbar is switched to title plus backward
     * arrow, then a fragment is added to the home container with one back-stack entry.
     */
    public void showCouponDetail(String couponId) {
        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setTitle(R.string.title_coupon_detail);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        CouponDetailFragment detailFragment = CouponDetailFragment.newInstance(couponId);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_home, detailFragment, "TAG_COUPON_DETAIL_FRAGMENT").addToBackStack("TAG_TAB_HOME_FRAGMENT").commit();

    }

    public void showBuyScreen() {
        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setTitle(R.string.title_buy);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        LoyaltyFragment loyaltyFragment = LoyaltyFragment.newInstance();

        // The pop is queued ahead of the add, so an existing overlay is replaced rather than
        // stacked beneath the loyalty screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_home, loyaltyFragment, "loyalty").addToBackStack("TAG_TAB_HOME_FRAGMENT").commit();

    }

    public void showNewsDetail(long id) {
        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setTitle(R.string.title_notice);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        NewsDetailFragment detailFragment = NewsDetailFragment.newInstance(id);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_home, detailFragment, "TAG_NEWS_DETAIL_FRAGMENT").addToBackStack("TAG_TAB_HOME_FRAGMENT").commit();

    }

    public void showHomeWebView(String url) {
        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setTitle(R.string.title_home_webview);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        TypedWebViewFragment detailFragment = TypedWebViewFragment.newInstance(url, "area_home_webview");

        // Same replace-not-stack rule as showBuyScreen, keeping at most one web overlay above
        // home.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_home, detailFragment, "area_home_webview").addToBackStack("TAG_TAB_HOME_FRAGMENT").commit();

    }

    /**
     * No title is set here, so the one already shown stays; the deep-link path has just set the
     * news title by switching to page 3.
     */
    public void showNewsDetailInNewsTab(long id) {
        binding.toolbar.setVisiblityZendazoIcon(View.GONE);
        binding.toolbar.setVisiblityDrawer(View.GONE);

        binding.toolbar.setVisiblityLeftArrow(View.GONE);
        binding.toolbar.setVisiblityTitle(View.VISIBLE);
        binding.toolbar.setVisiblityBackward(View.VISIBLE);

        binding.toolbar.setOnToolbarItemClickListener(this);
        binding.toolbar.setBackwardEnabled(true);
        NewsDetailFragment detailFragment = NewsDetailFragment.newInstance(id);

        // Uses the news tab's own container and back-stack name, so its pop is handled through
        // showPushListTab rather than the home overlays.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_news, detailFragment, "TAG_NEWS_DETAIL_FRAGMENT").addToBackStack("TAG_TAB_NEWS_FRAGMENT").commit();
    }

    /**
     * Posted to the main looper so the tab is selected after the current intent handling returns,
     * and onTabSelected then runs its coupon-tab actions.
     */
    public void selectCouponTab() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                binding.tabLayout.getTabAt(1).select();
            }
        });
    }

    /**
     * Starts the attribution SDK only when a push id exists and sets it as the customer user id
     * first; both onCreate and onGotPopinfoId may call this, so it can run more than once.
     */
    public void initAppsFlyer() {
        String popinfoId = Popinfo.getPopinfoId(App.getInstance());
        if (popinfoId != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(popinfoId);
            AppsFlyerLib.getInstance().start(this);
        }
    }

}
