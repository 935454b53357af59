/*
 * Base activity for a segment settings screen. Subclasses load the form HTML with loadData, which
 * sets the base URL to the resolved segment-form path for this app id, and call
 * showSegmentErrorDialog, which opens dialog 13, when segments cannot be fetched. The lifecycle
 * overrides only call through to the superclass.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import jp.quavalor.popinfo.sdk.common.DialogLauncher;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.net.DomainResolver;

/**
 * セグメントの設定を行う画面のベースとなるクラス。
 */
public class PopinfoBaseSegment extends PopinfoActivity {

    /**
     * WebViewにHTMLデータを読み込みます。
     *
     * @param context コンテキスト
     * @param webView WebView
     * @param data HTMLデータ
     */
    protected final void loadData(Context context, WebView webView, String data) {
        // The template goes through DomainResolver first; its %s is then filled with the app id,
        // giving the base that relative links and requests in the form HTML resolve against.
        String urlPath = DomainResolver.resolveUrl(context,
                "https://users.sdk-service.example/api/3.0/users/segment_form/android/%s/");
        String baseUrl = String.format(urlPath, SdkPreferences.getAppId(context));

        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
    }

    /**
     * セグメントの取得エラーが発生した場合に表示するダイアログ。
     */
    protected final void showSegmentErrorDialog() {
        DialogLauncher.createDialog(this, 13);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
