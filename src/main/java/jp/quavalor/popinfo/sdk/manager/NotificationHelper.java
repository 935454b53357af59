/*
 * Posts and removes the SDK's push notifications. Every notification is posted with tag "popinfo"
 * and the message ID as its notification ID, so one message or all SDK notifications can be
 * cancelled without touching the app's own. showNotification lets CallbackDispatcher veto the
 * notification and build it, and sends taps as a broadcast to PopinfoReceiver with the original
 * message extras. getChannelId makes sure the channel exists on Android O and later.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import jp.quavalor.popinfo.sdk.PopinfoReceiver;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.common.SdkUtils;

/**
 * プッシュ通知の表示と消去です。通知はタグ "popinfo" とメッセージIDで管理します。
 */
public final class NotificationHelper {

    public static final String CHANNEL_ID = "popinfo";
    private static final String TAG = "popinfo";

    private NotificationHelper() {}

    /**
     * 通知チャンネルを用意して、そのIDを返します。
     */
    public static String getChannelId(Context context) {
        // Channels exist only from Android O; on older versions the ID is returned unused. An
        // existing channel is left unchanged, so settings the user made to it are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        SdkUtils.getStringResource(context, "popinfo_information"), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }

    /**
     * プッシュ通知がオンで、端末でもアプリの通知が許可されているか
     */
    public static boolean isNotificationEnabled(Context context) {
        return SdkPreferences.isPushEnabled(context) && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 受信したメッセージを通知します。コールバックが止めた場合と通知できない場合は false です。
     * タップは PopinfoReceiver が受けます。
     */
    public static boolean showNotification(Context context, Intent message) {
        String infoId = message.getStringExtra("id");
        String popupMsg = message.getStringExtra("msg");
        if (!CallbackDispatcher.dispatchNotificationStarted(context, infoId, popupMsg, message.getStringExtra("url"), message)) {
            return false;
        }
        // The ID must parse as a long; its int value is both the PendingIntent request code and
        // the notification ID, so each message gets its own tap intent and re-posting the same
        // message replaces the earlier notification and its extras.
        long id = Long.parseLong(infoId);
        Intent tap = new Intent(context, PopinfoReceiver.class);
        tap.setAction(PopinfoReceiver.ACTION_INFO_TAP);
        tap.putExtras(message);
        // Marks the tap as coming from a notification for the receiver.
        tap.putExtra("src", "_notification");
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = CallbackDispatcher.buildAppearedNotification(context, infoId, popupMsg, message.getStringExtra("icon"), pending);
        if (notification == null) {
            // A null from the builder means nothing is shown and the result is false.
            return false;
        }
        NotificationManagerCompat.from(context).notify(TAG, (int) id, notification);
        return true;
    }

    public static void clearNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            // Only notifications with the SDK tag are cancelled, leaving the app's other
            // notifications in place.
            if (TAG.equals(sbn.getTag())) {
                nm.cancel(TAG, sbn.getId());
            }
        }
    }

    public static void clearNotification(Context context, long messageId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same int conversion as showNotification, so it targets the notification posted
        // for this message.
        nm.cancel(TAG, (int) messageId);
    }
}
