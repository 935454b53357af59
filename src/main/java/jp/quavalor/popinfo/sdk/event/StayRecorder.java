/*
 * Keeps a per-beacon "stay" row in the stay_list table and turns beacon readings into enter and
 * leave events. A reading with no stay row is checked against the whitelist table. On a match, an
 * "_<category>.in" event is saved through EventTracker and a row is inserted with the whitelist's
 * leave threshold. Later readings refresh the row's peak signal and update time until one falls
 * below the threshold, which saves "_<category>.out" and deletes the row. deleteExpiredStays
 * closes stays whose update time has fallen outside the given window, and uploadStayList hands
 * sending to StaySender.
 */
package jp.quavalor.popinfo.sdk.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.device.BeaconReading;
import jp.quavalor.popinfo.sdk.net.StaySender;

public final class StayRecorder {
    /**
     * Rows are keyed by the reading's value. Leaving needs an rssi strictly below rssiOut, e.g.
     * with rssiOut -80 a reading of -85 ends the stay while -80 keeps it. Entering needs only a
     * whitelist match; the first reading's rssi is not compared with the threshold.
     */
    public static void onBeaconReading(Context context, BeaconReading reading) {
        StayRecord currentStay = findStay(context, reading);
        if (currentStay == null) {
            WhitelistRecord whitelist = findWhitelist(context, reading);
            if (whitelist == null) {
                return;
            }
            insertStay(context, reading, whitelist);
        } else if (reading.getRssi() < currentStay.rssiOut) {
            removeStay(context, currentStay);
        } else {
            updateStay(context, reading, currentStay);
        }
    }

    /**
     * Ends every stay of the category whose update time lies outside [now - expirationMillis,
     * now]. E.g. with a 60000 ms window and now at 1,000,000, a row updated at 930,000 goes and
     * one at 950,000 stays; rows stamped after now also match. Each match first emits its out
     * event through removeStay, then the bulk delete clears whatever is left.
     */
    public static void deleteExpiredStays(Context context, String category, long expirationMillis) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = EventDatabase.getWritableDatabase(context);
            // If an SQLException skips setTransactionSuccessful, endTransaction in the finally
            // block rolls the transaction back instead of committing it.
            db.beginTransaction();

            final long now = System.currentTimeMillis();
            final String since = String.valueOf(now - expirationMillis);
            final String until = String.valueOf(now);

            final String selection = "event_category = ? AND updated NOT BETWEEN ? AND ?";

            cursor = db.query("stay_list", null, selection,
                    new String[]{category, since, until}, null, null, null);

            while (cursor.moveToNext()) {
                removeStay(context, new StayRecord(cursor));
            }

            db.delete("stay_list", selection, new String[]{category, since, until});
            db.setTransactionSuccessful();

        } catch (SQLException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.endTransaction();
        }
    }

    /**
     * An IOException from the upload is logged and not rethrown.
     */
    public static void uploadStayList(Context context) {
        try {
            new StaySender(context).send();

        } catch (IOException e) {
            PLog.e(e);
        }
    }

    /**
     * Keeps the strongest signal seen, e.g. stored -70 and reading -65 give -65. It also refreshes
     * updated, so deleteExpiredStays keeps the stay while readings arrive; rssi_out stays as set
     * on entry.
     */
    private static void updateStay(Context ctx, BeaconReading reading, StayRecord currentStay) {
        try {
            SQLiteDatabase db = EventDatabase.getWritableDatabase(ctx);

            final long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("max_rssi", Math.max(reading.getRssi(), currentStay.maxRssi));
            values.put("updated", now);

            final String clause = "event_value = ?";
            db.update("stay_list", values, clause, new String[]{currentStay.eventValue});

        } catch (SQLException e) {
            PLog.e(e);
        }
    }

    private static void insertStay(Context ctx, BeaconReading reading, WhitelistRecord whitelist) {
        // The callback and the in event come before the row insert, so they still happen if
        // insertOrThrow fails and its exception is caught.
        CallbackDispatcher.dispatchWhiteListDeviceIn(ctx, reading);

        final String eventValue = reading.getValue();
        final String eventCategory = reading.getCategory();
        final int rssi = reading.getRssi();

        final String eventName = "_" + eventCategory + ".in";
        // The reading's value is used as-is, not encoded, with "&rssi=" and the signal appended;
        // saveEventTracking then adds the device parameters.
        final String eventParams = eventValue + "&rssi=" + rssi;
        EventTracker.saveEventTracking(ctx, eventName, eventParams);

        try {
            SQLiteDatabase db = EventDatabase.getWritableDatabase(ctx);

            final long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("event_value", eventValue);
            values.put("event_category", eventCategory);
            values.put("rssi_out", whitelist.rssiOut);
            values.put("max_rssi", rssi);
            values.put("updated", now);
            db.insertOrThrow("stay_list", null, values);

        } catch (SQLException e) {
            PLog.e(e);
        }
    }

    /**
     * Saves the out event with the stay's peak signal, then deletes the row by event_value; a
     * failed delete is only logged.
     */
    private static void removeStay(Context ctx, StayRecord stay) {
        final String eventName = "_" + stay.eventCategory + ".out";
        final String eventParams = stay.eventValue + "&maxRssi=" + stay.maxRssi;
        EventTracker.saveEventTracking(ctx, eventName, eventParams);

        try {
            SQLiteDatabase db = EventDatabase.getWritableDatabase(ctx);
            final String clause = "event_value = ?";
            db.delete("stay_list", clause, new String[]{stay.eventValue});

        } catch (SQLException e) {
            PLog.e(e);
        }
    }

    /**
     * Returns null both when no row matches and on an SQLiteException, so a read error sends the
     * reading down the whitelist path.
     */
    private static StayRecord findStay(Context context, BeaconReading reading) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = EventDatabase.getReadableDatabase(context);
            cursor = db.query("stay_list", null,
                    "event_value = ?",
                    new String[]{reading.getValue()},
                    null, null, null, "1");

            if (cursor.moveToFirst()) {
                return new StayRecord(cursor);
            }
            return null;

        } catch (SQLiteException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * The selection comes entirely from the reading, with no bound arguments; only the first
     * matching whitelist row is used.
     */
    private static WhitelistRecord findWhitelist(Context context, BeaconReading reading) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = EventDatabase.getReadableDatabase(context);
            cursor = db.query("whitelist", null,
                    reading.getWhitelistSelection(), null,
                    null, null, null, "1");

            if (cursor.moveToFirst()) {
                return new WhitelistRecord(cursor);
            }
            return null;

        } catch (SQLiteException e) {
            PLog.e(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
