/*
 * Forwards SDK events to one app-supplied callback object, named in manifest meta-data and created
 * by reflection on first use, with PopinfoBaseCallback as the fallback. Each dispatch method logs,
 * resolves the callback through getCallback and passes its result back unchanged. The token,
 * popinfo ID and opt-in start and end events are first sent as local broadcasts through
 * PLocalBroadcastManager. They use the action strings its receiver filter lists.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import java.io.File;
import java.util.List;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastManager;
import jp.quavalor.popinfo.sdk.callback.PopinfoBaseCallback;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.data.PopinfoInappMessage;
import jp.quavalor.popinfo.sdk.device.BeaconReading;
import jp.quavalor.popinfo.sdk.device.IBeaconReading;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;

/**
 * Popinfoコールバックをユーザーカスタマイズクラスに転移するクラスです。
 *
 */
public final class CallbackDispatcher {

    /**
     * Static cache shared by every dispatch method; once set it is kept for the life of the
     * process, and no lock guards it.
     */
    private static PopinfoBaseCallback callback = null;

    /**
     * 通知表示時の通知を作成します。
     *
     * @param context    コンテキスト
     * @param infoId    インフォメーションid
     * @param popupMsg  ポップアップメッセージ
     * @param iconUrl   アイコンURL
     * @param pending PendingIntent
     * @return 通知
     */
    public static Notification buildAppearedNotification(final Context context, final String infoId, final String popupMsg, final String iconUrl, final PendingIntent pending) {
        PLog.d("<PopinfoCallBack> onNotificaitonAppeared(): popupMsg=" + popupMsg + " iconUrl=" + iconUrl);

        boolean isNotificationEnabled = NotificationHelper.isNotificationEnabled(context);

        // With notifications disabled, null is returned and the callback is not consulted.
        if (!isNotificationEnabled) {
            return null;
        }

        // The icon is decoded only when SdkUtils reports it cached; otherwise the callback gets a
        // null Bitmap.
        File iconFile = context.getFileStreamPath(SdkUtils.getFileName(iconUrl));
        Bitmap icon = null;
        if (SdkUtils.isFileCached(context, iconUrl)) {
            icon = BitmapFactory.decodeFile(iconFile.getPath());
        }

        return getCallback(context).onNotificaitonAppeared(context, infoId, popupMsg, icon, pending);
    }

    private static PopinfoBaseCallback getCallback(final Context context) {
        // The class name comes from the POPINFO_CALLBACK_CLASS meta-data, passed through
        // SdkUtils.resolveClassName before loading.
        if (callback == null) {
            // Cast callback instance.
            String name = SdkUtils.resolveClassName(context, MetaDataSettings.getStringMeta(context, "POPINFO_CALLBACK_CLASS"));
            if (name != null) {
                try {
                    // Needs a public no-argument constructor; any failure to load or create the
                    // class is logged and falls through to the default.
                    Object instance = Class.forName(name).newInstance();
                    if (instance instanceof PopinfoBaseCallback) {
                        callback = (PopinfoBaseCallback) instance;
                    } else {
                        // logging..
                        PLog.e("Specified callback class does not extend PopinfoBaseCallback");
                    }
                } catch (Exception e) {
                    PLog.e(e);
                }
            }

            // This makes getCallback never return null, and after the first call the meta-data is
            // not read again.
            if (callback == null) {
                callback = new PopinfoBaseCallback();
            }
        }
        return callback;
    }

    public static void dispatchPushMessage(final Context context, final Intent message) {
        PLog.d("<PopinfoCallBack> onReceivedPushMessage()");
        getCallback(context).onReceivedPushMessage(context, message);
    }

    public static void dispatchLocationUpdate(final Context context, final Location location) {
        PLog.d("<PopinfoCallBack> onUpdateLocation()");
        getCallback(context).onUpdateLocation(context, location);
    }

    public static void dispatchGotPopinfoId(final Context context, final String popinfoId) {
        PLog.d("<PopinfoCallBack> onGotPopinfoId(): popinfoId=" + popinfoId);
        // The broadcast goes first, so local receivers hear it before the callback runs; it is
        // dropped when no receiver is registered.
        PLocalBroadcastManager.getInstance().sendBroadcast(context, "jp.quavalor.popinfo.sdk.callback.onGotPopinfoId");
        getCallback(context).onGotPopinfoId(context, popinfoId);
    }

    public static void dispatchWhiteListDeviceIn(final Context context, final BeaconReading event) {
        PLog.d("<PopinfoCallBack> onFindWhiteListDeviceIn()");
        // Only iBeacon readings reach the callback; other BeaconReading types are dropped here.
        if (event instanceof IBeaconReading) {
            IBeaconReading ibeaconEvent = (IBeaconReading) event;
            getCallback(context).onFindIBeaconDeviceIn(context,
                    ibeaconEvent.uuid, ibeaconEvent.deviceId, ibeaconEvent.major, ibeaconEvent.minor);
        }
    }

