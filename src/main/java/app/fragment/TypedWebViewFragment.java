/*
 * Variant of WebViewFragment whose behaviour depends on a page type stored in the fragment
 * arguments. For the stamp_card, mission_confirm, clear_reward and in_app_camera types, the first
 * load sends the loyalty header and skips the base class's host check. For in_app_camera, the
 * page's startVideo() script is run once, after the first page finishes. For cart, page starts are
 * logged. onActivityCreated reads the type back, lets the base class set up the WebView, and then
 * starts the first load.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import jp.co.zendazo.bookoffapp.util.Logger;

public class TypedWebViewFragment extends WebViewFragment {
    String pageType = "";
    boolean videoStarted = false;

    public static TypedWebViewFragment newInstance(String url, String pageType) {
        TypedWebViewFragment res = new TypedWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("page_type", pageType);
        // The field is set directly, but the copy in the arguments is the one that survives when
        // the system recreates the fragment, so onActivityCreated reads the type back from the
        // arguments.
        res.pageType = pageType;
        res.setArguments(args);
        return res;
    }

    @Override
    protected void loadInitialUrl() {
        if (pageType.equals("stamp_card") || pageType.equals("mission_confirm") || pageType.equals("clear_reward")
                || pageType.equals("in_app_camera")) {
            String url = getUrl();
            getWebView().loadUrl(url, getLoyaltyHeaders());
            loadFailed = false;
        } else {
            super.loadInitialUrl();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        pageType = getArguments().getString("page_type");
        super.onActivityCreated(savedInstanceState);
        // This must run after super, because the base class creates currentUrl, the history and
        // the WebView clients in its onActivityCreated.
        loadInitialUrl();
    }

    @Override
    protected void handlePageFinished(WebView webView, String url) {
        super.handlePageFinished(webView, url);
        if (pageType.equals("in_app_camera") && !videoStarted) {
            webView.evaluateJavascript("startVideo();", null);
            // The flag keeps later finished loads (reloads, back and forward) from calling
            // startVideo() again on the same fragment instance.
            videoStarted = true;
        }
    }

    @Override
    protected void handlePageStarted(WebView webView, String url, Bitmap bitmap) {
        super.handlePageStarted(webView, url, bitmap);
        if (pageType.equals("cart")) {
            Logger.logDebug("zendazo", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " url:" + url);
        }
    }
}
