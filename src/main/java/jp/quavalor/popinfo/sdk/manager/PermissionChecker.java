/*
 * Decides whether the SDK may communicate: the app must declare INTERNET and the user must not
 * have opted out.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Arrays;

import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * SDK が通信や計測を行ってよいかの判定です。
 */
public final class PermissionChecker {

    private PermissionChecker() {}

    /**
     * 通信に必要な権限 (INTERNET、インストール時に与えられる) をアプリが持つか
     */
    public static boolean hasRequiredPermissions(Context context) {
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Checks the permissions declared in the manifest, not a runtime grant; a null list or
            // an unknown package gives false.
            return requested != null && Arrays.asList(requested).contains(Manifest.permission.INTERNET);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 権限があり、利用者がオプトアウトしていないか
     */
    public static boolean isPermitted(Context context) {
        return hasRequiredPermissions(context) && !SdkPreferences.isOptedOut(context);
    }

    /**
     * Same check as isPermitted; the activity serves only as a context.
     */
    public static boolean isPermissionGranted(Activity activity) {
        return isPermitted(activity);
    }
}
