/*
 * Extends WebViewFragment by tagging the user agent and intercepting URLs with the native scheme.
 * For such a URL, a callback name is parsed from it, and a javascript: URL that calls that
 * callback with the Popinfo id is loaded into the same view. All other URLs fall back to
 * WebViewFragment's handling.
 */
package app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import jp.co.zendazo.bookoffapp.util.Logger;
import jp.quavalor.popinfo.sdk.Popinfo;
import jp.quavalor.popinfo.sdk.PopinfoJsUrlParser;

/**
 * popinfo SDK と連携する WebView フラグメント
 * @see WebViewFragment
 */
public class PopinfoWebViewFragment extends WebViewFragment {
    public static PopinfoWebViewFragment newInstance(String url) {
        PopinfoWebViewFragment f = new PopinfoWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // WebView 起動時のユーザーエージェント初期設定
        WebSettings settings = getWebView().getSettings();
        // Any existing suffix is removed before it is appended, so running this again on the same
        // WebView still leaves a single copy.
        settings.setUserAgentString(String
                .format("%s%s", settings.getUserAgentString().replaceAll(" popinfoWebView/1.0.1", ""), " popinfoWebView/1.0.1"));

        // The first page is loaded only after the user agent is set, so the first request already
        // carries it.
        loadInitialUrl();
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("native".equals(uri.getScheme())) {
            Logger.logDebug("shopapp", getClass().getSimpleName() + "#" +
                    new Throwable().getStackTrace()[0].getMethodName() + " | url = " + url);
            // popinfoスキームの場合は、native->JSの順にユーザーIDを渡すことを想定しています。
            PopinfoJsUrlParser parser = new PopinfoJsUrlParser(url);
            String script = "";
            if (TextUtils.equals(parser.getPopinfoScheme(), "native")) {
                script = String.format("javascript:%s(\"%s\")", parser.getPopinfoJsCmd("callback"),
                        Popinfo.getPopinfoId(getActivity()));
            }
            view.loadUrl(script);
            // Returning true stops the WebView from loading the native URL itself.
            return true;
        } else {
            return super.shouldOverrideUrl(view, url);
        }
    }
}
