/*
 * Static entry points of the Pop Info SDK. start records the main activity, then runs a background
 * PAsyncTask. That task either activates the saved Pop Info ID, or registers a new ID, activates
 * it and registers any FCM token saved earlier. Only a newly registered ID is reported through
 * CallbackDispatcher. setToken saves the token first and sends it only once an ID exists, so start
 * and setToken together register the token whichever of them runs first. fcmMessageHandler turns
 * Pop Info pushes into an Intent, refreshes the message list and shows a notification.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastManager;
import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.common.AppLifecycleTracker;
import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.PermissionOptInFragment;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.data.PopinfoEventItem;
import jp.quavalor.popinfo.sdk.event.EventTracker;
import jp.quavalor.popinfo.sdk.manager.NotificationHelper;
import jp.quavalor.popinfo.sdk.manager.PAsyncTask;
import jp.quavalor.popinfo.sdk.net.IdActivateApiRequest;
import jp.quavalor.popinfo.sdk.net.IdRegisterApiRequest;
import jp.quavalor.popinfo.sdk.net.TokenRegisterApiRequest;

/**
 * Pop Info SDK の入口です。
 */
public final class Popinfo {

    private Popinfo() {}

    /**
     * SDK を開始します。メイン画面の onCreate から呼びます。
     * ID がなければ登録し (id_register)、ID を起動済みにして (id_activate)、オプトインを始めます。
     */
    public static void start(Activity activity) {
        // The application context is the one captured by the background task, which may outlive
        // the activity.
        final Context context = activity.getApplicationContext();
        AppLifecycleTracker.register(activity.getApplication());
        SdkPreferences.putString(context, "popinfo_main_activity", activity.getClass().getName());

        // Read on the calling thread before the task starts, so the task's choice between activate
        // and register is fixed at this point.
        final String popinfoId = SdkPreferences.getPopinfoId(context);
        new PAsyncTask<String>(new PopinfoAsyncCallback<String>() {
            @Override
            public void onResponse(String registeredId) {
                // null means either the ID already existed or one of the calls failed. Only a
                // fresh registration reaches onGotPopinfoId.
                if (registeredId != null) {
                    CallbackDispatcher.dispatchGotPopinfoId(context, registeredId);
                }
            }
        }) {
            @Override
            protected String doInBackground(Object... params) {
                try {
                    if (popinfoId != null) {
                        // An existing ID is only activated. Returning null keeps onGotPopinfoId
                        // from firing again on every start.
                        new IdActivateApiRequest(context, popinfoId).execute();
                        return null;
                    }
                    String id = new IdRegisterApiRequest(context).execute();
                    // The ID is saved before activation. A failure in the later calls therefore
                    // still leaves it stored, and the next start takes the activate-only path.
                    SdkPreferences.putString(context, "popinfo_id", id);
                    new IdActivateApiRequest(context, id).execute();
                    // A token saved by setToken before an ID existed was not sent at that time, so
                    // it is sent here.
                    String token = SdkPreferences.getString(context, "popinfo_fcm_token");
                    if (token != null) {
                        new TokenRegisterApiRequest(context, token).execute();
                    }
                    return id;
                } catch (IOException | JSONException e) {
                    PLog.e(e);
                    return null;
                }
            }
        }.execute();

        // Opt-in starts at once, without waiting for registration to finish.
        new PermissionOptInFragment().addToActivity(activity);
    }

    public static void registerReceiver(Context context, PopinfoLocalBroadcastReceiver receiver) {
        PLocalBroadcastManager.getInstance().registerReceiver(context, receiver);
    }

    /**
     * @return Pop Info ID、登録前は null
     */
    public static String getPopinfoId(Context context) {
        return SdkPreferences.getPopinfoId(context);
    }

    /**
     * クーポンなど外部サービスでの利用者ID (Pop Info ID)
     */
    public static String getUserId(Context context) {
        // Identical to getPopinfoId. The coupon API uses the Pop Info ID as its user ID.
        return getPopinfoId(context);
    }

    public static boolean trackEvent(Context context, String eventName, List<PopinfoEventItem> eventItems) {
        // false selects the normal path. trackEventUnsafe passes true so that reserved names
        // starting with "_" are also tracked.
        return EventTracker.addEvent(context, eventName, eventItems, false);
    }

    /**
     * "_" で始まる予約名も計測します。
     */
    public static boolean trackEventUnsafe(Context context, String eventName, List<PopinfoEventItem> eventItems) {
        return EventTracker.addEvent(context, eventName, eventItems, true);
    }

    /**
     * FCM のメッセージを処理します。Pop Info のメッセージ (データに "id" がある) を通知します。
     * データ: id (メッセージID)、msg (通知の文)、icon (アイコンのURL)、url、has_detail ("true" で詳細あり)
     */
    public static void fcmMessageHandler(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Messages without an "id" entry come from another sender and are left to the app.
        if (data.get("id") == null) {
            return;
        }
        Intent message = new Intent();
        // Every data entry is copied as a string extra, so the Intent carries id, msg, icon, url
        // and has_detail under the same keys.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue());
        }
        CallbackDispatcher.dispatchPushMessage(context, message);
        // fetches the pushed message with the list, so that its detail, read locally, opens from the notification
        PopinfoUtilsAsync.fetchMessages(context);
        // fetchMessages blocks the calling thread on the request, so the notification appears only
        // after the fetch returns or fails.
        NotificationHelper.showNotification(context, message);
    }

    /**
     * FCM のトークンを保存し、ID があればサーバーへ登録します。ID の登録後にも登録します。
     */
    public static void setToken(final Context context, final String token) {
        // Saved before the ID check so that start can send it after registering.
        SdkPreferences.putString(context, "popinfo_fcm_token", token);
        if (SdkPreferences.getPopinfoId(context) == null) {
            return;
        }
        new PAsyncTask<Boolean>(new PopinfoAsyncCallback<Boolean>() {
            @Override
            public void onResponse(Boolean registered) {
                if (registered) {
                    CallbackDispatcher.dispatchTokenRegistered(context, token);
                }
            }
        }) {
            @Override
            protected Boolean doInBackground(Object... params) {
                try {
                    return new TokenRegisterApiRequest(context, token).execute();
                } catch (IOException | JSONException e) {
                    PLog.e(e);
                    return false;
                }
            }
        }.execute();
    }
}
