/*
 * SQLite database "popinfoDevice.db", schema version 1. It holds trigger definitions per source
 * type and records which info_ids were already sent or must not be retried within a time window.
 * One helper instance is shared through openDatabase, and WifiScanResult.getTriggers reads the
 * wifi, sent and do_not_retry tables together.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * トリガー一覧 (wifi、blu300、ibeacon) と送信記録 (sent、do_not_retry) のデータベースです。
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "popinfoDevice.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. The application context
     * is used so the helper does not hold on to an Activity.
     */
    public static synchronized SQLiteDatabase openDatabase(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // info_id is the primary key, so each trigger can be recorded as sent only once.
        db.execSQL("CREATE TABLE sent (info_id INTEGER PRIMARY KEY)");
        // start and end bound the no-retry window; getTriggers compares them with
        // System.currentTimeMillis(), so they hold milliseconds.
        db.execSQL("CREATE TABLE do_not_retry (info_id INTEGER PRIMARY KEY, start INTEGER, end INTEGER)");
        // For the wifi table, rssi is the minimum signal level that getTriggers accepts for a row.
        db.execSQL("CREATE TABLE wifi (info_id INTEGER, essid TEXT, bssid TEXT, rssi INTEGER)");
        db.execSQL("CREATE TABLE blu300 (info_id INTEGER, decrypt_key TEXT, device_id TEXT, rssi INTEGER)");
        db.execSQL("CREATE TABLE ibeacon (info_id INTEGER, uuid TEXT, major TEXT, minor TEXT, rssi INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
