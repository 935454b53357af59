/*
 * Reads and updates stored messages through the content resolver at MessagesContract.messagesUri,
 * and every list it returns is ordered newest "sent" first. A segment array becomes a
 * parameterized "category IN (...)" clause, and and() joins that clause with the optional visible
 * filter. The overwriting query first rewrites every row's visible flag from the segment match and
 * then reads without the segment clause, so later visibleOnly reads and countUnread see the same
 * selection. The list, single-row and count helpers close their own cursors, but callers of
 * queryMessageCursor must close the cursor it returns.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import jp.quavalor.popinfo.sdk.common.MessagesContract;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.data.PopinfoMessage;
import jp.quavalor.popinfo.sdk.net.InfoListApiRequest;

/**
 * 保存されたメッセージの読み出しと更新です（送信日時の新しい順）。
 * 配信先セグメントはメッセージのカテゴリで絞り込みます。
 */
public final class MessageRepository {

    private MessageRepository() {}

    /**
     * セグメントの条件。null と null だけの配列は絞り込みなしです。
     */
    private static String segmentSelection(String[] segments, List<String> args) {
        if (segments == null) {
            return null;
        }
        StringBuilder in = new StringBuilder();
        for (String segment : segments) {
            if (segment != null) {
                // Null entries are skipped so the number of placeholders always equals the number
                // of args; for example {"a", null, "b"} gives "?,?" with args ["a", "b"].
                in.append(in.length() == 0 ? "?" : ",?");
                args.add(segment);
            }
        }
        // When nothing was added, null is returned instead of an empty "IN ()", and and() then
        // treats it as no condition.
        return in.length() == 0 ? null : "category IN (" + in + ")";
    }

    /**
     * A null operand means no condition; each side is wrapped in parentheses so an OR inside one
     * side cannot bind across the AND.
     */
    private static String and(String a, String b) {
        if (a == null) return b;
        if (b == null) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    public static Cursor queryMessageCursor(Context context, boolean visibleOnly) {
        return queryMessageCursor(context, null, false, visibleOnly);
    }

    /**
     * @param isOverwrite true のとき、セグメントに合うかで各メッセージの表示フラグを書き換えてから読みます
     * @param visibleOnly true のとき表示フラグの立ったメッセージだけ
     */
    public static Cursor queryMessageCursor(Context context, String[] segments, boolean isOverwrite, boolean visibleOnly) {
        List<String> args = new ArrayList<>();
        String segment = segmentSelection(segments, args);
        // Converted once so the same array serves both the overwrite update and the final query;
        // it is empty when there are no segments.
        String[] segmentArgs = args.toArray(new String[0]);
        if (isOverwrite) {
            ContentValues hidden = new ContentValues();
            hidden.put("visible", 0);
            ContentValues shown = new ContentValues();
            shown.put("visible", 1);
            // Clearing every row before setting the matching ones is required, otherwise rows that
            // no longer match would keep visible = 1; when the segment clause is null the second
            // update selects every row, so all messages become visible.
            context.getContentResolver().update(MessagesContract.messagesUri(context), hidden, null, null);
            context.getContentResolver().update(MessagesContract.messagesUri(context), shown, segment, segmentArgs);
            // After the overwrite the match is stored in the visible flag, so the read drops the
            // category clause and filters only through visibleOnly.
            segment = null;
            segmentArgs = null;
        }
        // Example: segments {"a"}, no overwrite, visibleOnly true gives "(category IN (?)) AND
        // (visible = 1)" with args ["a"]; with null segments and visibleOnly false the selection
        // is null and every row is returned.
        return context.getContentResolver().query(MessagesContract.messagesUri(context), null,
                and(segment, visibleOnly ? "visible = 1" : null), segmentArgs, "sent DESC");
    }

    public static List<PopinfoMessage> queryMessages(Context context, boolean visibleOnly) {
        return queryMessages(context, null, visibleOnly);
    }

    public static List<PopinfoMessage> queryMessages(Context context, String[] segments, boolean visibleOnly) {
        List<PopinfoMessage> list = new ArrayList<>();
        // Passes false for isOverwrite, so building a list never changes visible flags.
        Cursor cursor = queryMessageCursor(context, segments, false, visibleOnly);
        if (cursor != null) {
            try {
                // A null cursor yields an empty list; the finally closes the cursor even if
                // building a PopinfoMessage throws.
                while (cursor.moveToNext()) {
                    list.add(new PopinfoMessage(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public static PopinfoMessage findMessage(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(MessagesContract.messagesUri(context), null,
                BaseColumns._ID + " = ?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Returns null when no row has this _ID.
            return cursor.moveToFirst() ? new PopinfoMessage(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static boolean markAsRead(Context context, long id) {
        // True only when the provider reports at least one updated row, so an unknown ID gives
        // false.
        return PopinfoMessageProvider.updateReadFlag(context, String.valueOf(id), 1) > 0;
    }

    /**
     * 表示中の未読メッセージの件数
     */
    public static int countUnread(Context context) {
        // Only _ID is projected because just the row count is used; a null cursor counts as zero.
        Cursor cursor = context.getContentResolver().query(MessagesContract.messagesUri(context),
                new String[]{BaseColumns._ID}, "read = 0 AND visible = 1", null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * カーソルの各行の表示フラグを included の同じ位置の値にします。
     */
    public static boolean updateVisible(Context context, Cursor cursor, boolean[] included) {
        // An empty cursor is a success with nothing updated; moveToFirst also rewinds, so
        // included[0] always belongs to the first row whatever the cursor's position was, and
        // included must hold at least one entry per row.
        if (!cursor.moveToFirst()) {
            return true;
        }
        int index = cursor.getColumnIndexOrThrow(BaseColumns._ID);
        int position = 0;
        do {
            ContentValues values = new ContentValues();
            values.put("visible", included[position++] ? 1 : 0);
            // Stops at the first row whose update does not touch exactly one row and returns
            // false; rows already handled keep their new flag.
            if (context.getContentResolver().update(MessagesContract.messagesUri(context), values,
                    BaseColumns._ID + " = ?", new String[]{cursor.getString(index)}) != 1) {
                return false;
            }
        } while (cursor.moveToNext());
        return true;
    }

    /**
     * 指定のテンプレートを契機にメッセージ一覧をサーバーから取り込みます。
     *
     * @return 取得した一覧、失敗時は null
     */
    public static Object findTemplate(Context context, String name) {
        try {
            // Only IOException is logged and turned into null; any other exception from the
            // request reaches the caller.
            return new InfoListApiRequest(context, name).execute();
        } catch (IOException e) {
            PLog.e(e);
            return null;
        }
    }
}
