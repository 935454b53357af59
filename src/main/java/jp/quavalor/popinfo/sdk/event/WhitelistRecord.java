/*
 * One whitelist row, of which only rssi_out is read; the cursor must contain that column.
 */
package jp.quavalor.popinfo.sdk.event;

import android.database.Cursor;

/**
 * whitelist の1行です。rssiOut を下回ると滞在の終わりとみなします。
 */
public class WhitelistRecord {
    public int rssiOut;

    public WhitelistRecord(Cursor cursor) {
        rssiOut = cursor.getInt(cursor.getColumnIndexOrThrow("rssi_out"));
    }
}
