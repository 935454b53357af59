/*
 * One notification read from a row of the messages table, copied into public fields by the Cursor
 * constructor.
 */
package jp.quavalor.popinfo.sdk.data;

import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * Pop Info の通知内容です。messages テーブルの1行から作られます。
 */
public class PopinfoMessage {
    public long id;
    public String icon;
    public String shop;
    public String title;
    public String contentType;
    public String content;
    public String url;
    public String category;
    public long sentTime;
    public boolean read;

    /**
     * The cursor must already be on a row and hold every column named here; getColumnIndexOrThrow
     * throws IllegalArgumentException for a missing column.
     */
    public PopinfoMessage(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
        shop = cursor.getString(cursor.getColumnIndexOrThrow("shop"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        contentType = cursor.getString(cursor.getColumnIndexOrThrow("content_type"));
        content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        sentTime = cursor.getLong(cursor.getColumnIndexOrThrow("sent"));
        // The read flag is stored as an integer, and any nonzero value means read.
        read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0;
    }
}
