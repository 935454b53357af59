/*
 * Reads every row of the stay_list table and posts them as one stays array with a timestamp. The
 * path is keyed by the stored ID only. The database read finishes, and the cursor closes, before
 * the network call starts.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.event.EventDatabase;
import jp.quavalor.popinfo.sdk.event.StayRecord;
import jp.quavalor.popinfo.sdk.exception.ApiException;

/**
 * 滞在中の一覧 (stay_list) を送ります。
 */
public class StaySender extends ApiRequest<JSONObject> {

    public StaySender(Context context) {
        super(context);
    }

    public void send() throws IOException {
        execute();
    }

    @Override
    protected JSONObject fetch(Context context) throws IOException {
        JSONArray stays = new JSONArray();
        // There is no selection or order, so the whole table goes out in cursor order; an empty
        // table sends an empty array.
        Cursor cursor = EventDatabase.getReadableDatabase(context).query("stay_list", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                StayRecord stay = new StayRecord(cursor);
                stays.put(new JSONObject()
                        .put("event_value", stay.eventValue)
                        .put("event_category", stay.eventCategory)
                        .put("max_rssi", stay.maxRssi));
            }
        } catch (JSONException e) {
            // The finally block still closes the cursor on this path.
            throw new ApiException(e);
        } finally {
            cursor.close();
        }
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://events.popinfo.jp/api/3.0/stays/android/%s/");
        try {
            // Unlike EventSender, nothing checks the app ID first; only the stored ID fills the
            // path.
            return post(String.format(resolvedUrl, SdkPreferences.getPopinfoId(context)),
                    new JSONObject().put("stays", stays).put("timestamp", currentTimestamp()));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
