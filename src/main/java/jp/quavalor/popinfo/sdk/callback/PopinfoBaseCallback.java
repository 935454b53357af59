/*
 * Default implementations of every SDK hook, so an app subclass overrides only what it needs.
 * Notification building, tap handling and screen choice have working defaults here, while the
 * remaining void hooks do nothing.
 */
package jp.quavalor.popinfo.sdk.callback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;

import androidx.core.app.NotificationCompat;

import java.util.List;

import jp.quavalor.popinfo.sdk.PopinfoMessageView;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.data.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.manager.Navigator;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;

/**
 * SDK の各種イベントを受け取るコールバックの基底クラスです。
 * マニフェストの POPINFO_CALLBACK_CLASS に継承したクラスを指定します。
 * boolean を返すメソッドは、true で SDK の標準処理を続けます。
 */
public class PopinfoBaseCallback {

    /**
     * 通知を作成します。null を返すと通知しません。
     */
    public Notification onNotificaitonAppeared(Context context, String infoId, String message, Bitmap icon, PendingIntent pendingIntent) {
        // The small icon falls back to a system chat icon when the app icon is 0. The title is the
        // app name, the text is shown expanded with BigTextStyle, and the notification closes when
        // tapped.
        return new NotificationCompat.Builder(context, NotificationHelper.getChannelId(context))
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(SdkUtils.getAppName(context))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLargeIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    public void onReceivedPushMessage(Context context, Intent intent) {
    }

    public void onUpdateLocation(Context context, Location location) {
    }

    public void onGotPopinfoId(Context context, String popinfoId) {
    }

    public void onFindIBeaconDeviceIn(Context context, String uuid, String deviceId, String major, String minor) {
    }

    /**
     * 通知のタップ時に呼ばれます。true で通知詳細画面を開きます。
     */
    public boolean onInfoTapAction(Context context, long infoId, String src, Intent intent) {
        // PopinfoReceiver opens the message view only when this returns true.
        return true;
    }

    /**
     * 通知の表示前に呼ばれます。false で通知しません。
     */
    public boolean onNotificationStarted(Context context, String infoId, String message, String url, Intent intent) {
        return true;
    }

    public boolean onInappMessageAppeared(Context context, String triggerName, String eventName, PopinfoInappMessage message) {
        return true;
    }

    /**
     * イベントアクションの判定に失敗した時に呼ばれます。false で再試行をやめます。
     */
    public boolean onEventActionError(Context context, String eventName, List<String> eventNames, int retryCount) {
        // retryCount lets an override give up after a number of attempts by returning false.
        return true;
    }

    public void onInformationOptInEnded(Context context) {
    }

    public void onLocationOptInEnded(Context context) {
    }

    public void onPushOptInEnded(Context context) {
    }

    public void onTokenRegistered(Context context, String token) {
    }

    public boolean onPopupViewAppeared(Context context, String message) {
        return true;
    }

    public void onOptInEnded(Context context, boolean pushEnabled, boolean locationEnabled) {
    }

    public void onOptInStarted(Context context) {
    }

    /**
     * イベント送信時に全イベントへ付け加える値を返します。
     */
    public List<PopinfoEventItem> onPrepareSendingEvents(Context context) {
        // Returns null by default, and overrides return the items to add.
        return null;
    }

    /**
     * 通知詳細画面として開く Activity を返します。マニフェストの meta-data popinfo_class_messageview、なければ PopinfoMessageView です。
     */
    public Class<?> updateMessageActivity(Context context) {
        // The manifest entry is tried first, and PopinfoMessageView is the fallback when it is
        // missing.
        return Navigator.metaClass(context, "popinfo_class_messageview", PopinfoMessageView.class);
    }

    /**
     * ポップアップ表示に使う Activity を返します。null ではポップアップしません。
     */
    public Class<?> updatePopupActivity(Context context) {
        // Returns null by default, so no popup Activity is used unless a subclass overrides this.
        return null;
    }
}
