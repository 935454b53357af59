/*
 * Hosts a WebView inside a swipe-to-refresh layout and keeps its own back/forward history instead
 * of using the WebView's. Page-start callbacks feed pushHistory. reload, goBack and goForward set
 * navigating and load a stored URL, so the start that follows adds no new entry.
 * handlePageFinished clears the flag and reports the new back/forward state to the host activity
 * when it implements NavigationStateListener. shouldOverrideUrl keeps white-listed hosts inside
 * the WebView and passes mail, phone, login links and other hosts to activities. onActivityCreated
 * does all the setup and must run before any load, history or navigation call.
 */
package app.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.repro.android.Repro;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.databinding.RefreshWebBaseBinding;
import app.net.CustomCallback;
import api.MemberRequest;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.activity.LoginActivity;
import jp.co.zendazo.bookoffapp.activity.LoginAuthActivity;
import jp.co.zendazo.bookoffapp.activity.WebViewActivity;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiMemberModel;
import jp.co.zendazo.bookoffapp.util.AppUtils;
import jp.co.zendazo.bookoffapp.util.BaseWebViewClient;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FavoriteStores;
import jp.co.zendazo.bookoffapp.util.GeolocationChromeClient;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;
import jp.co.zendazo.bookoffapp.util.ReproUserProfile;
import jp.co.zendazo.bookoffapp.util.UserPrefs;
import jp.quavalor.popinfo.sdk.Popinfo;

import retrofit2.Call;

public class WebViewFragment extends BaseFragment {
    public interface NavigationStateListener {
        void onCanGoForwardChanged(boolean enabled);
        void onCanGoBackChanged(boolean enabled);
    }

    private NavigationStateListener listener;
    /**
     * True from the moment reload, goBack or goForward loads a stored URL until the next page
     * finishes. While it is set, pushHistory adds no entries and further navigation calls are
     * ignored.
     */
    private boolean navigating;
    /**
     * Position of the current page in history. It is -1 while history is empty.
     */
    private AtomicInteger historyIndex;
    private List<String> history;
    public RefreshWebBaseBinding binding;
    /**
     * The starting URL, worked out once in onActivityCreated from the arguments and the fragment
     * tag.
     */
    private String currentUrl;
    /**
     * Set by handleReceivedError and cleared whenever a load or reload starts.
     */
    protected boolean loadFailed;

