/*
 * Opens this app's notification settings and reports whether the SDK's notification channel is
 * blocked. Android 8.0 (API 26) and later use channel-level settings and checks, while earlier
 * versions fall back to the app details screen and always count as enabled.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * SDK の通知チャンネルの状態と、その設定画面です。
 */
public final class ChannelSettingsLauncher {

    private ChannelSettingsLauncher() {}

    public static void showChannelSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the screen opens directly at the SDK channel, identified by the
            // package and the channel ID.
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationHelper.getChannelId(context));
        } else {
            // Earlier versions have no channels, so the app's system details page is opened
            // instead.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通知チャンネルが利用者に止められていないか。まだ作られていない場合は有効とみなします。
     */
    public static boolean isChannelEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel(NotificationHelper.CHANNEL_ID);
        // A channel that does not exist yet counts as enabled; only IMPORTANCE_NONE, which means
        // the user blocked it, gives false.
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }
}
