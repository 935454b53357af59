/*
 * Owns the SDK's SQLite database through a single helper per process, reached via getInstance.
 * onCreate builds the full version 3 schema. onUpgrade adds the tables that later versions
 * introduced, or for any other old version drops and rebuilds everything. The static helpers write
 * and delete rows in the events table and return false instead of throwing when SQLite fails.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PopinfoDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created from the first context passed; contexts from later calls are ignored.
     */
    private static PopinfoDatabaseHelper instance;

    private PopinfoDatabaseHelper(final Context context) {
        // Schema version 3; raising it needs a matching case in onUpgrade.
        super(context, "popinfoWifi.db", null, 3);
    }

    public static synchronized PopinfoDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new PopinfoDatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A fresh install gets every table at once, including those added in versions 2 and 3.
        db.execSQL("create table if not exists tb_ssids (seqno INTEGER PRIMARY KEY AUTOINCREMENT,info_id text,essid text,bssid text,level integer)");
        db.execSQL("create table if not exists tb_periods (seqno INTEGER PRIMARY KEY AUTOINCREMENT,info_id text,start integer,end integer)");
        db.execSQL("create table if not exists tb_sendInfo (info_id text primary key,start integer,end integer)");
        db.execSQL("create table if not exists tb_retryInfo (info_id text primary key, retryaftertime integer)");

        // ver2
        // イベントアクション用のテーブル
        createEventsTable(db);

        // ver3
        // Wi-Fi情報用のテーブル
        createWifiInTable(db);
    }

    void createEventsTable(final SQLiteDatabase db) {
        // イベントアクション用のテーブル
        //note:id,name,value,timestamp
        db.execSQL("CREATE TABLE if not exists events (" +
                "id integer PRIMARY KEY AUTOINCREMENT" +
                ",name TEXT NOT NULL" +
                ",value TEXT DEFAULT ''" +
                ",timestamp integer NOT NULL" +
                ");");
    }

    /**
     * The index it builds is on events and lacks IF NOT EXISTS, so this must run after
     * createEventsTable and only once per database.
     */
    void createWifiInTable(final SQLiteDatabase db) {
        // Wi-Fi情報用のテーブル(note:seqno, essid, bssid, level)
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_wifiIn (seqno INTEGER PRIMARY KEY,essid text,bssid text,level integer)");

        // eventsテーブルのインデックスもここで作成する
        db.execSQL("CREATE INDEX events_timestamp_index ON events (timestamp);");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        // Case 1 has no break, so a version 1 database gets the events table, then tb_wifiIn and
        // the index; a version 2 database gets only the latter.
        switch (oldVersion) {
            case 1:
                // ver2
                createEventsTable(db);
            case 2:
                // ver3
                createWifiInTable(db);
                return;
            default:
                // 不明バージョンの場合は、全削除
                // note:既存のテーブルを全て削除
                db.execSQL("drop table if exists tb_ssids");
                db.execSQL("drop table if exists tb_periods");
                db.execSQL("drop table if exists tb_sendInfo");
                db.execSQL("drop table if exists tb_retryInfo");

                // ver2
                db.execSQL("drop table if exists events");

                // ver3
                db.execSQL("drop table if exists tb_wifiIn");

                onCreate(db);
        }

    }

    /**
     * イベントトラッキングを削除します。
     *
     * @param context    コンテキスト
     * @param eventIds イベントトラッキングcsv(nullの場合は全件削除)
     * @return 結果 bool
     */
    // note:idsにはid文字列のカンマ区切りが入るため、文字列型にする。
    public static boolean clearEventTracking(final Context context, final String eventIds) {
        PLog.d("<ET> DB clearEventTracking()");
        // The deleted-row count is kept only for the log in finally.
        int ret = 0;
        PopinfoDatabaseHelper npdb = PopinfoDatabaseHelper.getInstance(context);
        SQLiteDatabase sqldb = npdb.getWritableDatabase();
        try {
            if (eventIds != null) {
                // eventIds goes into the SQL as is and must be comma-separated ids, e.g.
                // "1,2,3". Null deletes every row; deleting zero rows still returns true.
                ret = sqldb.delete("events", "id IN (" + eventIds + ")", null);
            } else {
                ret = sqldb.delete("events", null, null);
            }
        } catch (Exception e) {
            PLog.e(e);
            // Any SQLite failure, such as malformed ids text, yields false.
            return false;
        } finally {
            PLog.d("<ET> delete=" + ret + ": ids=" + eventIds);
        }

        return true;
    }

    /**
     * イベントトラッキングを保存します。
     *
     * @param context コンテキスト
     * @param name    イベントアクションキー
     * @param value   イベントアクションサブキー
     * @param time    取得時刻
     * @return 結果 bool
     */
    public static boolean addEventTracking(final Context context, final String name, final String value, final long time) {
        PLog.d("<ET> DB addEventTracking()");

        PopinfoDatabaseHelper npdb = PopinfoDatabaseHelper.getInstance(context);
        SQLiteDatabase sqldb = npdb.getWritableDatabase();

        ContentValues cv = new ContentValues();
        try {

            // With a null value the column is left out, so its DEFAULT '' applies; a null name
            // breaks NOT NULL and the insert fails.
            if (value != null) {
                cv.put("name", name);
                cv.put("value", value);
            } else {
                cv.put("name", name);
            }
            cv.put("timestamp", time);

            // insertOrThrow throws rather than returning -1, so the catch reports every failed
            // insert as false.
            sqldb.insertOrThrow("events", null, cv);
        } catch (Exception e) {
            PLog.e(e);
            return false;
        } finally {
            if (PLog.isDebugSdk() && cv.size() > 0) {
                PLog.d("<ET> insert: " + cv.toString());
            }
        }

        return true;
    }
}
