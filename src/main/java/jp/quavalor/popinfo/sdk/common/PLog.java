/*
 * Holds the SDK's logging switches and outputs. Most level methods here do nothing. ee writes to
 * logcat, and toast and eventActionToast broadcast a toast request plus an info log when their
 * manifest flags are set. PrivacyControlLog appends notes about blocked operations to a text file
 * on external storage when its own flag is set. requestWritePermission asks for the storage
 * permission that writing may need.
 */
package jp.quavalor.popinfo.sdk.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Logの出力を管理するクラスです。
 *
 */
public final class PLog {

    private PLog() {

    }

    /**
     * Returns false for any context.
     */
    public static boolean isDebugOut(final Context context) {
        return false;
    }

    /**
     * Read from the POPINFO_EVENTACTION_DEBUG meta-data flag, which also gates eventActionToast.
     */
    public static boolean isDebugEventAction(final Context context) {
        return MetaDataSettings.getFlag(context, "POPINFO_EVENTACTION_DEBUG");
    }

    /**
     * Constant false, so callers that guard debug-only work on it, such as the alarm log in
     * AlarmScheduler.setAlarm, skip that work.
     */
    public static boolean isDebugSdk() {
        return false;
    }

    // ログ出力(Debug)。このビルドでは何も出力しない
    public static void d(final String msg) {
    }

    // 例外のログ出力。このビルドでは何も出力しない
    public static void e(final Exception e) {
    }

    // エラーログ出力。このビルドでは何も出力しない
    public static void e(final String msg) {
    }

    /**
     * エラーログを出力します。
     *
     * @param msg エラーメッセージ
     */
    public static void ee(final String msg) {
        // The only level method here that reaches logcat, under the tag "popinfo".
        Log.e("popinfo", msg);
    }

    // ログ出力(Verbose)。このビルドでは何も出力しない
    public static void v(final String msg) {
    }

    // ログ出力(Info)。このビルドでは何も出力しない
    public static void i(final String msg) {
    }

    // ログ出力(Warning)。このビルドでは何も出力しない
    public static void w(final String msg) {
    }

    /**
     * 端末上に表示するAndroidのToastを作成します。
     *
     * @param context 画面コンテキスト
     * @param msg     ログメッセージ
     */
    public static void toast(final Context context, final String msg) {
        // Gated by the POPINFO_DEBUG meta-data flag; the message travels as the "msg" extra of a
        // TOAST broadcast, and whatever listens for that action shows it.
        if (MetaDataSettings.getFlag(context, "POPINFO_DEBUG")) {
            Intent intent = new Intent();
            intent.setAction("jp.quavalor.popinfo.sdk.intent.TOAST");
            intent.putExtra("msg", msg);
            SdkUtils.sendBroadcast(context, intent);
            Log.i("popinfo", msg);
        }
    }

    public static void eventActionToast(final Context context, final String msg) {
        if (isDebugEventAction(context)) {
            Intent intent = new Intent();
            intent.setAction("jp.quavalor.popinfo.sdk.intent.TOAST");
            intent.putExtra("msg", msg);
            SdkUtils.sendBroadcast(context, intent);
            Log.i("popinfo", msg);
        }
    }

    private static boolean hasWriteStoragePermission(final Context context) {

        // Before Marshmallow this permission is granted at install time, so true is returned. That
        // also keeps requestWritePermission from calling requestPermissions, which exists only
        // from Marshmallow.
        if (!SdkUtils.isMarshmallowOrLater()) {
            return true;
        }

        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (permission == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestWritePermission(final Activity activity) {
        if (hasWriteStoragePermission(activity)) {
            return;
        }

        // The activity receives request code 99 in its permission result callback.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
    }

    // プライバシー保護制限のデバッグログを記録
    public static class PrivacyControlLog {

        private static final String FILE_FORMAT = "%s/%s";
        private static final String PREFIX_LOG_FILE_NAME = "PopinfoPrivacyControlLog";

        public static void logMessage(final String msg) {
        }

        public static void logBlocked(final Context context, final String msg) {
            // Without the POPINFO_PRIVACY_CONTROL_DEBUG_LOG flag, nothing is logged or written.
            if (!MetaDataSettings.getFlag(context, "POPINFO_PRIVACY_CONTROL_DEBUG_LOG")) {
                return;
            }

            PLog.d("<PRIVACY_CONTROL> Blocked: " + msg);
            if (!isExternalStorageMounted()) {
                return;
            }

            String rootPath = String.format(FILE_FORMAT, Environment.getExternalStorageDirectory().getPath(), "Documents/popinfo");
            // mkdir creates only the last level, so the Documents directory must already exist; a
            // plain file at this path also stops logging.
            if (!ensureDirectory(rootPath)) {
                return;
            }

            // Stays 0 if the package lookup fails, and the file name then uses the epoch formatted
            // in local time.
            long installedAt = 0;
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                installedAt = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String tag = String.format(FILE_FORMAT, rootPath, PREFIX_LOG_FILE_NAME);
            String installTime = new SimpleDateFormat("yyyyMMddHHmmss").format(installedAt);
            // One file per install, named tag plus "_" plus a 14-digit install time plus ".txt",
            // so a reinstall starts a new file.
            String path = String.format("%s_%s.txt", tag, installTime);
            String logText = String.format("%s %s\n\n",
                    new SimpleDateFormat("MM/dd HH:mm:ss").format(new Timestamp(System.currentTimeMillis())),
                    msg
            );
            BufferedWriter out = null;

            try {
                // Append mode keeps earlier entries; each entry is a timestamp, the message and a
                // blank line.
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8"));
                out.append(logText);
            } catch (UnsupportedEncodingException e) {
                // Write failures are printed and dropped; the finally block still closes the
                // writer.
                e.printStackTrace();
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private static boolean isExternalStorageMounted() {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state);
        }

        private static boolean ensureDirectory(final String rootPath) {
            File file = new File(rootPath);
            if (file.exists()) {
                // An existing path that is not a directory counts as failure.
                return file.isDirectory();
            }

            // 不存在時はディレクトリを作成
            return file.mkdir();
        }
    }
}
