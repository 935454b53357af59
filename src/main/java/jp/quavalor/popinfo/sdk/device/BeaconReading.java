/*
 * Abstract reading of a nearby Wi-Fi network or beacon. Subclasses supply its signal level, its
 * event value and category, the whitelist row selection and the trigger event name.
 */
package jp.quavalor.popinfo.sdk.device;

/**
 * 周辺の Wi-Fi やビーコンを受信した1件です。
 */
public abstract class BeaconReading {

    public abstract int getRssi();

    /**
     * 滞在記録とイベントに使う値 (例 "bssid=...&essid=...")
     */
    public abstract String getValue();

    /**
     * 種類 (例 "wifi")。イベント名 "_種類.in" などになります。
     */
    public abstract String getCategory();

    /**
     * whitelist テーブルからこの受信に合う行を選ぶ条件
     */
    public abstract String getWhitelistSelection();

    /**
     * トリガー送信のイベント名
     */
    public abstract String getEvent();
}
