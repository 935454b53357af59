package jp.quavalor.popinfo.sdk.baseui;

/**
 * ポップアップ表示の画面の基底クラスです。アプリの前面・背面の判定には数えません。
 */
public abstract class PopinfoBasePopup extends PopinfoActivity {
}
