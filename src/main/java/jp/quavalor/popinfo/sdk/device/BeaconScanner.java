/*
 * Says whether beacon scanning may run: iBeacon must be configured with BLE hardware present,
 * PermissionChecker must allow it, and location permission must be held.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;

import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.manager.PermissionChecker;

/**
 * ビーコン (Bluetooth) の受信が使えるかの判定です。
 */
public final class BeaconScanner {

    private BeaconScanner() {}

    public static boolean isScanAvailable(Context context) {
        return SdkUtils.hasBluetooth(context) && PermissionChecker.isPermitted(context)
                && SdkUtils.hasLocationPermission(context);
    }
}
