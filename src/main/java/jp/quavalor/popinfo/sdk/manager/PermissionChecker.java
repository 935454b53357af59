package jp.quavalor.popinfo.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.common.ActivityChecks;

/**
 * SDK が通信や計測を行ってよいかの判定です。
 */
public final class PermissionChecker {

    private PermissionChecker() {}

    /**
     * 通信に必要な権限があるか
     */
    public static boolean hasRequiredPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 権限があり、利用者がオプトアウトしていないか
     */
    public static boolean isPermitted(Context context) {
        return hasRequiredPermissions(context) && !ActivityChecks.isOptedOut(context);
    }

    public static boolean isPermissionGranted(Activity activity) {
        return isPermitted(activity);
    }
}
