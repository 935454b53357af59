/*
 * Prunes the local SQLite tables, runs the trigger-list API request when its alarm fires, and
 * sends the trigger-list intent. It sends that intent only when Wi-Fi or beacon scanning is
 * available and triggers are enabled in the SDK preferences.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.net.TriggerListApiRequest;

/**
 * 端末内データの削除やトリガー実行リストの取得を行います。
 */
public final class DeviceDataManager {
    /**
     * 端末に保存されている古いレコードを削除します。
     * @param context コンテキスト
     */
    public static void deleteOldData(Context context) {
        PLog.d("deleteOldData()");

        try {
            SQLiteDatabase rw = DatabaseHelper.openDatabase(context);
            // Keeps only the newest 10000 sent rows: the subquery picks the info_id at offset
            // 10000 in descending order, and that row and every older one are deleted. With 10001
            // rows the oldest one goes. With 10000 rows or fewer the subquery yields no row, the
            // comparison is NULL and nothing is deleted.
            rw.delete("sent", "info_id <= (SELECT info_id FROM sent ORDER BY info_id DESC LIMIT 1 OFFSET 10000)",  null);
            // Deletes do_not_retry rows whose start..end window does not contain the current epoch
            // milliseconds, which covers windows that have already ended and windows that have not
            // yet begun.
            rw.delete("do_not_retry", System.currentTimeMillis() + " NOT BETWEEN start AND end",  null);
        } catch (SQLException e) {
            PLog.e(e);
        }
    }

    /**
     * バックグランドでのトリガー実行リスト取得のアラームイベントを受信時の挙動を提供します。
     * @param context コンテキスト
     */
    public static void onTriggerListAlarm(Context context) {
        PLog.d("onTriggerListAlarm()");
        PLog.i("Start TriggerList API request");

        try {
            TriggerListApiRequest request = new TriggerListApiRequest(context);
            request.execute();
        } catch (IOException e) {
            PLog.e(e);
        }
    }

    /**
     * バックグランドでのトリガー実行リスト取得の利用可能状態を確認します。
     * @param context コンテキスト
     * @return true の場合は、実行が許可されている場合です
     */
    public static boolean isTriggerListAvailable(Context context) {
        // At least one scan source must be available, and the trigger preference must also be on.
        return (WifiScanner.isWifiScanAvailable(context) || BeaconScanner.isScanAvailable(context)) && SdkPreferences.isTriggerEnabled(context);
    }

    /**
     * トリガー実行リストの取得予約を行います。
     * @param context コンテキスト
     */
    public static void updateTriggerList(Context context) {
        PLog.d("updateTriggerList()");

        if (isTriggerListAvailable(context) == true) {
            SdkUtils.sendIntentAction(context, "jp.quavalor.popinfo.sdk.action.TRIGGER_LIST");
        }
    }
}
