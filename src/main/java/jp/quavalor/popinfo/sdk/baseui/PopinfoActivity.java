/*
 * Holds at most one dialog per screen. setDialog dismisses the previous dialog first, and
 * onDestroy dismisses the current one so that no dialog stays attached to a destroyed activity.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.Dialog;

/**
 * SDK の画面の基底クラスです。表示中のダイアログを1つ持ちます。
 */
public class PopinfoActivity extends Activity {

    private Dialog dialog;

    /**
     * 表示中のダイアログとして持ちます。前のダイアログは閉じます。
     */
    protected void setDialog(Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
