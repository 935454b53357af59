/*
 * Binds each cursor row of stored push messages to the platform two-line list item. The title
 * column goes in the first line, and the sent time, turned into friendly text by the base adapter,
 * goes in the second. The read value and the title view are passed to setPopinfoListStyle for
 * styling.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseListAdapter;

/**
 * ZendazoPopinfoList の行。端末に保存されたメッセージのタイトルと届いた時刻を示し、既読かで色を変える。
 */
public class MessageCursorAdapter extends PopinfoBaseListAdapter {

    public MessageCursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView title = view.findViewById(android.R.id.text1);
        // getColumnIndexOrThrow makes a cursor that lacks the TITLE, SENT_TIME or READ column fail
        // with IllegalArgumentException instead of reading a wrong column.
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                getFriendlyTime(context, cursor.getLong(cursor.getColumnIndexOrThrow(SENT_TIME))));
        setPopinfoListStyle(context, view, title, cursor.getLong(cursor.getColumnIndexOrThrow(READ)));
    }
}
