/*
 * Drives periodic Wi-Fi scanning. onWifiScanAlarm checks availability and background location
 * access, then starts a scan under a scan-only Wi-Fi lock or cancels the scan alarm.
 * onWifiScanResult wraps the platform scan results as WifiScanResult objects, then uploads their
 * triggers through TriggerSendApiRequest and/or records them as stays through StayRecorder,
 * depending on preferences and metadata. isWifiScanAvailable and isScanAllowed share one gate:
 * triggers or analytics must be on, plus permission, Wi-Fi enabled, location permission and
 * location service.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.AlarmScheduler;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.event.StayRecorder;
import jp.quavalor.popinfo.sdk.manager.PermissionChecker;
import jp.quavalor.popinfo.sdk.net.TriggerSendApiRequest;

import org.json.JSONException;

public final class WifiScanner {
    /**
     * One Wi-Fi lock shared across calls, created lazily under the class lock.
     */
    private static WifiManager.WifiLock wifiLock;
    private static final Object lock = WifiScanner.class;

    private WifiScanner(){
    }

    /**
     * Wifi スキャンの間隔を取得します。
     * @param context コンテキスト
     * @return Wifi スキャンの間隔 (ミリ秒単位)
     */
    public static long getScanInterval(Context context) {
        // A fixed 30000 ms; the context does not affect it.
        return 30000;
    }

    private static void uploadScanResults(Context context, List<WifiScanResult> resultList) {
        // Triggers are keyed by Long, so when two scan results yield the same key, putAll keeps
        // the later entry.
        HashMap<Long, BeaconReading> triggers = new HashMap<>();
        for (WifiScanResult event: resultList) {
            triggers.putAll(event.getTriggers(context));
        }

        // An empty scan, or one with no triggers, sends no request.
        if (triggers.size() > 0) {
            try {
                TriggerSendApiRequest request = new TriggerSendApiRequest(context, triggers);
                request.execute();
            } catch(IOException | JSONException e) {
                PLog.e(e);
            }
        }
    }

    /**
     * Wifi スキャンが許可されているかどうかを確認します。
     * 設定とパーミッション、ほか位置情報取得の状態を考慮します。
     * @param context コンテキスト
     * @param check 追加の利用条件を満たす場合は true
     * @return true の場合は許可されています
     */
    public static boolean isScanAllowed(Context context, boolean check) {
        // The first check passes when either triggers or analytics are on; only both off returns
        // false here.
        if (SdkPreferences.isTriggerEnabled(context) == false) {
            if (MetaDataSettings.usesAnalytics(context) == false) {
                return false;
            }
        }

        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        // Unlike isWifiScanAvailable, this needs usesWifi plus the caller's check flag instead of
        // hasWifiAccess.
        if (PermissionChecker.isPermitted(context) == true &&
                MetaDataSettings.usesWifi(context) == true &&
                check == true &&
                wm != null &&
                wm.isWifiEnabled() == true &&
                SdkUtils.hasLocationPermission(context) == true &&
                SdkUtils.isLocationServiceEnabled(context) == true) {
            return true;
        }
        return false;
    }

    private static void saveScanResults(Context context, List<WifiScanResult> list) {
        // スキャン結果ごとに記録する
        for (WifiScanResult event: list) {
            StayRecorder.onBeaconReading(context, event);
        }

        // Stays are expired with half the scan interval, 15000 ms with the fixed 30000.
        StayRecorder.deleteExpiredStays(context, "wifi", getScanInterval(context) / 2);
    }

    /**
     * Wifi 周辺受信の利用設定が有効になっているかどうかを確認します。
     * 設定とロケーションへのアクセスを考慮します。
     * @param context コンテキスト
     * @return true の場合はWifi 周辺受信の利用設定が有効です
     */
    public static boolean hasWifiAccess(Context context) {
        // All three must hold: Wi-Fi metadata, the location-access preference and an available
        // "wifi" location provider.
        return MetaDataSettings.usesWifi(context) && SdkPreferences.isLocationAccessEnabled(context) && LocationProvider.isAvailable(context, "wifi");
    }

    /**
     * Wifi スキャンのアラームイベントを受信時の挙動を提供します。
     * Wifi スキャンが利用できない場合、アラームはキャンセルされます。
     * 利用できる場合、スキャン処理を実行します。
     * @param context コンテキスト
     */
    public static void onWifiScanAlarm(Context context) {
        PLog.d("PWifiManager.onWifiScanAlarm()");

        if (WifiScanner.isWifiScanAvailable(context)) {
            if (SdkUtils.hasBackgroundLocationAccess(context) == true) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                synchronized (lock) {
                    if (wifiLock == null) {
                        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "popinfo");
                    }
                }
                wifiLock.acquire();

                try {
                    // startScan only requests a scan; the results arrive later through
                    // onWifiScanResult. The Wi-Fi lock is released in finally right after this
                    // call, so it is not held until the results come in.
                    wm.startScan();
                    PLog.PrivacyControlLog.logMessage("<WIFI_DBG> scan start");
                } finally {
                    synchronized (lock) {
                        if (wifiLock != null) {
                            wifiLock.release();
                        }
                    }
                }
            } else {
                PLog.d("<LOCATION_WIFI_DBG> WifiScanAlarm Cancelled (background not access)");
                // Without background location access the repeating scan alarm is cancelled, not
                // just skipped for this run.
                AlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
                return;
            }
        } else {
            PLog.d("WifiScanAlarm Cancelled");
            AlarmScheduler.cancelAlarm(context, "jp.quavalor.popinfo.sdk.action.WIFI_SCAN");
        }
    }

    /**
     * Wifi スキャンの結果を受け取る際の挙動を提供します。
     * @param context コンテキスト
     */
    public static void onWifiScanResult(Context context) {
        if (WifiScanner.isWifiScanAvailable(context)) {
            if (SdkUtils.hasBackgroundLocationAccess(context) == true) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                List<ScanResult> results = wm.getScanResults();

                // A null list from the platform records and uploads nothing.
                if (results == null) {
                    return;
                }

                List<WifiScanResult> resultList = new ArrayList<>();
                for (ScanResult result : results) {
                    resultList.add(new WifiScanResult(result));
                    PLog.PrivacyControlLog.logMessage("<WIFI_DBG> scan result: ESSID=" + result.SSID + " BSSID=" + result.BSSID + " rssi=" + result.level);
                }

                // Uploading needs both the trigger preference and trigger sending. Saving depends
                // only on analytics, so either one, both or neither may run.
                if (SdkPreferences.isTriggerEnabled(context) == true) {
                    if (SdkPreferences.isTriggerSendEnabled(context)) {
                        uploadScanResults(context, resultList);
                    }
                }
                if (MetaDataSettings.usesAnalytics(context) == true) {
                    saveScanResults(context, resultList);
                }
            } else {
                PLog.d("<LOCATION_WIFI_DBG> WifiScanResult Cancelled (background not access)");
            }
        }
    }

    /**
     * Wifi 周辺受信処理が利用可能な状態であるかを判定します。
     * @param context コンテキスト
     * @return true の場合は利用可能な状態であることを示します
     */
    public static boolean isWifiScanAvailable(Context context) {
        if (SdkPreferences.isTriggerEnabled(context) == false) {
            if (MetaDataSettings.usesAnalytics(context) == false) {
                return false;
            }
        }

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (PermissionChecker.isPermitted(context) == true &&
                hasWifiAccess(context) == true &&
                wm != null &&
                wm.isWifiEnabled() == true &&
                SdkUtils.hasLocationPermission(context) == true &&
                SdkUtils.isLocationServiceEnabled(context) == true)
        {
            return true;
        }
        return false;
    }
}
