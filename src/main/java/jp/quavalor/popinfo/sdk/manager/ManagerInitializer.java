/*
 * Starts the SDK's background work after opt-in. It sends the user status, schedules the periodic
 * event upload, updates the trigger list, and starts the location alarm when the manifest enables
 * GPS.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.content.Context;

import jp.quavalor.popinfo.sdk.common.AlarmScheduler;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.device.DeviceDataManager;

/**
 * オプトインの後に SDK のバックグラウンド処理を始めます。
 */
public final class ManagerInitializer {

    /** 計測イベントを定期送信する間隔 */
    static final long EVENT_SEND_INTERVAL = 6 * 60 * 60 * 1000L;

    private ManagerInitializer() {}

    public static void initialize(Context context) {
        // プッシュと位置情報の設定をサーバーへ
        SdkUtils.sendIntentAction(context, WorkIntentHandler.ACTION_SEND_USER_STATUS);
        // The interval is 6 × 60 × 60 × 1000 = 21,600,000 ms, or six hours.
        AlarmScheduler.scheduleRandomizedAlarm(context, EVENT_SEND_INTERVAL, WorkIntentHandler.ACTION_EVENT_SEND);
        DeviceDataManager.updateTriggerList(context);
        if (MetaDataSettings.usesGpsLocation(context)) {
            SdkUtils.sendIntentAction(context, WorkIntentHandler.ACTION_LOCATION_ALARM);
        }
    }
}
