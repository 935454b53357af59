package jp.quavalor.popinfo.sdk;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

/**
 * 通知詳細画面です。アプリは継承して onInitialized でメッセージを表示します。
 */
public class PopinfoMessageView extends PopinfoBaseMessageView {
}
