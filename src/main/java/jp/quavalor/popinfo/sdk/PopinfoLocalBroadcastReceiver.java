/*
 * Routes SDK broadcasts by action name to typed hooks, reading each value from SdkPreferences at
 * receive time rather than from the Intent. Two hooks are abstract and must be implemented, while
 * onOptInStarted and onTokenRegistered default to doing nothing.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastReceiver;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;

/**
 * SDK のイベントを受け取るリスナーです。Popinfo.registerReceiver で登録します。
 * ブロードキャストは値を持たないので、値は保存された状態から読みます。
 */
public abstract class PopinfoLocalBroadcastReceiver extends PLocalBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than these four are ignored. The values passed are whatever is stored when
        // the broadcast arrives, so a later write would be seen instead of the value that caused
        // the broadcast.
        if ("jp.quavalor.popinfo.sdk.callback.onGotPopinfoId".equals(action)) {
            onGotPopinfoId(SdkPreferences.getPopinfoId(context));
        } else if ("jp.quavalor.popinfo.sdk.callback.onOptInEnded".equals(action)) {
            onOptInEnded(SdkPreferences.isPushEnabled(context), SdkPreferences.isLocationEnabled(context));
        } else if ("jp.quavalor.popinfo.sdk.callback.onOptInStarted".equals(action)) {
            onOptInStarted();
        } else if ("jp.quavalor.popinfo.sdk.callback.onTokenRegistered".equals(action)) {
            onTokenRegistered(SdkPreferences.getString(context, "popinfo_fcm_token"));
        }
    }

    public abstract void onGotPopinfoId(String popinfoId);

    /**
     * @param pushEnabled プッシュ通知が有効か
     * @param locationEnabled 位置情報の利用が有効か
     */
    public abstract void onOptInEnded(boolean pushEnabled, boolean locationEnabled);

    public void onOptInStarted() {
    }

    public void onTokenRegistered(String token) {
    }
}
