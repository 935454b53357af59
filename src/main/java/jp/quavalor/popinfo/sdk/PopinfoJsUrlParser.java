/*
 * Parses the URL once in the constructor, then reads the scheme and any query parameter by name
 * from that one parsed Uri.
 */
package jp.quavalor.popinfo.sdk;

import android.net.Uri;

/**
 * WebView から呼ばれる "native://...?callback=fn" 形式のURLを読みます。
 */
public class PopinfoJsUrlParser {

    private final Uri uri;

    public PopinfoJsUrlParser(String url) {
        this.uri = Uri.parse(url);
    }

    public String getPopinfoScheme() {
        return uri.getScheme();
    }

    /**
     * クエリの値。ない場合は null です。
     */
    public String getPopinfoJsCmd(String name) {
        return uri.getQueryParameter(name);
    }
}
