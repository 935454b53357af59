/*
 * Wraps one Android Wi-Fi scan result as a BeaconReading. It normalises SSID and BSSID, finds
 * matching triggers in the device database, and builds the event value and whitelist selection
 * from the lowercased BSSID.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.wifi.ScanResult;

import java.util.HashMap;
import java.util.Map;

import jp.quavalor.popinfo.sdk.event.EventTracker;

/**
 * Wi-Fi スキャン結果の1件です。
 */
public class WifiScanResult extends BeaconReading {

    private final String essid;
    private final String bssid;
    private final int level;

    public WifiScanResult(ScanResult result) {
        // A null SSID or BSSID becomes "". The BSSID is lowercased so that database and whitelist
        // comparisons use one case.
        this.essid = result.SSID == null ? "" : result.SSID;
        this.bssid = result.BSSID == null ? "" : result.BSSID.toLowerCase();
        this.level = result.level;
    }

    /**
     * この受信で条件を満たすトリガー (info_id ごと)。送信済みと再送しない期間中のものは除きます。
     */
    public Map<Long, BeaconReading> getTriggers(Context context) {
        // Keying by info_id merges several matching rows for the same trigger into one entry, with
        // this reading as its value.
        Map<Long, BeaconReading> triggers = new HashMap<>();
        // A row matches on ESSID or BSSID when its rssi threshold is at or below the received
        // level. A threshold of -70 accepts -65 but not -80. Rows already in sent, or inside an
        // active do_not_retry window, are left out.
        Cursor cursor = DatabaseHelper.openDatabase(context).rawQuery(
                "SELECT info_id FROM wifi WHERE (essid = ? OR bssid = ?) AND rssi <= ?"
                        + " AND info_id NOT IN (SELECT info_id FROM sent)"
                        + " AND info_id NOT IN (SELECT info_id FROM do_not_retry WHERE ? BETWEEN start AND end)",
                new String[]{essid, bssid, String.valueOf(level), String.valueOf(System.currentTimeMillis())});
        try {
            while (cursor.moveToNext()) {
                triggers.put(cursor.getLong(0), this);
            }
        } finally {
            cursor.close();
        }
        return triggers;
    }

    @Override
    public int getRssi() {
        return level;
    }

    @Override
    public String getValue() {
        // The BSSID part comes first, then the ESSID part, joined by "&".
        return EventTracker.makeEventValue("bssid", bssid) + "&" + EventTracker.makeEventValue("essid", essid);
    }

    @Override
    public String getCategory() {
        return "wifi";
    }

    @Override
    public String getWhitelistSelection() {
        // sqlEscapeString quotes and escapes the BSSID, so it goes into the selection as one
        // string literal.
        return "category = 'wifi' AND value = " + DatabaseUtils.sqlEscapeString(bssid);
    }

    @Override
    public String getEvent() {
        return "in";
    }
}
