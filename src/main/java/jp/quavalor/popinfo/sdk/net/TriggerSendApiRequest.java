/*
 * Reports beacon trigger events to the server and records the server's verdict for each info ID.
 * The constructor turns the map of readings into a triggers array of info_id and event pairs, plus
 * a timestamp taken at construction. fetch posts that payload to a URL built from the app ID
 * meta-data and the stored ID. handleResponse writes each processed entry into the sent or
 * do_not_retry table in one transaction.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.device.BeaconReading;
import jp.quavalor.popinfo.sdk.device.DatabaseHelper;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerSendApiRequest extends ApiRequest<JSONObject> {
    private JSONObject payload = new JSONObject();

    public TriggerSendApiRequest(Context context, HashMap<Long, BeaconReading> beaconReadings)
            throws JSONException {
        super(context);

        JSONArray triggers = new JSONArray();
        JSONObject trigger;
        // HashMap iteration order is unspecified, so the array order does not follow the order of
        // the readings. Map keys are unique, so each info ID appears once.
        for (Map.Entry<Long, BeaconReading> entry : beaconReadings.entrySet()) {
            trigger = new JSONObject();
            trigger.put("info_id", entry.getKey());
            trigger.put("event", entry.getValue().getEvent());
            triggers.put(trigger);
        }

        payload.put("triggers", triggers);
        payload.put("timestamp", currentTimestamp());
    }

    @Override
    protected void handleResponse(Context context, JSONObject response) throws ApiException {
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.openDatabase(context);
            db.beginTransaction();

            JSONArray array = response.getJSONArray("processed");
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject info = array.getJSONObject(i);

                ContentValues values = new ContentValues();
                values.put("info_id", info.getLong("info_id"));

                String status = info.getString("status");
                String tableName;
                // Rows for sent hold only info_id. Rows for do_not_retry also get a window from
                // now to now plus interval seconds: interval 600 gives an end 600000 ms after
                // start. Any other status is skipped.
                if ("sent".equals(status)) {
                    tableName = "sent";
                } else if ("do_not_retry".equals(status)) {
                    tableName = "do_not_retry";

                    long now = System.currentTimeMillis();
                    values.put("start", now);
                    // The 1000L factor makes the product a long, so large intervals cannot
                    // overflow int.
                    values.put("end", now + info.getInt("interval") * 1000L);
                } else {
                    continue;
                }

                // replaceOrThrow replaces any row that conflicts on a unique constraint. It throws
                // SQLiteException on other failures, which is logged below, and the whole batch
                // rolls back.
                db.replaceOrThrow(tableName, null, values);
            }

            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            // Logged only. The caller is not told.
            PLog.e(ex);
        } catch (JSONException ex) {
            // A malformed reply is rolled back in finally and rethrown as ApiException.
            throw new ApiException(ex);
        } finally {
            if (db != null) db.endTransaction();
        }
    }

    @Override
    protected synchronized JSONObject fetch(Context context) throws IOException {
        String appId = MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");
        String popinfoId = SdkPreferences.getPopinfoId(context);
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/trigger/send/android/%s/%s/");
        String url = String.format(
                resolvedUrl,
                appId, popinfoId);
        return post(url, payload);
    }
}
