/*
 * Base cursor adapter for a message list. Subclasses supply newView and bindView and read each row
 * by the protected column-name constants. They call the two final helpers: one formats a sent time
 * through SdkUtils, the other colours a row by its read flag.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkUtils;

/**
 * メッセージ一覧用のAdapterです。
 * 独自のリスト表示をする場合は、このクラスを拡張することで
 * データの取り扱いを容易にします。
 */
public class PopinfoBaseListAdapter extends CursorAdapter {

    /**
     * Column names that subclasses look up in the cursor; they must match the columns the cursor
     * actually holds.
     */
    protected static final String ICON = "icon";
    protected static final String SHOP = "shop";
    protected static final String TITLE = "title";
    protected static final String CONTENT_TYPE = "content_type";
    protected static final String CONTENT = "content";
    protected static final String URL = "url";
    protected static final String SENT_TIME = "sent";
    protected static final String READ = "read";
    protected static final String VISIBLE = "visible";

    public PopinfoBaseListAdapter(Context context, Cursor c) {
        // Passing false turns off auto-requery, so refreshing the cursor after data changes is
        // left to whoever owns it.
        super(context, c, false);
    }

    /**
     * Left empty for subclasses; as it stands, no row data is drawn.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // サブクラスで実装して下さい。
    }

    /**
     * 渡されたミリタイムを「時間前」などの何時を表す文字列に変更します。
     *
     * @param context コンテキスト
     * @param sentTime ミリタイム
     * @return 時間
     */
    protected final String getFriendlyTime(Context context, long sentTime) {
        return SdkUtils.formatFriendlyTime(context, sentTime);
    }

    /**
     * Returns null, so a subclass must override it or rows get no view at all.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // サブクラスで実装して下さい。
        return null;
    }

    /**
     * 既読・未読の状態に応じた背景色の設定を行います。
     *
     * @param context コンテキスト
     * @param view 既読・未読の状態を反映したいビュー
     * @param title タイトル
     * @param read 既読か未読か（=0なら未読）
     */
    protected final void setPopinfoListStyle(final Context context, final View view,
                                             final TextView title, final Long read) {
        try {
            int color;
            int titleColor;
            // Zero means unread, and any other value picks the read colours; for example, read = 1
            // selects popinfo_list_row_read and popinfo_list_text_read_title.
            if (read == 0) {
                // Colours are looked up by resource name through SdkUtils, not through R
                // constants.
                color = SdkUtils.getResourceId(context, "popinfo_list_row_unread", "color");
                titleColor = SdkUtils.getResourceId(context,
                        "popinfo_list_text_unread_title", "color");
            } else {
                color = SdkUtils.getResourceId(context, "popinfo_list_row_read", "color");
                titleColor = SdkUtils.getResourceId(context,
                        "popinfo_list_text_read_title", "color");
            }
            view.setBackgroundColor(ContextCompat.getColor(context, color));
            title.setTextColor(ContextCompat.getColor(context, titleColor));
        } catch (Resources.NotFoundException e) {
            PLog.e(e);
        }
    }
}
