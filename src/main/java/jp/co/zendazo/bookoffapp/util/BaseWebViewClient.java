/*
 * Funnels both shouldOverrideUrlLoading overloads, the String one and the WebResourceRequest one,
 * into the single handleUrl, so subclasses write the decision once.
 */
package jp.co.zendazo.bookoffapp.util;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 遷移するURLを handleUrl に渡す WebViewClient。true ならWebViewでは開かない。
 */
public abstract class BaseWebViewClient extends WebViewClient {

    protected abstract boolean handleUrl(WebView view, String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request's Uri is turned into its string form, so both paths hand handleUrl the same
        // kind of value.
        return handleUrl(view, request.getUrl().toString());
    }
}
