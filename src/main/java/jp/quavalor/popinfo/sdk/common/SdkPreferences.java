/*
 * Keeps SDK state in one private SharedPreferences file, "popinfo_sdk", and combines it with
 * manifest settings from MetaDataSettings and permission checks from SdkUtils. The combined
 * answers say which opt-in steps remain, whether privacy control blocks data use, and whether
 * Wi-Fi or beacon triggers may run. Every write uses apply, so the new value is visible to later
 * reads at once while the disk write happens in the background. Flags default to false and longs
 * to 0, so a fresh install reports every configured opt-in step as pending.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * SDK の状態を保存するプリファレンスと、その値による判定です。
 */
public final class SdkPreferences {

    private static final String PREFS = "popinfo_sdk";

    private SdkPreferences() {}

    /**
     * The application context makes every caller reach the same file, whether it passes an
     * Activity, a Service or a Worker.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as null, which is also the state that putString(context, key, null)
        // leaves behind.
        return prefs(context).getString(key, null);
    }

    /**
     * null を渡すとキーを削除します。
     */
    public static void putString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static long getLong(Context context, String key) {
        // A missing key reads as 0, so callers cannot tell "never stored" from a stored zero.
        return prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean isFlagSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * サーバーが割り当てた Pop Info ID。登録前は null です。
     */
    public static String getPopinfoId(Context context) {
        return getString(context, "popinfo_id");
    }

    /**
     * 登録に使う仮の ID。初めて呼ばれた時に作り、作成時刻とともに保存します。
     */
    public static String getTempPopinfoId(Context context) {
        // The ID is created lazily, so the first call both creates and saves it, and later calls
        // return the saved copy.
        String tempId = getString(context, "popinfo_temp_id");
        if (tempId == null) {
            // A random UUID without its four hyphens leaves 32 hexadecimal characters.
            tempId = UUID.randomUUID().toString().replace("-", "");
            putString(context, "popinfo_temp_id", tempId);
            // Locale.US keeps the digits ASCII whatever the device language; the time is in the
            // device's local time zone.
            putString(context, "popinfo_id_created",
                    new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date()));
        }
        return tempId;
    }

    public static String getAppId(Context context) {
        return MetaDataSettings.getStringMeta(context, "POPINFO_APP_ID");
    }

    /**
     * 端末ID (ANDROID_ID、16進数)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean getAnalytics(Context context) {
        return isAnalyticsEnabled(context);
    }

    public static boolean isAnalyticsEnabled(Context context) {
        return MetaDataSettings.usesAnalytics(context);
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("push_enabled", false);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        setFlag(context, "push_enabled", enabled);
    }

    public static boolean isLocationEnabled(Context context) {
        return prefs(context).getBoolean("location_enabled", false);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        setFlag(context, "location_enabled", enabled);
    }

    public static boolean isLocationAccessEnabled(Context context) {
        // Both the user's SDK setting and an OS grant of fine or coarse location are needed;
        // either one alone gives false.
        return isLocationEnabled(context) && SdkUtils.hasLocationPermission(context);
    }

    /**
     * オプトインのプッシュ通知の段階がまだ済んでいないか (PermissionOptInFragment がプッシュの段階を選ぶ判定)
     */
    public static boolean isPushStepPending(Context context) {
        // Pending only when the manifest enables push and the agreement flag has not been set, so
        // apps without push never show this step.
        return MetaDataSettings.usesPush(context) && !isFlagSet(context, "popinfo_agreement_push");
    }

    /**
     * オプトインの位置情報の段階がまだ済んでいないか (PermissionOptInFragment が位置情報の段階を選ぶ判定)
     */
    public static boolean isLocationStepPending(Context context) {
        return MetaDataSettings.usesLocation(context) && !isFlagSet(context, "popinfo_agreement_location");
    }

    /**
     * プライバシー保護の設定があり、情報利用の同意がまだない状態
     */
    public static boolean isPrivacyControlled(Context context) {
        // Until "popinfo_optin_information" is set to true, any app that configures privacy
        // control stays in this state; isOptedOut gives the same answer.
        return MetaDataSettings.usesPrivacyControl(context) && !isFlagSet(context, "popinfo_optin_information");
    }

    public static boolean isOptedOut(Context context) {
        return isPrivacyControlled(context);
    }

    public static boolean isTriggerEnabled(Context context) {
        // At least one trigger source, Wi-Fi or iBeacon, must be configured, and privacy control
        // must not be blocking. The list and send checks below add the need for a server-assigned
        // Pop Info ID.
        return (MetaDataSettings.usesWifi(context) || MetaDataSettings.usesIBeacon(context)) && !isOptedOut(context);
    }

    public static boolean isTriggerListEnabled(Context context) {
        return isTriggerEnabled(context) && getPopinfoId(context) != null;
    }

    public static boolean isTriggerSendEnabled(Context context) {
        return isTriggerEnabled(context) && getPopinfoId(context) != null;
    }

    public static void setMessagesUpdated(Context context, boolean updated) {
        setFlag(context, "popinfo_messages_updated", updated);
    }

    public static boolean isOffline(Context context) {
        // A missing ConnectivityManager or no active network is treated as offline, as is a
        // network that exists but is not connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isActivityFinishing(Activity activity) {
        // A null activity counts as finishing, so callers can skip UI work with a single check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
