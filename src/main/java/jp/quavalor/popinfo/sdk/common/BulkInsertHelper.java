/*
 * Inserts a list of rows into one table, and insertOrThrow makes the first failed insert throw.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class BulkInsertHelper {

  public static void insertAll(SQLiteDatabase database, String tableName, List<ContentValues> values) {
    // Inside the caller's transaction, or for zero or one row, rows go in directly; otherwise all
    // inserts share one transaction, committed only if none of them throws.
    if (database.inTransaction() || values.size() <= 1) {
      for (ContentValues value : values) {
        database.insertOrThrow(tableName, null, value);
      }
    }else{
      database.beginTransaction();
      try {
        for (ContentValues value : values) {
          database.insertOrThrow(tableName, null, value);
        }
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    }
  }
}
