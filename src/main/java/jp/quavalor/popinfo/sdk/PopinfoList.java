/*
 * Base screen for the message list. onCreate counts the unread stored messages and tells
 * onInitialized whether any exist. Both hooks are empty here, for subclasses to override.
 */
package jp.quavalor.popinfo.sdk;

import android.os.Bundle;

import jp.quavalor.popinfo.sdk.baseui.PopinfoActivity;

/**
 * 通知一覧画面です。アプリは継承して onInitialized で一覧を作り、onMessageUpdated で新着を反映します。
 * マニフェストの meta-data popinfo_class_list でその画面を指します。
 */
public class PopinfoList extends PopinfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialized(PopinfoUtils.getUnreadMessagesCount(this) > 0);
    }

    /**
     * 初期化のタイミングで必要な処理を実装する場所。
     *
     * @param hasNewVersion 未読のメッセージがあるか
     */
    protected void onInitialized(boolean hasNewVersion) {
    }

    /**
     * メッセージを取り込み直した後の処理を実装する場所。
     */
    protected void onMessageUpdated() {
    }
}
