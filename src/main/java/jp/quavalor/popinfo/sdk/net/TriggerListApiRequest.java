/*
 * Downloads the app's trigger list and replaces the local wifi, blu300 and ibeacon tables with it.
 * fetch issues a conditional GET: applyIfModified sends the stored last-modified time, and
 * saveLastModified stores the new one when the server supplies it. handleResponse compares the
 * reply's hash with the last applied one and does nothing on a match. Otherwise it sorts each
 * info's watch entries by type into row lists and writes them in one transaction. The hash is
 * stored only after that transaction is marked successful.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.common.BulkInsertHelper;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.device.DatabaseHelper;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerListApiRequest extends ApiRequest<JSONObject> {

    public TriggerListApiRequest(Context context) {
        super(context);
    }

    @Override
    protected void handleResponse(Context context, JSONObject response) throws ApiException {
        try {
            // All lists are filled before the database is opened, so a malformed entry throws
            // before any table is cleared.
            List<ContentValues> wifiList = new ArrayList();
            List<ContentValues> blu300List = new ArrayList();
            List<ContentValues> iBeaconList = new ArrayList();

            String hash = response.getString("hash");
            // A matching hash means this list was already applied, so the tables are left as they
            // are.
            if (TextUtils.equals(hash, SdkPreferences.getString(context, "popinfo_last_trigger_list_hash"))) {
                return;
            }

            JSONArray infoArray = response.getJSONArray("infos");
            int len = infoArray.length();
            for (int infoIndex = 0; infoIndex < len; infoIndex++) {
                JSONObject info = infoArray.getJSONObject(infoIndex);
                long infoId = info.getLong("info_id");

                JSONArray triggerList = info.getJSONArray("watch");
                int triggerLen = triggerList.length();
                for (int triggerIndex = 0; triggerIndex < triggerLen; triggerIndex++) {
                    JSONObject trigger = triggerList.getJSONObject(triggerIndex);
                    String type = trigger.getString("type");

                    ContentValues values = new ContentValues();
                    // Every row carries the info_id of its parent entry, so one info with several
                    // watch entries yields several rows.
                    values.put("info_id", infoId);

                    // Types other than WiFi, BLU300 and iBeacon add no row.
                    if (type.equals("WiFi")) {
                        if (trigger.has("essid")) {
                            values.put("essid", trigger.getString("essid"));
                        }
                        if (trigger.has("bssid")) {
                            // bssid here and uuid below are stored in lower case, whatever case
                            // the server sends.
                            values.put("bssid", trigger.getString("bssid").toLowerCase());
                        }
                        if (trigger.has("rssi")) {
                            values.put("rssi", trigger.getInt("rssi"));
                        } else {
                            // -1000 fills rssi when the server gives none. All three types use the
                            // same value.
                            values.put("rssi", -1000);
                        }
                        wifiList.add(values);
                    }

                    if (type.equals("BLU300")) {
                        // decrypt_key is required for BLU300 and uuid is required for iBeacon. A
                        // missing one aborts the whole list with ApiException before any table is
                        // touched.
                        values.put("decrypt_key", trigger.getString("decrypt_key"));
                        if (trigger.has("device_id")) {
                            values.put("device_id", trigger.getString("device_id"));
                        }
                        if (trigger.has("rssi")) {
                            values.put("rssi", trigger.getInt("rssi"));
                        } else {
                            values.put("rssi", -1000);
                        }
                        blu300List.add(values);
                    } else if (type.equals("iBeacon")) {
                        values.put("uuid", trigger.getString("uuid").toLowerCase());
                        if (trigger.has("major")) {
                            values.put("major", trigger.getString("major"));
                        }
                        if (trigger.has("minor")) {
                            values.put("minor", trigger.getString("minor"));
                        }
                        if (trigger.has("rssi")) {
                            values.put("rssi", trigger.getInt("rssi"));
                        } else {
                            values.put("rssi", -1000);
                        }
                        iBeaconList.add(values);
                    }
                }
            }

            SQLiteDatabase db = null;
            try {
                db = DatabaseHelper.openDatabase(context);
                db.beginTransaction();

                // All three tables are cleared and refilled in one transaction, so either the
                // whole new set is committed or the old rows remain. A type with no entries ends
                // with an empty table.
                db.delete("wifi", null, null);
                db.delete("blu300", null, null);
                db.delete("ibeacon", null, null);

                BulkInsertHelper.insertAll(db, "wifi", wifiList);
                BulkInsertHelper.insertAll(db, "blu300", blu300List);
                BulkInsertHelper.insertAll(db, "ibeacon", iBeaconList);

                db.setTransactionSuccessful();

                // The hash is saved only after success is marked. On SQLiteException it is not
                // saved, so the same list is applied again on the next reply.
                SdkPreferences.putString(context, "popinfo_last_trigger_list_hash", hash);
            } catch (SQLiteException ex) {
                // Database errors are logged, not rethrown, so the caller sees no failure.
                PLog.e(ex);
            } finally {
                // Rolls back unless setTransactionSuccessful was reached.
                if (db != null) db.endTransaction();
            }
        } catch (JSONException ex) {
            throw new ApiException(ex);
        }
    }

    @Override
    protected JSONObject fetch(Context context) throws IOException {
        String appId = MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");

        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://static.popinfo.jp/api/3.0/trigger/list/android/%s.json?popinfo_id=%s");
        String url = String.format(
                resolvedUrl,
                appId, SdkPreferences.getPopinfoId(context));
        return get(url);
    }

    @Override
    protected void saveLastModified(HttpURLConnection connection) {
        super.saveLastModified(connection);

        long lastModified = connection.getLastModified();
        // getLastModified returns 0 when the header is absent, so the previously stored time is
        // kept.
        if (lastModified == 0) return;
        PLog.d("triggerlist lastModified :" + lastModified);
        SdkPreferences.putLong(context, "popinfo_last_modified_trigger_list", lastModified);
    }

    @Override
    protected void applyIfModified(HttpURLConnection connection) {
        super.applyIfModified(connection);

        long lastModified = SdkPreferences.getLong(context, "popinfo_last_modified_trigger_list");
        PLog.d("triggerlist ifModified :" + lastModified);
        // Sets If-Modified-Since from the stored time after the base class has done its own setup.
        connection.setIfModifiedSince(lastModified);
    }
}
