/*
 * One event-action condition with its usage counts and limits. It is filled from a cursor whose
 * columns come from both the condition and condition_count tables.
 */
package jp.quavalor.popinfo.sdk.event;

import android.database.Cursor;

/**
 * イベントアクションの条件1件と、その表示回数です (-1 は上限なし)。
 */
public class EventCondition {
    public long conditionId;
    public String eventName;
    public int totalCount;
    public int maxTotalCount;
    public int totalCountPerDay;
    public int maxTotalCountPerDay;

    /**
     * No single table has all six columns, so the cursor must come from a query that joins them; a
     * missing column throws IllegalArgumentException.
     */
    public EventCondition(Cursor cursor) {
        conditionId = cursor.getLong(cursor.getColumnIndexOrThrow("condition_id"));
        eventName = cursor.getString(cursor.getColumnIndexOrThrow("event_name"));
        totalCount = cursor.getInt(cursor.getColumnIndexOrThrow("total_count"));
        maxTotalCount = cursor.getInt(cursor.getColumnIndexOrThrow("max_total_count"));
        totalCountPerDay = cursor.getInt(cursor.getColumnIndexOrThrow("total_count_per_day"));
        maxTotalCountPerDay = cursor.getInt(cursor.getColumnIndexOrThrow("max_total_count_per_day"));
    }
}
