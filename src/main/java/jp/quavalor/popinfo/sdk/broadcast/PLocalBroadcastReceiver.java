package jp.quavalor.popinfo.sdk.broadcast;

import android.content.BroadcastReceiver;

/**
 * PLocalBroadcastManager に登録するリスナーの基底クラスです。
 */
public abstract class PLocalBroadcastReceiver extends BroadcastReceiver {
}
