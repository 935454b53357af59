/*
 * iBeacon reading that adds public identifier fields to BeaconReading and leaves all of its
 * methods abstract.
 */
package jp.quavalor.popinfo.sdk.device;

/**
 * iBeacon を受信した1件です。
 */
public abstract class IBeaconReading extends BeaconReading {
    public String uuid;
    public String deviceId;
    public String major;
    public String minor;
}
