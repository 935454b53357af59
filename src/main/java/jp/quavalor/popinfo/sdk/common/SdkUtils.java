/*
 * Shared helpers for the SDK. They read resources and settings (system properties first, then
 * manifest meta-data), hand intent actions to PopinfoWorker through WorkManager, and answer
 * OS-version, permission, location-service and Bluetooth questions. They also cache downloaded
 * icons in the app's files directory. The icon cache is keyed by getFileName, which both loadImage
 * and isFileCached use, so the two must keep producing the same name for a URL.
 */
package jp.quavalor.popinfo.sdk.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jp.quavalor.popinfo.sdk.PopinfoWorker;
import jp.quavalor.popinfo.sdk.manager.PAsyncTask;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

/**
 * SDK の共通処理（リソースと設定の読み出し、バックグラウンド処理の起動、OSと権限の判定、アイコンのキャッシュ）です。
 */
public final class SdkUtils {

    private SdkUtils() {}

    public static int getResourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, which is why the string
        // helpers below test for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 設定値を読みます。Java のシステムプロパティ、なければマニフェストの meta-data の値です。
     */
    public static String getString(Context context, String key) {
        // The meta-data value is computed first as the default, so the manifest is read on every
        // call even when the system property exists.
        return System.getProperty(key, MetaDataSettings.getStringMeta(context, key));
    }

    /**
     * 名前で文字列リソースを読みます。ない場合は空文字です。
     */
    public static String getStringResource(Context context, String key) {
        int id = getResourceId(context, key, "string");
        return id == 0 ? "" : context.getString(id);
    }

    public static String getFormattedString(Context context, String key, Object[] args) {
        int id = getResourceId(context, key, "string");
        // The args fill the resource's format placeholders; a missing resource gives "" without
        // formatting anything.
        return id == 0 ? "" : context.getString(id, args);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 「5分前」のような相対時刻の文字列
     */
    public static String formatFriendlyTime(Context context, long time) {
        // The result is rounded to minutes and written in the device language; a time 300,000 ms
        // before now gives a five-minutes-ago phrase.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * "." で始まるクラス名にパッケージ名を補います。
     */
    public static String resolveClassName(Context context, String name) {
        // Only a leading "." is completed: with package "a.b", ".ui.Main" becomes "a.b.ui.Main".
        // Full names and null are returned unchanged.
        if (name != null && name.startsWith(".")) {
            return context.getPackageName() + name;
        }
        return name;
    }

    /**
     * アクションの処理を PopinfoWorker で実行します。Intent の extra は Worker の入力になります。
     */
    public static void sendIntent(Context context, Intent intent) {
        // The Intent is never delivered. Its extras and action are copied into WorkManager Data,
        // so each extra must be a type that Data accepts.
        Map<String, Object> values = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                values.put(key, extras.get(key));
            }
        }
        // The action is put after the extras, so an extra under the same key as EXTRA_ACTION is
        // overwritten.
        values.put(PopinfoWorker.EXTRA_ACTION, intent.getAction());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PopinfoWorker.class)
                .setInputData(new Data.Builder().putAll(values).build())
                .build();
        // Each call enqueues a separate one-time request; nothing merges repeated calls for the
        // same action.
        WorkManager.getInstance(context.getApplicationContext()).enqueue(request);
    }

    public static void sendIntentAction(Context context, String action) {
        sendIntent(context, new Intent(action));
    }

    /**
     * アプリ内だけに届くブロードキャストを送ります。
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidQOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidSOrLater(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Android 12 以降は精度の低い位置情報を合わせて求める必要があります。
     */
    public static boolean supportsCoarseLocation() {
        // Uses the same version check as isAndroidSOrLater (API 31).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Android 13 以降 (targetSdk 33 以降) で通知の権限がまだない場合
     */
    public static boolean needsPostNotificationPermission(Context context) {
        // All three conditions must hold. A device on API 33 running an app that targets 32 gives
        // false, because the target check fails.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU
                && !isGranted(context, Manifest.permission.POST_NOTIFICATIONS);
    }

    public static boolean hasLocationPermission(Context context) {
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasBackgroundLocationAccess(Context context) {
        // Below Android 10 there is no separate background permission, so a foreground fine or
        // coarse grant counts as background access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasLocationPermission(context);
        }
        return isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * 端末の位置情報サービスが有効か
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From API 28 one system-wide switch decides. Earlier versions count as enabled when
        // either the GPS or the network provider is on, and a missing LocationManager gives false.
        return lm != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? lm.isLocationEnabled()
                : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * バックグラウンドの位置情報を別に求める必要があるか (Android 11 以降、targetSdk 30 以降で未許可)
     */
    public static boolean needsBackgroundLocationRequest(Context context) {
        // Needs API 30 or later on the device and as the app's target, with background access not
        // yet granted. A target of 29 gives false even on an API 30 device.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && getTargetSdkVersion(context) >= Build.VERSION_CODES.R
                && !hasBackgroundLocationAccess(context);
    }

    /**
     * iBeacon を使う設定で、端末が Bluetooth LE を持つか
     */
    public static boolean hasBluetooth(Context context) {
        // The device's BLE feature is checked only when the manifest enables iBeacon, so apps
        // without iBeacon always get false.
        return MetaDataSettings.usesIBeacon(context)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * オプトインの段階が残っているか
     */
    public static boolean shouldShowOptin(Context context) {
        // True while the push step or the location step is pending, or while the information
        // agreement is still needed because the manifest does not skip it and its flag is unset.
        return SdkPreferences.isPushStepPending(context) || SdkPreferences.isLocationStepPending(context)
                || (!MetaDataSettings.skipsInitAgreement(context) && !SdkPreferences.isFlagSet(context, "popinfo_optin_information"));
    }

    /**
     * アイコンを表示します。キャッシュになければダウンロードして保存します。
     */
    public static void loadImage(final Context context, final ImageView imageView, final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // A cached file is decoded on the calling thread and the view is set at once, with no
        // network access.
        if (isFileCached(context, url)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(context.getFileStreamPath(getFileName(url)).getPath()));
            return;
        }
        // The callback changes the view only for a non-null bitmap, so a failed download or an
        // undecodable file leaves the view as it was.
        new PAsyncTask<Bitmap>(new PopinfoAsyncCallback<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }) {
            @Override
            protected Bitmap doInBackground(Object... params) {
                // The download streams straight into the cache file that isFileCached checks, so
                // the icon is cached for later calls as soon as it is written.
                File file = context.getFileStreamPath(getFileName(url));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Try-with-resources closes both streams before the finally block disconnects
                    // the connection.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    PLog.e(e);
                    // The partly written file is deleted so that a later isFileCached call does
                    // not report a truncated icon as cached.
                    file.delete();
                    return null;
                }
                // The bitmap is decoded from the saved file rather than from the stream, which was
                // already consumed while writing.
                return BitmapFactory.decodeFile(file.getPath());
            }
        }.execute();
    }

    /**
     * アイコンのキャッシュファイル名 (アプリの files ディレクトリ内)
     */
    public static String getFileName(String url) {
        // The name is the URL's hashCode in hexadecimal; a hashCode of -1 gives
        // "popinfo_icon_ffffffff", and a null URL gives "popinfo_icon_0".
        return "popinfo_icon_" + Integer.toHexString(url == null ? 0 : url.hashCode());
    }

    public static boolean isFileCached(Context context, String url) {
        // A null URL is never reported as cached, even though getFileName would still give it a
        // name.
        return url != null && context.getFileStreamPath(getFileName(url)).exists();
    }
}
