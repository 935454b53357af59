/*
 * SQLite database "popinfoEvent.db", schema version 1. It holds event-action conditions, their
 * active periods and usage counts, stay_list rows for beacons in range, and whitelist thresholds.
 * The static accessors share one lazily created helper.
 */
package jp.quavalor.popinfo.sdk.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * イベントアクションの条件と、ビーコンの滞在記録のデータベースです。
 */
public final class EventDatabase extends SQLiteOpenHelper {

    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, "popinfoEvent.db", null, 1);
    }

    /**
     * Synchronized lazy creation with the application context, so every caller gets the same
     * helper and no Activity is kept.
     */
    private static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        return getInstance(context).getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Limits default to -1, which EventCondition treats as "no limit", and new conditions
        // start active (is_active = 1).
        db.execSQL("CREATE TABLE condition (condition_id INTEGER PRIMARY KEY, event_name TEXT NOT NULL"
                + ", is_active INTEGER DEFAULT 1, max_total_count INTEGER DEFAULT -1, max_total_count_per_day INTEGER DEFAULT -1)");
        // A condition can have several period rows, because condition_id is not unique in this
        // table.
        db.execSQL("CREATE TABLE condition_period (condition_id INTEGER NOT NULL, start_time INTEGER, end_time INTEGER)");
        // Counts live in their own table, one row per condition, and start at 0.
        db.execSQL("CREATE TABLE condition_count (condition_id INTEGER PRIMARY KEY, total_count INTEGER DEFAULT 0"
                + ", total_count_per_day INTEGER DEFAULT 0)");
        // event_value is the primary key, so each reading value has at most one stay row.
        db.execSQL("CREATE TABLE stay_list (event_value TEXT PRIMARY KEY, event_category TEXT, rssi_out INTEGER"
                + ", max_rssi INTEGER, updated INTEGER)");
        db.execSQL("CREATE TABLE whitelist (category TEXT, value TEXT, rssi_out INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
