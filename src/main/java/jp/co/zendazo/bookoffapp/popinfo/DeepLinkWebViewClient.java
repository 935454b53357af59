/*
 * Sends every link tapped in a Popinfo message's web view back to the owning message screen for
 * deep-link handling, instead of loading it.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.net.Uri;
import android.webkit.WebView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

/**
 * Deepリンクを処理するWebViewClient
 */
class DeepLinkWebViewClient extends PopinfoBaseMessageView.PopinfoMessageWebViewClient {

    final ZendazoPopinfoMessageView messageView;

    /**
     * コンストラクタ。
     *
     * @param messageView ZendazoPopinfoMessageView
     */
    DeepLinkWebViewClient(ZendazoPopinfoMessageView messageView) {
        // The SDK's client is an inner class, so the message view is passed as the outer instance
        // here.
        messageView.super();
        this.messageView = messageView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);

        Uri uri = Uri.parse(url);
        messageView.handleDeepLink(uri);

        // Returning true stops the WebView from loading the URL itself; handleDeepLink alone
        // decides where the link goes.
        return true;
    }
}
