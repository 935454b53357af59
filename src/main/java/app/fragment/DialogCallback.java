/*
 * Callback contract for dialog results. A dialog reports a button close, a cancel or a particular
 * button press, each identified by the dialog's tag and carrying its argument Bundle.
 */
package app.fragment;

import android.os.Bundle;

public interface DialogCallback {
  /**
   * ダイアログがボタンで閉じられた
   *
   * @param tag  ダイアログのタグ
   * @param args パラメータ
   */
  void onClose(String tag, Bundle args);

  /**
   * ダイアログがキャンセルされた (戻る・枠外タップ)
   *
   * @param tag  ダイアログのタグ
   * @param args パラメータ
   */
  void onCanceled(String tag, Bundle args);

  /**
   * ダイアログのボタンが押された
   *
   * @param tag  ダイアログのタグ
   * @param args パラメータ
   * @param which  押されたボタン (DialogInterface.BUTTON_*)
   * @param checked  常に false
   */
  void onButtonClick(String tag, Bundle args, int which, boolean checked);
}