    /**
     * Forwards to onRefresh, so subclasses that override onRefresh also get the swipe gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            WebViewFragment.this.onRefresh();
        }
    };

    /**
     * Matches the current URL's host exactly or as a subdomain. For a list entry example.com,
     * shop.example.com matches but badexample.com does not, because a leading dot is required. A
     * URL with no host gives false.
     */
    private boolean isZendazoUrl() {
        Context context = App.getInstance();
        List<String> bkfUrlsList = Arrays.asList(context.getResources().getStringArray(R.array.zendazo_urls));
        String host = Uri.parse(currentUrl).getHost();
        for (String bkfUrl : bkfUrlsList) {
            if(host != null && (host.equals(bkfUrl) || host.endsWith("." + bkfUrl))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isZendazoUrl, this needs an exact host match, so subdomains of a listed host do not
     * pass. A URL without a host, such as mailto:, gives false.
     */
    protected boolean isWhiteListed(String url)
    {
        Context context = App.getInstance();
        String host = null;
        URI uri = null;
        try {
            uri = URI.create(url);
            host = uri.getHost();
        }
        catch(IllegalArgumentException e) {
            List<String> whiteListsList = Arrays.asList(context.getResources().getStringArray(R.array.white_list_host));
            for (String wlUrl : whiteListsList) {
                if(wlUrl.equals(Uri.parse(url).getHost())) {
                    return true;
                }
            }
            return false;
        }

        List<String> whiteListsList = Arrays.asList(context.getResources().getStringArray(R.array.white_list_host));
        for (String wlUrl : whiteListsList) {
            if (wlUrl.equals(host)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds the app flag to the argument URL, except for fragments tagged scheme_launch or banner,
     * which get the URL unchanged. The fragment must have a tag, because equals is called on
     * getTag().
     */
    protected String getUrl() {
        if (! getTag().equals("scheme_launch") && ! getTag().equals("banner")) {
            return AppUtils.appendAppFlag(getArguments().getString("url"));
        }

        return getArguments().getString("url");
    }

    /**
     * This is an exact string match against the error page path loaded by handleReceivedError.
     */
    private boolean isErrorPage(String url) {
        return url.equals(App.getInstance().getString(R.string.web_error_html_path));
    }

    // Records a newly started URL in the fragment's own back/forward history.
    private void pushHistory(String url) {
        // Three cases depend on where the index is. With an empty list, the URL becomes entry 0.
        // Behind the end of the list, the same URL as the current entry is ignored. A URL that
        // differs from both the current and the next entry drops everything after the current one
        // and is appended; for example, [A,B,C] at index 0 plus D gives [A,D] at index 1. A URL
        // equal to the next entry just moves the index forward. At the end of the list, a new URL
        // is appended and a repeated one is ignored.
        int idx = historyIndex.get();
        if (history.size() == 0) {
            if (navigating) {
                return;
            }
            history.add(url);
        } else if (history.size() - 1 != idx) {
            String current = history.get(idx);
            String next = history.get(idx + 1);
            if (current.equals(url)) {
                return;
            } else if (!next.equals(url) && !navigating) {
                truncateHistory(idx + 1);
                history.add(url);
            }
            // While navigating, goBack and goForward have already moved the index, so it must not
            // be incremented again here.
            if (navigating) {
                return;
            }
        } else if (! history.get(idx).equals(url)) {
            if (navigating) {
                return;
            }
            history.add(url);
        } else {
            return;
        }
        historyIndex.incrementAndGet();
    }

    /**
     * Keeps only the first nextIndex entries. For example, [A,B,C] with nextIndex 1 becomes [A].
     * The field is replaced by a new list, not changed in place.
     */
    private void truncateHistory(int nextIndex) {
        List<String> newList = new ArrayList<String>();
        int idx = 0;
        for (String s : history) {
            if (nextIndex == idx) {
                break;
            }
            newList.add(s);
            ++idx;
        }
        history = newList;
    }

    protected WebView getWebView() {
        return binding.webView;
    }

    protected void loadInitialUrl() {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " | url = " + currentUrl);
        // The auth header is sent only to hosts that pass isZendazoUrl. Other hosts are loaded
        // without extra headers.
        if (isZendazoUrl()) {
            getWebView().loadUrl(currentUrl, getAuthHeaders());
        } else {
            getWebView().loadUrl(currentUrl);
        }
        loadFailed = false;
    }

    /**
     * Goes straight to the WebView. history only changes when the page-start callback for this
     * load fires.
     */
    public void loadUrl(String url) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " | url = " + currentUrl);
        getWebView().loadUrl(url);
    }

    /**
     * Loads the stored URL at historyIndex rather than calling the WebView's own reload. With
     * navigating set, the page start that follows adds no new entry. Nothing happens while a
     * navigation is already running or while history is empty.
     */
    public void reload() {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        loadFailed = false;
        if (! navigating) {
            if (historyIndex.get() > -1) {
                navigating = true;
                String url = history.get(historyIndex.get());
                getWebView().loadUrl(url);
            }
        }
    }

    public void onRefresh() {
        reload();
    }

    /**
     * This behaves the same as reload.
     */
    public void reloadCurrentPage() {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        loadFailed = false;
        if (! navigating) {
            if (historyIndex.get() > -1) {
                navigating = true;
                String url = history.get(historyIndex.get());
                getWebView().loadUrl(url);
            }
        }
    }

    /**
     * Precondition: canGoBack() is true. At index 0 the decrement gives -1, and history.get
     * throws. The index moves before the load, which is why pushHistory must skip its own
     * increment for this start.
     */
    public void goBack() {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (!navigating) {
            navigating = true;
            String url = history.get(historyIndex.decrementAndGet());
            getWebView().loadUrl(url);
        }
    }

    /**
     * Precondition: canGoForward() is true. At the last entry, the increment points past the end
     * of the list, and history.get throws.
     */
    public void goForward() {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (!navigating) {
            navigating = true;
            String url = history.get(historyIndex.incrementAndGet());
            getWebView().loadUrl(url);
        }
    }

    /**
     * The null check allows this call before onActivityCreated has created the index.
     */
    public boolean canGoBack() {
        return historyIndex != null && historyIndex.get() > 0;
    }

    /**
     * For example, with 3 entries at index 1, 2 > 1 gives true. At index 2 it gives false.
     */
    public boolean canGoForward() {
        return (history.size() - 1) > historyIndex.get();
    }

    /**
     * Gives an empty map when no token is stored or the token is empty, so the load then sends no
     * extra header.
     */
    Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = UserPrefs.getInstance().getAccessToken();
        if (token != null && !TextUtils.isEmpty(token)) {
            headers.put("X-BKF-TK", token);
        }
        return headers;
    }

    /**
     * Builds one header in which every field is always present and quoted, with missing values as
     * empty strings. For example, token t and nothing else stored gives
     * token_key="t",point_card_no="",point_card_no_iv="",mem_no="",u_id="",popinfo_id="".
     */
    Map<String, String> getLoyaltyHeaders() {
        Map<String, String> headers = new HashMap<>();

        String key = UserPrefs.getInstance().getAccessToken();
        if (key == null) {
            key = "";
        }
        String cardno = UserPrefs.getInstance().getCardNo();
        if(cardno == null) {
            cardno = "";
        }
        String cardnoIv = UserPrefs.getInstance().getCardNoIv();
        if(cardnoIv == null) {
            cardnoIv = "";
        }
        String memberNo = UserPrefs.getInstance().getMemberNo();
        if(memberNo == null) {
            memberNo = "";
        }
        String memberUid = UserPrefs.getInstance().getMemberUid();
        if(memberUid == null) {
            memberUid = "";
        }
        String popInfo = Popinfo.getPopinfoId(App.getInstance());
        if(popInfo == null) {
            popInfo = "";
        }

        headers.put("X-BKF-LOYPRO", "token_key=\"" + key + "\",point_card_no=\"" + cardno + "\",point_card_no_iv=\""+ cardnoIv + "\",mem_no=\"" + memberNo + "\",u_id=\""+ memberUid + "\",popinfo_id=\"" + popInfo + "\"");

        return headers;
    }

    /**
     * Returning false lets the WebView load the URL itself. Returning true means the fragment
     * handled it and the WebView stays on its current page.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " | url = " + url);
        Intent intent = null;
        if (url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        } else if (url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else {
            Uri uri = Uri.parse(url);
            // The login link opens LoginActivity with the id query parameter and finishes the host
            // activity. The URL is not loaded.
            if ("bookoffapp".equals(uri.getScheme()) && "login".equals(uri.getHost())) {
                Intent loginIntent = new Intent(requireActivity(), LoginActivity.class);
                String id = uri.getQueryParameter("id");
                loginIntent.putExtra("login_id", id);
                startActivity(loginIntent);
                requireActivity().finish();
                return true;
            }

            // The showTopPage link is always consumed. The login request is sent only when mail,
            // password and iv are all present.
            if ("bookoffnative".equals(uri.getScheme()) && "showTopPage".equals(uri.getHost())) {
                String mail = uri.getQueryParameter("mail");
                String password = uri.getQueryParameter("password");
                String iv = uri.getQueryParameter("iv");
                if (mail != null && password != null && iv != null) {
                    loginWithAuthLink(mail, password, iv);
                }
                return true;
            }
            if (isWhiteListed(url)) {
                return false;
            }

            String openUrl = url;
            // A browser-host link carries its real target in the url query parameter, and that
            // target is what gets opened outside the app.
            if ("browser".equals(uri.getHost())) {
                openUrl = uri.getQueryParameter("url");
            }
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens the link: the page stays as it is
        }
        // This still returns true when no activity handled the intent, so the WebView never loads
        // these URLs.
        return true;
    }

    /**
     * The activity is captured once, so the callbacks finish the same activity that started the
     * request. A detached fragment, whose activity is null, does nothing.
     */
    private void loginWithAuthLink(String email, String password, String iv) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            // Precondition: when offline, the host activity must be a WebViewActivity, because the
            // cast throws otherwise.
            WebViewActivity webViewActivity = (WebViewActivity)activity;
            webViewActivity.showNetworkErrorDialogAndFinish(false);
            return;
        }
        MemberRequest request = new MemberRequest(requireActivity(), email, password, iv);
        request.enqueueRequest(new CustomCallback<ApiMemberModel>() {
            @Override
            public void onSuccess(Call<ApiMemberModel> call, ApiMemberModel response) {
                // No member in the result means this account still needs authentication, so the
                // email is passed on to LoginAuthActivity. Otherwise the member data is stored in
                // UserPrefs and the favourite stores, and the login is reported to tracking. The
                // host activity is finished in both cases.
                if (response.result.member == null) {
                    Intent intent = new Intent(App.getInstance(), LoginAuthActivity.class);
                    intent.putExtra("auth_email", email);
                    startActivity(intent);
                } else {
                    UserPrefs prefs = UserPrefs.getInstance();
                    prefs.setAccessToken(response.result.member.tokenKey);
                    prefs.setMemberNo(String.valueOf(response.result.member.memNo));
                    prefs.setMemberUid(response.result.member.uId);
                    prefs.setCardNo(response.result.member.pointCardNo);
                    prefs.setCardNoIv(response.result.member.pointCardNoIv);
                    prefs.setSecurityCode(response.result.member.securityCd);
                    prefs.setSecurityCodeIv(response.result.member.securityCdIv);
                    prefs.setNickname(response.result.member.nickname);
                    FavoriteStores.importMemberStores(response.result.member.favoriteStores);

                    EventTrack et = new EventTrack(activity.getApplicationContext());
                    et.track(EventTrack.Event.completion_login);

                    ReproUserProfile profile = new ReproUserProfile(ReproUserProfile.UserProfileKey.LoginStatus, true, activity.getApplicationContext());
                    profile.sendProfile();

                    Repro.setUserID(String.valueOf(response.result.member.memNo));
                }
                activity.finish();
            }

            @Override
            public void onApiError(Call<ApiMemberModel> call, int statusCode, ApiErrorModel errorModel) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                activity.finish();
            }

            @Override
            public void onException(Call<ApiMemberModel> call, Throwable error) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Empty hook for subclasses. It is called after the base chrome client has handled the prompt.
     */
    protected void onGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    /**
     * Empty hook for subclasses. It receives every progress update after the base chrome client
     * has handled it.
     */
    protected void handleProgressChanged(WebView webView, int progress) {
        // progress 0 ... 100
    }

    /**
     * The error page and hosts that fail isWhiteListed are kept out of history, so reload, back
     * and forward only ever reload white-listed pages.
     */
    protected void handlePageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (! isErrorPage(url) && isWhiteListed(url)) {
            pushHistory(url);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is loaded here. loadInitialUrl must be called afterwards, as
        // TypedWebViewFragment does, because it needs currentUrl and the clients set up below.
        currentUrl = getUrl();
        // A new empty history is created on every call, with the index at -1 to mean no page yet.
        history = new ArrayList<>();
        historyIndex = new AtomicInteger(-1);
        BaseWebViewClient webViewClient = new BaseWebViewClient() {
            @Override
            protected boolean handleUrl(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handlePageFinished(view, url);
                // The spinner turned on in onCreateView or by a swipe stops at the first finished
                // page.
                binding.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                handlePageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl
            ) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Every reported error replaces the page with the local error page.
                handleReceivedError(webView, errorCode, description, failingUrl);
            }
        };
        getWebView().setWebViewClient(webViewClient);
        getWebView().setWebChromeClient(new GeolocationChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                onGeolocationPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                handleProgressChanged(webView, progress);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Uri origin = request.getOrigin();
                // A page may only get camera or other resource access when its origin passes
                // isWhiteListed. It then gets every resource it asked for, and all other requests
                // are denied.
                if (origin != null && isWhiteListed(origin.toString())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        // Tracking is given the same client object set on the WebView above.
        Repro.startWebViewTracking(getWebView(), webViewClient);
        WebSettings webSettings = getWebView().getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pages are always fetched from the network, never from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Page scripts can start media playback without the user tapping first.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Any existing copy of the app suffix is removed before it is appended again, so calling
        // this more than once does not stack the suffix.
        webSettings.setUserAgentString(String.format("%s%s", webSettings.getUserAgentString().replaceAll(" ZendazoApp/2.1.8", ""), " ZendazoApp/2.1.8"));
        Logger.logDebug("UA", webSettings.getUserAgentString());
    }

    protected void handlePageFinished(WebView webView, String url) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // This is the only place navigating is cleared. Until a page finishes, reload, goBack and
        // goForward ignore further calls.
        navigating = false;
        if (listener != null) {
            listener.onCanGoForwardChanged(canGoForward());
            listener.onCanGoBackChanged(canGoBack());
        }
    }

    protected void handleReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // The error page's own start is skipped by pushHistory, so the failed entry stays current
        // and reload retries it.
        loadFailed = true;
        getWebView().loadUrl(App.getInstance().getString(R.string.web_error_html_path));
    }

    @Override
    public void onAttach(Context context) {
        Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        super.onAttach(context);
        // If the host activity does not implement the listener, listener stays null and
        // back/forward updates are skipped.
        if (context instanceof NavigationStateListener) {
            listener = (NavigationStateListener)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept when the view is destroyed, so a recreated view reuses the same
        // WebView and its loaded page instead of inflating a new one.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
            binding.refreshLayout.setOnRefreshListener(refreshListener);
            binding.refreshLayout.setColorScheme(R.color.gray1);
            binding.refreshLayout.setRefreshing(true);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, the WebView's form data, cache and history are cleared, and the
        // named WebView databases are deleted through the application context.
        getWebView().clearFormData();
        getWebView().clearCache(true);
        getWebView().clearHistory();

        App.getInstance().deleteDatabase("webview.db");
        App.getInstance().deleteDatabase("webviewCache.db");
        App.getInstance().deleteDatabase("webviewCookiesChromium.db");
    }

}
