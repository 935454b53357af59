/*
 * Grants every page's geolocation request without prompting; the false third argument means the
 * grant is not retained for the origin.
 */
package jp.co.zendazo.bookoffapp.util;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * ページからの位置情報の利用を許可する WebChromeClient。許可は記憶しない。
 */
public class GeolocationChromeClient extends WebChromeClient {

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
