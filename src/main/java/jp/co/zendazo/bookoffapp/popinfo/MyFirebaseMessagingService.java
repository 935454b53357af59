/*
 * Receives push messages and token refreshes and passes them on. AppsFlyer uninstall-tracking
 * messages are dropped. Every other message first triggers an in-app local broadcast and is then
 * handed to the Popinfo SDK. Each refreshed token goes to both Popinfo and AppsFlyer.
 */
package jp.co.zendazo.bookoffapp.popinfo;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.quavalor.popinfo.sdk.Popinfo;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // AppsFlyerのアンインストール計測用メッセージは処理しない
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) return;
        // 通知受け取り画面に、プッシュ通知を受け取ったことをブロードキャストします。
        Intent intent = new Intent();
        // Receivers must register for this exact action string; a local broadcast never leaves the
        // app's process.
        intent.setAction("new_notification");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // PopInfoSDKのメッセージを処理します。
        Popinfo.fcmMessageHandler(this, remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        // PopInfoSDKに更新されたトークンを伝えます
        Popinfo.setToken(this, token);
        // Appsflyerに更新されたトークンを伝えます
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}
