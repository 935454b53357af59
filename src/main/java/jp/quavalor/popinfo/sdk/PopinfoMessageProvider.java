/*
 * Content provider over one SQLite table of pushed messages. onCreate registers the two paths
 * under the package-specific authority. Every query, update and delete goes through where, which
 * turns a messages/ID URI into an _id filter and rejects unknown URIs. Each write notifies
 * observers of the given URI, and query registers its cursors on that URI, so list screens
 * refresh. updateReadFlag and limitMessages are static helpers that go through the ContentResolver
 * rather than the database.
 */
package jp.quavalor.popinfo.sdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import jp.quavalor.popinfo.sdk.common.MessagesContract;

/**
 * 受信したメッセージを保存するコンテンツプロバイダです。
 * authority は「パッケージ名.popinfo」、パスは messages と messages/ID です。
 */
public class PopinfoMessageProvider extends ContentProvider {

    /** 保存するメッセージの最大件数（送信日時の新しい順） */
    private static final int MAX_MESSAGES = 100;

    /**
     * Codes returned by the UriMatcher. Anything else matches NO_MATCH.
     */
    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;

    private UriMatcher matcher;
    private SQLiteOpenHelper helper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1. Raising it runs onUpgrade.
            super(context, "popinfo_messages.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE messages (" + BaseColumns._ID + " INTEGER PRIMARY KEY"
                    + ",type TEXT,test TEXT,shop TEXT,icon TEXT,title TEXT,content_type TEXT,content TEXT"
                    + ",url TEXT,sent INTEGER,category TEXT,read INTEGER DEFAULT 0,visible INTEGER DEFAULT 1)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table and every stored message instead of migrating them.
            db.execSQL("DROP TABLE IF EXISTS messages");
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        String authority = getContext().getPackageName() + ".popinfo";
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority, "messages", MESSAGES);
        matcher.addURI(authority, "messages/#", MESSAGE_ID);
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private String where(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case MESSAGES:
                return selection;
            case MESSAGE_ID:
                String byId = BaseColumns._ID + " = " + ContentUris.parseId(uri);
                return selection == null ? byId : byId + " AND (" + selection + ")";
            default:
                // Any other URI throws, which also stops insert, update and delete on unknown
                // paths.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("messages", projection, where(uri, selection), selectionArgs,
                null, null, sortOrder == null ? "sent DESC" : sortOrder);
        // Lets the cursor see notifyChange calls that the write methods make on the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return matcher.match(uri) == MESSAGE_ID
                ? "vnd.android.cursor.item/vnd.popinfo.message"
                : "vnd.android.cursor.dir/vnd.popinfo.message";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = helper.getWritableDatabase().insert("messages", null, values);
        // SQLiteDatabase.insert returns -1 on failure. Callers then get null, and no change is
        // notified.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(MessagesContract.messagesUri(getContext()), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("messages", where(uri, selection), selectionArgs);
        // Observers are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("messages", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * 既読フラグを更新します。
     *
     * @return 更新した件数
     */
    public static int updateReadFlag(Context context, String id, int read) {
        ContentValues values = new ContentValues();
        values.put("read", read);
        // Returns 0 when no row has that ID. The ID is bound as a string argument, and "42" still
        // matches the integer key 42.
        return context.getContentResolver().update(MessagesContract.messagesUri(context), values,
                BaseColumns._ID + " = ?", new String[]{id});
    }

    /**
     * 送信日時の新しい順に最大件数を超えたメッセージを削除します。
     */
    public static void limitMessages(Context context) {
        // Keeps the MAX_MESSAGES newest rows by sent and deletes the rest. With 105 rows the 5
        // oldest go, and with 100 or fewer nothing is deleted.
        context.getContentResolver().delete(MessagesContract.messagesUri(context),
                BaseColumns._ID + " NOT IN (SELECT " + BaseColumns._ID + " FROM messages ORDER BY sent DESC LIMIT ?)",
                new String[]{String.valueOf(MAX_MESSAGES)});
    }
}
