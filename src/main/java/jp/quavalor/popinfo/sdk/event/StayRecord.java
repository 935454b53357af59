/*
 * One stay_list row: the reading's event value and category, its exit threshold and the strongest
 * signal recorded.
 */
package jp.quavalor.popinfo.sdk.event;

import android.database.Cursor;

/**
 * stay_list の1行です。
 */
public class StayRecord {
    public String eventValue;
    public String eventCategory;
    public int rssiOut;
    public int maxRssi;

    /**
     * The cursor must be on a row and include all four columns; the updated column is not read.
     */
    public StayRecord(Cursor cursor) {
        eventValue = cursor.getString(cursor.getColumnIndexOrThrow("event_value"));
        eventCategory = cursor.getString(cursor.getColumnIndexOrThrow("event_category"));
        rssiOut = cursor.getInt(cursor.getColumnIndexOrThrow("rssi_out"));
        maxRssi = cursor.getInt(cursor.getColumnIndexOrThrow("max_rssi"));
    }
}