    public static boolean dispatchInfoTapAction(final Context context, final Intent informationIntent, final Intent options) {
        PLog.d("<PopinfoCallBack> onInfoTapAction()");

        String infoId = informationIntent.getStringExtra("id");
        String src = informationIntent.getStringExtra("src");
        // Both the "id" and "src" extras are needed; without either, the tap is reported as not
        // handled.
        if (infoId != null && src != null) {
            Intent tapIntent = options;
            // For widget taps the information intent itself, marked with has_detail, is handed
            // over instead of options.
            if (src.equals("_widget")) {
                informationIntent.putExtra("has_detail", "true");
                tapIntent = informationIntent;
            }

            // infoId must parse as a long or Long.valueOf throws; underscores are stripped from
            // src, so "_widget" becomes "widget".
            return getCallback(context).onInfoTapAction(context,
                    Long.valueOf(infoId), src.replace("_", ""), tapIntent);
        }

        return false;
    }

    /**
     * The boolean results of this and the following dispatch methods are the callback's own
     * answers, returned unchanged to the caller.
     */
    public static boolean dispatchNotificationStarted(final Context context, final String infoId, final String popupMsg, final String msgUrl, final Intent intent) {
        PLog.d("<PopinfoCallBack> onNotificationStarted(): popupMsg=" + popupMsg + " iconUrl=" + msgUrl);
        return getCallback(context).onNotificationStarted(context, infoId, popupMsg, msgUrl, intent);
    }

    public static boolean dispatchInappMessageAppeared(final Context context, final String infoId, final String popupMsg, final PopinfoInappMessage inAppMessage) {
        PLog.d("<PopinfoCallBack> onInappMessageAppeared()");
        return getCallback(context).onInappMessageAppeared(context, infoId, popupMsg, inAppMessage);
    }

    public static boolean dispatchEventActionError(final Context context, final String result, final List<String> sentEventIds, final int retryCount) {
        PLog.d("<PopinfoCallBack> onEventActionError(): retryCount =" + retryCount);
        return getCallback(context).onEventActionError(context, result, sentEventIds, retryCount);
    }

    public static void dispatchInformationOptInEnded(final Context context) {
        PLog.d("<PopinfoCallBack> onPushOptInEnded()");
        getCallback(context).onInformationOptInEnded(context);
    }

    public static void dispatchLocationOptInEnded(final Context context) {
        PLog.d("<PopinfoCallBack> onLocationOptInEnded()");
        getCallback(context).onLocationOptInEnded(context);
    }

    public static void dispatchTokenRegistered(final Context context, final String fcmToken) {
        PLog.d("<PopinfoCallBack> onTokenRegistered(): popinfoId=" + fcmToken);
        PLocalBroadcastManager.getInstance().sendBroadcast(context, "jp.quavalor.popinfo.sdk.callback.onTokenRegistered");
        getCallback(context).onTokenRegistered(context, fcmToken);
    }

    public static boolean dispatchPopupViewAppeared(final Context context, final String popupMsg) {
        PLog.d("<PopinfoCallBack> onPopupViewAppeared(): msg=" + popupMsg);
        return getCallback(context).onPopupViewAppeared(context, popupMsg);
    }

    static void dispatchOptInEnded(final Context context) {
        // Both flags are read from SdkPreferences at dispatch time and passed to the callback
        // after the broadcast.
        boolean isPushEnabled = SdkPreferences.isPushEnabled(context);
        boolean isLocationEnabled = SdkPreferences.isLocationEnabled(context);

        PLog.d("<PopinfoCallBack> onOptInEnded(): pushEnabled:locationEnabled" + isPushEnabled + ":" + isLocationEnabled);
        PLocalBroadcastManager.getInstance().sendBroadcast(context, "jp.quavalor.popinfo.sdk.callback.onOptInEnded");
        getCallback(context).onOptInEnded(context, isPushEnabled, isLocationEnabled);
    }

    static void dispatchOptInStarted(final Context context) {
        PLog.d("<PopinfoCallBack> onOptInStarted()");
        PLocalBroadcastManager.getInstance().sendBroadcast(context, "jp.quavalor.popinfo.sdk.callback.onOptInStarted");
        getCallback(context).onOptInStarted(context);
    }

    public static List<PopinfoEventItem> dispatchPrepareSendingEvents(final Context context) {
        PLog.d("<PopinfoCallBack> onPrepareSendingEvents()");
        return getCallback(context).onPrepareSendingEvents(context);
    }

    public static void dispatchPushOptInEnded(final Context context) {
        PLog.d("<PopinfoCallBack> onPushOptInEnded()");
        getCallback(context).onPushOptInEnded(context);
    }

    /**
     * The callback chooses the activity class; the returned class is passed back unchanged, as in
     * getPopupActivity.
     */
    public static Class<?> getMessageActivity(final Context context) {
        PLog.d("<PopinfoCallBack> updateMessageActivity()");
        return getCallback(context).updateMessageActivity(context);
    }

    public static Class<?> getPopupActivity(final Context context) {
        PLog.d("<PopinfoCallBack> updatePopupActivity()");
        return getCallback(context).updatePopupActivity(context);
    }
}
