/*
 * Keeps at most one SDK-side receiver registered with the app's LocalBroadcastManager for the four
 * callback actions, and sends those actions to it. registerReceiver swaps in the held receiver,
 * unregisterReceiver drops it, and sendBroadcast only sends while one is held. The singleton's
 * receiver field is the state the three share. Registering and unregistering are skipped while
 * privacy control is on.
 */
package jp.quavalor.popinfo.sdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * イベントをリスナーへ通知するマネージャです。
 *
 */
public class PLocalBroadcastManager {
    private static PLocalBroadcastManager instance;
    private static final Object lock = new Object();
    /**
     * Set by registerReceiver and cleared by unregisterReceiver; while it is null, sendBroadcast
     * returns without sending.
     */
    private PLocalBroadcastReceiver receiver;

    private PLocalBroadcastManager() {}

    /**
     * 当クラスのインスタンスを取得します。
     *
     * @return インスタンス
     */
    public static PLocalBroadcastManager getInstance() {
        // Locking on a private object makes the lazy creation happen once even when threads race
        // on first use.
        synchronized (lock) {
            if (instance == null) {
                instance = new PLocalBroadcastManager();
            }
            return instance;
        }
    }

    /**
     * 指定されたコンテキストからリスナーを削除します。
     *
     * @param context
     *            コンテキスト
     */
    public void unregisterReceiver(final Context context) {
        // While privacy control is on, the held receiver stays registered and referenced, so
        // sendBroadcast still delivers to it.
        if (SdkPreferences.isPrivacyControlled(context)) {
            PLog.PrivacyControlLog.logBlocked(context, "PLocalBroadcastManager unregisterReceiver");
            return;
        }

        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this.receiver);
        }
        // The reference is cleared even when nothing was registered, so a later sendBroadcast
        // does nothing.
        this.receiver = null;
    }

    /**
     * 指定されたアクションで各種リスナーを通知します。
     *
     * @param context
     *            コンテキスト
     * @param action
     *            アクション
     */
    public void sendBroadcast(final Context context, final String action) {
        // There is no privacy check here; only this null check decides, so nothing is sent until
        // registerReceiver has succeeded.
        if (this.receiver == null) {
            return;
        }

        PLog.d("<PLocalBroadcastManager> sendBroadcast(): action=" + action);

        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * リスナーを登録します。
     *
     * @param context
     *            コンテキスト
     * @param receiver
     *            リスナー
     */
    public void registerReceiver(final Context context, final PLocalBroadcastReceiver receiver) {
        if (SdkPreferences.isPrivacyControlled(context)) {
            PLog.PrivacyControlLog.logBlocked(context, "PLocalBroadcastManager registerReceiver");
            return;
        }

        IntentFilter filter = new IntentFilter();
        // These actions must match the strings CallbackDispatcher passes to sendBroadcast, or the
        // receiver never hears them.
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onGotPopinfoId");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onOptInEnded");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onOptInStarted");
        filter.addAction("jp.quavalor.popinfo.sdk.callback.onTokenRegistered");

        // Unregistering the previous receiver first keeps only one registered; passing the same
        // object again re-adds it with the fresh filter.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this.receiver);
        }
        this.receiver = receiver;
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(this.receiver, filter);
    }
}
