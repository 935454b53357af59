/*
 * Handles notification taps itself and forwards every other broadcast unchanged through
 * SdkUtils.sendIntent.
 */
package jp.quavalor.popinfo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quavalor.popinfo.sdk.common.CallbackDispatcher;
import jp.quavalor.popinfo.sdk.common.SdkUtils;
import jp.quavalor.popinfo.sdk.manager.Navigator;

/**
 * アラームと通知のタップを受けるレシーバです。アラームの処理は PopinfoWorker へ渡します。
 */
public class PopinfoReceiver extends BroadcastReceiver {

    public static final String ACTION_INFO_TAP = "jp.quavalor.popinfo.sdk.intent.INFO_TAP";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INFO_TAP.equals(intent.getAction())) {
            // The "id" extra must be a decimal string. A missing or non-numeric value makes
            // parseLong throw.
            long id = Long.parseLong(intent.getStringExtra("id"));
            // The open event is recorded before the app callback, so it is counted even when the
            // app takes over the tap.
            PopinfoUtils.addEventPushOpen(context, id);
            // コールバックが true を返した時は SDK の通知詳細画面を開く
            if (CallbackDispatcher.dispatchInfoTapAction(context, intent, intent)) {
                Navigator.showMessageView(context, id);
            }
            // Stops tap broadcasts from also being forwarded.
            return;
        }
        SdkUtils.sendIntent(context, intent);
    }
}
