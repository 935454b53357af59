/*
 * Stores app and SDK events as rows in the local "events" table and uploads them in batches.
 * Events enter through addEvent, which validates names and items, or directly through
 * saveEventTracking, which appends device parameters and writes the row with the current time. On
 * a send request, sendTrackedEvents first prunes rows older than 40 days. It then repeatedly
 * builds a JSON batch of up to 100 of the oldest rows with makeEventBatch, posts it with
 * EventSender and deletes the sent rows by id. Ids whose deletion failed are kept in preferences,
 * so the next run removes them before sending anything.
 */
package jp.quavalor.popinfo.sdk.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PopinfoDatabaseHelper;
import jp.quavalor.popinfo.sdk.common.SdkException;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.manager.ChannelSettingsLauncher;
import jp.quavalor.popinfo.sdk.manager.PermissionChecker;
import jp.quavalor.popinfo.sdk.net.EventSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {
    /**
     * One upload unit: the JSON body to post and the comma-joined ids of the rows it was built
     * from, e.g. "3,4,7". The ids are used to delete exactly those rows after sending.
     */
    private static class EventBatch {
        JSONObject payload;
        String eventIds;
    }

    /**
     * Builds the four device parameters in fixed order, e.g.
     * "pModel=...&pOsVer=...&pPopinfoVer=1010&pUsesPush=true". They are appended after
     * existingValue with "&", or returned alone when existingValue is null or empty. Every stored
     * event gets them through saveEventTracking.
     */
    private static String buildCommonParams(Context ctx, String existingValue) {
        String commonValue = String.format("%s&%s&%s&%s",
                encodeParam("pModel", Build.MODEL),
                encodeParam("pOsVer", Build.VERSION.RELEASE),
                encodeParam("pPopinfoVer", String.valueOf(1010)),
                encodeParam("pUsesPush", String.valueOf(MetaDataSettings.usesPush(ctx)))
        );

        if (TextUtils.isEmpty(existingValue)) {
            return commonValue;
        }
        return new StringBuilder(existingValue).append("&").append(commonValue).toString();
    }

    /**
     * Joins suffixParams (the per-batch custom parameters) onto a stored value with "&"; a null or
     * empty suffix leaves the stored value unchanged.
     */
    private static String appendParams(Context ctx, String existingValue, String suffixParams) {
        if (TextUtils.isEmpty(existingValue)) {
            buildCommonParams(ctx, existingValue);
        }

        if (TextUtils.isEmpty(suffixParams)) {
            return existingValue;
        }

        return new StringBuilder(existingValue).append("&").append(suffixParams).toString();
    }

    /**
     * Values over 1024 characters are replaced by their length, e.g. 1500 characters becomes
     * "OmittedValues=1500". Exactly 1024 is kept, and null (an item with an empty name) too.
     */
    private static String omitLongValue(String sValue) {
        if (sValue != null && sValue.length() > 1024) {
            return String.format("OmittedValues=%d", sValue.length());
        } // else
        return sValue;
    }

    /* common logic */
    static String encodeParam(String name, String value) {
        if (name == null) return null;

        try {
            String encodedValue = (value == null) ? "" : value;
            return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(encodedValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            PLog.e(e);
        }
        return null;
    }

    /**
     * Reads the trigger that requestEventSend puts in the "send_trigger" extra; intents without it
     * are reported as "alarm".
     */
    public static String getSendTrigger(Context ctx, @NonNull Intent intent) {
        if (intent.getStringExtra("send_trigger") == null) {
            return "alarm";
        } else {
            return intent.getStringExtra("send_trigger");
        }
    }

    /**
     * Encodes caller-supplied items as "&"-joined pairs in list order. A null list gives "". Any
     * item with a null or empty name makes the whole result null, so callers can reject the event.
     */
    public static String makeEventTrackingValue(List<PopinfoEventItem> items) {
        PLog.d("<ET> makeEventTrackingValue()");

        StringBuilder result = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                String itemName = items.get(i).getName();
                String value = items.get(i).getValue();
                if (TextUtils.isEmpty(itemName)) {
                    PLog.e("<ET> makeEventTrackingValue: EventValue's name is Empty.");
                    return null;
                }
                // These four names are dropped because buildCommonParams adds them itself when the
                // event is saved, so items cannot duplicate or override them.
                if (itemName.equals("pModel")
                        || itemName.equals("pOsVer")
                        || itemName.equals("pPopinfoVer")
                        || itemName.equals("pUsesPush")) {
                    continue;
                }
                // The separator goes before every written pair except the first, so skipped
                // reserved items leave no stray "&".
                if (result.length() > 0) {
                    result.append("&");
                }
                PLog.i("<ET> makeEventTrackingValue: name=" + itemName + " value=" + value);
                result.append(encodeParam(itemName, value));
            }
        }
        return result.toString();
    }

    /**
     * A single pair. Unlike makeEventTrackingValue, it does not filter reserved names.
     */
    public static String makeEventValue(String name, String value) {
        PLog.d("<ET> makeEventTrackingValue()");
        PLog.i("<ET> makeEventTrackingValue: name=" + name + " value=" + value);
        return encodeParam(name, value);
    }

    /**
     * Deletes rows whose timestamp is more than the retention period before now, e.g. with now at
     * 5,000,000,000 ms the cutoff is 1,544,000,000.
     */
    public static void deleteOldEvents(Context ctx) {
        try {
            SQLiteDatabase db = PopinfoDatabaseHelper.getInstance(ctx).getReadableDatabase();
            final long now = (new Date()).getTime();
            // 40 days
            final long retentionOfEventData = 3456000000L;
            int numDeleted = db.delete("events", "timestamp < " + (now - retentionOfEventData), null);
            
            // numDeletedが1以上ならsaveEventTrackingする
            if (numDeleted > 0) {
                // The deletion is itself recorded as the reserved event "_event.delete" with
                // "num=<count>" through saveEventTracking, so when stored it joins the queue like
                // any other event.
                saveEventTracking(ctx, "_event.delete", makeEventValue("num", String.valueOf(numDeleted)));
            }

            PLog.i("<ET> makeEventTrackingJson delete rows: " + Integer.toString(numDeleted));
        } catch (Exception ex) {
            PLog.e(ex);
            PopinfoDatabaseHelper.clearEventTracking(ctx, null);
        }
    }

    /**
     * Reads the 100 oldest rows by timestamp and returns them as one batch, or null when the table
     * is empty or anything fails. Each row's value gets the custom parameters from the
     * prepare-sending callback appended, after long ones are shortened by omitLongValue. Any
     * exception, including the empty-name check below, is logged, then clearEventTracking is
     * called with null and null is returned, so nothing from this call is sent.
     */
    @SuppressLint("Range")
    public static EventBatch makeEventBatch(Context ctx) {
        PLog.d("<ET> makeEventTrackingJson()");

        EventBatch result = new EventBatch();
        JSONObject payload = new JSONObject();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = PopinfoDatabaseHelper.getInstance(ctx).getReadableDatabase();
            cursor = db.rawQuery(String.format("SELECT id,name,value,timestamp FROM %s ORDER BY timestamp ASC LIMIT %d",
                    "events", 100), null);

            // Returning here still runs the finally block, which closes the cursor and logs the
            // still-empty payload.
            if (cursor.getCount() == 0) return null;

            // Computed once per batch and appended to every row. A null list from the callback
            // gives "", and an empty item name gives null; in both cases the rows keep their
            // stored value.
            String customParameter = makeEventTrackingValue(CallbackDispatcher.dispatchPrepareSendingEvents(ctx));
            customParameter = omitLongValue(customParameter);

            JSONArray eventList = new JSONArray();
            List<String> eventIds = new ArrayList<>();
            // Per-event timestamps use the device's default time zone with a numeric offset such
            // as +0900.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            while (cursor.moveToNext()) {
                String id = String.valueOf(cursor.getLong(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String value = cursor.getString(cursor.getColumnIndex("value"));

                value = appendParams(ctx, value, customParameter);

                Date date = new Date(cursor.getLong(cursor.getColumnIndex("timestamp")));
                String timestamp = sdf.format(date);

                if (name.equals("") || timestamp.equals("")) {
                    throw new IllegalArgumentException("Event name or timestamp is empty");
                }

                JSONObject trackingJson = new JSONObject();
                trackingJson.put("name", name);
                trackingJson.put("timestamp", timestamp);
                trackingJson.put("value", value);
                eventList.put(trackingJson);
                eventIds.add(id);
            }

            Date timestamp = new Date();
            // The zone is switched only after the loop, so the batch timestamp is in Asia/Tokyo
            // while the event timestamps above stay in the default zone.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            payload.put("timestamp", sdf.format(timestamp));
            payload.put("events", eventList);
            // The sessions array is always sent empty.
            payload.put("sessions",new JSONArray());

            result.payload = payload;
            result.eventIds = String.join(",", eventIds);

            return (result);
        } catch (Exception ex) {
            PLog.e(ex);
            PopinfoDatabaseHelper.clearEventTracking(ctx, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            PLog.i("<ET> makeEventTrackingJson result: " + payload.toString());
        }
        return null;
    }

    /**
     * Does nothing when tracking is off and sends when the required permissions are granted.
     * Otherwise it only prunes expired rows, so the table keeps shrinking without uploads.
     */
    public static void onEventSendAlarm(Context context, Intent intent) {
        if (!isEventTrackingEnabled(context)) {
            PLog.d("<ET> EventTracking is disabled");
            return;
        }

        if (PermissionChecker.hasRequiredPermissions(context)) {
            PLog.i("<ET> onEventSendAlarm sendTrackedEvents");
            sendTrackedEvents(context, getSendTrigger(context, intent));
        } else {
            deleteOldEvents(context);
        }
    }

    public static void sendTrackedEvents(Context ctx, String trigger) {
        PLog.d("<ET> sendTrackedEvents() : EventSend trigger: " + trigger);

        final String sentIdsKey = "popinfo_sent_event_ids";
        // These are ids from an earlier batch that was sent but could not be deleted. They must be
        // removed before new batches are built, or those rows would be sent a second time.
        String oldIdString = SdkPreferences.getString(ctx, sentIdsKey);
        if (oldIdString != null) {
            // If they still cannot be deleted, the whole run is skipped and the ids stay stored
            // for the next attempt.
            if (!PopinfoDatabaseHelper.clearEventTracking(ctx, oldIdString)) return;
            SdkPreferences.putString(ctx, sentIdsKey, null);
        }

        // Pruning runs before batching, so expired rows are never uploaded and the resulting
        // "_event.delete" row can join this run's batches.
        deleteOldEvents(ctx);
        try {
            // Each pass sends up to 100 rows and deletes them. The loop ends when makeEventBatch
            // finds no rows, or fails, and returns null.
            while (true) {
                EventBatch queued = makeEventBatch(ctx);
                if (queued == null) return;

                EventSender sender = new EventSender(ctx, queued.payload, trigger);
                sender.send();

                // Rows are removed only after send() returns. If it throws, the loop stops and the
                // same rows are rebuilt and resent next time.
                if (PopinfoDatabaseHelper.clearEventTracking(ctx, queued.eventIds)) {
                    continue;
                }
                // A failed deletion is remembered instead of looping, since the next
                // makeEventBatch would return the same rows again.
                SdkPreferences.putString(ctx, sentIdsKey, queued.eventIds);
                return;
            }
        } catch (IOException | JSONException | SdkException e) {
            PLog.e(e);
        }
    }

    /**
     * Writes one event row unless the user opted out, in which case it is logged as blocked and
     * false is returned. When tracking is disabled nothing is stored, yet the condition check
     * still fires and true is returned. Otherwise the value gets the device parameters appended,
     * e.g. "id=42" becomes "id=42&pModel=...", and the condition check fires only if the insert
     * succeeded.
     */
    public static boolean saveEventTracking(Context ctx, String name, String value) {
        if (SdkPreferences.isOptedOut(ctx)) {
            PLog.PrivacyControlLog.logBlocked(ctx, "EventManager addEventTracking " + name + "/" + value);
            return false;
        }

        if (!isEventTrackingEnabled(ctx)) {
            EventActionHandler.sendCheckConditionIntent(ctx, name);
            return true;
        }

        // getTimeInMillis is epoch milliseconds, so the zone given here does not change the stored
        // timestamp.
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));

        boolean result = PopinfoDatabaseHelper.addEventTracking(ctx, name, buildCommonParams(ctx, value), currentTime.getTimeInMillis());
        if (result) {
            EventActionHandler.sendCheckConditionIntent(ctx, name);
        }
        return result;
    }

    /**
     * Packs the trigger into the "send_trigger" extra that getSendTrigger reads back.
     */
    public static void requestEventSend(Context context, String trigger) {
        Intent intent = new Intent();
        intent.setAction("jp.quavalor.popinfo.sdk.action.EVENT_SEND");
        intent.putExtra("send_trigger", trigger);
        SdkUtils.sendIntent(context, intent);
    }

    /**
     * Both the MetaDataSettings flag and the channel state must be on.
     */
    public static boolean isEventTrackingEnabled(Context context) {
        if (!MetaDataSettings.usesEventTracking(context)) return false;
        return ChannelSettingsLauncher.isChannelEnabled(context);
    }


    /**
     * Calls the full overload with checkReserved false, so names starting with "_" are rejected
     * here.
     */
    public static boolean addEvent(Context context, String eventName, List<PopinfoEventItem> eventItems) {
        return addEvent(context, eventName, eventItems, false);
    }

    /**
     * Validates, then saves, a caller event. It rejects a null name, items whose encoding failed,
     * names over 128 characters or encoded items over 2048, names starting with "_" unless
     * checkReserved is true, and names with characters outside letters, digits, "-", "_" and ".".
     * E.g. "shop.visit-1" passes, while "shop visit" and "" fail.
     */
    public static boolean addEvent(Context context, String eventName, List<PopinfoEventItem> eventItems, boolean checkReserved) {
        if (eventName == null) return false;
        String itemsString = "";
        if (eventItems != null) {
            itemsString = makeEventTrackingValue(eventItems);
        }

        // The limits are inclusive: 128 and 2048 characters pass, 129 and 2049 fail.
        if (itemsString == null || eventName.length() > 128 || itemsString.length() > 2048) return false;

        if (!checkReserved && eventName.startsWith("_")) return false;

        if (!Pattern.compile("^[0-9a-zA-Z\\-_.]+$").matcher(eventName).matches()) return false;

        return EventTracker.saveEventTracking(context, eventName, itemsString);
    }

    /**
     * Records a notification open under the reserved name "_S.push.open" with value
     * "id=<id>&src=notification". It calls saveEventTracking directly, so addEvent's checks do not
     * apply, and the save result is ignored.
     */
    public static void sendPushOpenEvent(Context context, long id) {
        List<PopinfoEventItem> items = new ArrayList<>();
        items.add(new PopinfoEventItem("id", String.valueOf(id)));
        items.add(new PopinfoEventItem("src", "notification"));
        String value = makeEventTrackingValue(items);
        EventTracker.saveEventTracking(context, "_S.push.open", value);
    }
}
