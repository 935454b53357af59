/*
 * Dispatches background work intents by action to the SDK component that handles them. After a
 * Wi-Fi scan alarm, and after an event send triggered by an alarm, the next alarm is scheduled
 * again to keep the chain going. Location alarms send the latest fix and set the next alarm from
 * the interval the server returns. I/O, JSON and SdkException failures are logged and swallowed so
 * one failed job does not propagate, and a null action is ignored.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import org.json.JSONException;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.AlarmScheduler;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkException;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.device.DeviceDataManager;
import jp.quavalor.popinfo.sdk.device.LocationProvider;
import jp.quavalor.popinfo.sdk.device.WifiScanner;
import jp.quavalor.popinfo.sdk.event.EventActionHandler;
import jp.quavalor.popinfo.sdk.event.EventTracker;
import jp.quavalor.popinfo.sdk.net.LocationUpsertApiRequest;
import jp.quavalor.popinfo.sdk.net.UsersStatusApiRequest;

/**
 * バックグラウンドで実行するアクションの振り分けです (PopinfoWorker、PopinfoJobService から)。
 */
public final class WorkIntentHandler {

    public static final String ACTION_LOCATION_ALARM = "jp.quavalor.popinfo.sdk.intent.LOCATION_ALARM";
    public static final String ACTION_WIFI_SCAN = "jp.quavalor.popinfo.sdk.action.WIFI_SCAN";
    public static final String ACTION_TRIGGER_LIST = "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST";
    public static final String ACTION_EVENT_SEND = "jp.quavalor.popinfo.sdk.action.EVENT_SEND";
    public static final String ACTION_CHECK_CONDITION = "jp.quavalor.popinfo.sdk.action.CHECK_CONDITION";
    public static final String ACTION_UPDATE_CONDITION = "jp.quavalor.popinfo.sdk.action.UPDATE_CONDITION";
    public static final String ACTION_SEND_USER_STATUS = "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS";

    /** 位置情報の送信間隔をサーバーが返さない時の値 (秒) */
    private static final long DEFAULT_LOCATION_INTERVAL = 60 * 60;

    private WorkIntentHandler() {}

    public static void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        PLog.d("<WorkIntentHandler> " + action);
        if (action == null) {
            return;
        }
        try {
            switch (action) {
                case ACTION_LOCATION_ALARM:
                    onLocationAlarm(context);
                    break;
                case ACTION_WIFI_SCAN:
                    WifiScanner.onWifiScanAlarm(context);
                    // Rescheduled only while scanning is available, so once it stops being
                    // available the repeating alarm is no longer renewed.
                    if (WifiScanner.isWifiScanAvailable(context)) {
                        AlarmScheduler.scheduleRepeatingAlarm(context, WifiScanner.getScanInterval(context), ACTION_WIFI_SCAN);
                    }
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    WifiScanner.onWifiScanResult(context);
                    break;
                case ACTION_TRIGGER_LIST:
                    // Old data is removed before the trigger list is processed.
                    DeviceDataManager.deleteOldData(context);
                    DeviceDataManager.onTriggerListAlarm(context);
                    break;
                case ACTION_EVENT_SEND:
                    EventTracker.onEventSendAlarm(context, intent);
                    // Only sends started by the alarm schedule the next one, so sends from other
                    // triggers do not start extra alarm chains.
                    if ("alarm".equals(EventTracker.getSendTrigger(context, intent))) {
                        AlarmScheduler.scheduleRandomizedAlarm(context, ManagerInitializer.EVENT_SEND_INTERVAL, ACTION_EVENT_SEND);
                    }
                    break;
                case ACTION_CHECK_CONDITION:
                    EventActionHandler.onCheckCondition(context, intent);
                    break;
                case ACTION_UPDATE_CONDITION:
                    EventActionHandler.onUpdateCondition(context);
                    break;
                case ACTION_SEND_USER_STATUS:
                    sendUserStatus(context);
                    break;
                default:
                    break;
            }
        } catch (IOException | JSONException | SdkException e) {
            PLog.e(e);
        }
    }

    private static void sendUserStatus(Context context) throws IOException, JSONException {
        if (SdkPreferences.getPopinfoId(context) == null) {
            return;
        }
        // With push on and location off the query is "?push_enabled=1&location_enabled=0".
        String query = "?push_enabled=" + (SdkPreferences.isPushEnabled(context) ? 1 : 0)
                + "&location_enabled=" + (SdkPreferences.isLocationEnabled(context) ? 1 : 0);
        new UsersStatusApiRequest(context, query).execute();
    }

    /**
     * 最新の位置情報を送り、サーバーが返した間隔で次のアラームを設定します。
     */
    private static void onLocationAlarm(Context context) throws IOException, JSONException, SdkException {
        // Returning here sets no next alarm, so the location chain stops until something else
        // schedules it again.
        if (!MetaDataSettings.usesGpsLocation(context) || !SdkPreferences.isLocationAccessEnabled(context)
                || SdkPreferences.getPopinfoId(context) == null) {
            return;
        }
        long interval = DEFAULT_LOCATION_INTERVAL;
        Location location = LocationProvider.getLatestLocation(context);
        // With no location, the callback and upload are skipped and the next attempt comes after
        // the one-hour default.
        if (location != null) {
            CallbackDispatcher.dispatchLocationUpdate(context, location);
            // The server's interval is in seconds; if the request throws, setAlarm is never
            // reached and no next alarm is set.
            interval = new LocationUpsertApiRequest(context, location).execute();
        }
        // Uses the elapsed-realtime clock; an interval of 1800 seconds fires 1,800,000 ms from
        // now.
        AlarmScheduler.setAlarm(context, SystemClock.elapsedRealtime() + interval * 1000L, ACTION_LOCATION_ALARM);
    }
}
