/*
 * Downloads the event-action condition list for this app and user, then replaces the stored
 * conditions and their periods in one transaction. The URL template goes through DomainResolver,
 * and its two %s are filled with the POPINFO_APP_ID meta-data and the popinfo ID. Counter rows for
 * condition IDs that are still present keep their counts, new IDs start at zero, and counters of
 * removed conditions are deleted. Any JSON error rolls back the whole transaction, so the earlier
 * tables stay as they were.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.event.EventDatabase;
import jp.quavalor.popinfo.sdk.exception.ApiException;

/**
 * イベントアクションの条件一覧を取得して保存し直します。表示回数は条件が残る限り引き継ぎます。
 */
public class ConditionUpdateRequest extends ApiRequest<JSONObject> {

    public ConditionUpdateRequest(Context context) {
        super(context);
    }

    @Override
    protected JSONObject fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://event-action.popinfo.jp/v1/conditions/android/%s/%s/");
        return get(String.format(resolvedUrl, MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID"),
                SdkPreferences.getPopinfoId(context)));
    }

    @Override
    protected void handleResponse(Context context, JSONObject response) throws ApiException {
        SQLiteDatabase db = EventDatabase.getWritableDatabase(context);
        db.beginTransaction();
        try {
            // Read before the deletes, so a response without "conditions" throws before any table
            // changes.
            JSONArray conditions = response.getJSONArray("conditions");
            db.delete("condition", null, null);
            db.delete("condition_period", null, null);
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                long id = condition.getLong("condition_id");
                ContentValues values = new ContentValues();
                values.put("condition_id", id);
                // イベント名は JSON 配列の文字列で持ち、'"名前"' の部分一致で探す
                values.put("event_name", condition.getJSONArray("event_names").toString());
                // Missing fields default to active and to -1 for both count limits.
                values.put("is_active", condition.optBoolean("is_active", true) ? 1 : 0);
                values.put("max_total_count", condition.optInt("max_total_count", -1));
                values.put("max_total_count_per_day", condition.optInt("max_total_count_per_day", -1));
                db.insertOrThrow("condition", null, values);

                JSONArray periods = condition.getJSONArray("periods");
                for (int j = 0; j < periods.length(); j++) {
                    ContentValues period = new ContentValues();
                    period.put("condition_id", id);
                    period.put("start_time", periods.getJSONObject(j).getLong("start_time"));
                    period.put("end_time", periods.getJSONObject(j).getLong("end_time"));
                    db.insertOrThrow("condition_period", null, period);
                }

                ContentValues count = new ContentValues();
                count.put("condition_id", id);
                count.put("total_count", 0);
                count.put("total_count_per_day", 0);
                // CONFLICT_IGNORE makes a conflicting insert a no-op, so a counter row already
                // stored for this ID keeps its counts.
                db.insertWithOnConflict("condition_count", null, count, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Runs after all inserts so it removes only counters whose condition is gone from the
            // new list.
            db.execSQL("DELETE FROM condition_count WHERE condition_id NOT IN (SELECT condition_id FROM condition)");
            // The commit happens only when every row was written; a JSON error or a failing
            // insertOrThrow skips it and endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            throw new ApiException(e);
        } finally {
            db.endTransaction();
        }
    }
}
