/*
 * Reads the device's position and reports whether a location source can be used, treating "wifi"
 * as Wi-Fi scanning and any other string as a LocationManager provider name.
 */
package jp.quavalor.popinfo.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import jp.quavalor.popinfo.sdk.common.SdkUtils;

/**
 * 端末の位置情報です。
 */
public final class LocationProvider {

    private LocationProvider() {}

    /**
     * 端末が持つ最新の位置。権限がないか、まだない場合は null です。
     */
    @SuppressLint("MissingPermission")
    public static Location getLatestLocation(Context context) {
        // Without fine or coarse permission the method returns null before getLastKnownLocation is
        // called.
        if (!SdkUtils.hasLocationPermission(context)) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        // Only enabled providers are asked, and the newest fix by getTime wins. A GPS fix at
        // t=2000 beats a network fix at t=1000.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            // A provider with no cached fix returns null and is skipped, so the result is null
            // when no enabled provider has one.
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        return latest;
    }

    /**
     * 位置の情報源が使えるか ("wifi": Wi-Fi のスキャン、その他: その名前の位置プロバイダ)
     */
    public static boolean isAvailable(Context context, String source) {
        if ("wifi".equals(source)) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi counts as available when the radio is on, or when scanning stays possible with
            // the radio off.
            return wm != null && (wm.isWifiEnabled() || wm.isScanAlwaysAvailable());
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Any other source counts as available only if LocationManager reports that provider
        // enabled.
        return lm != null && lm.isProviderEnabled(source);
    }
}
