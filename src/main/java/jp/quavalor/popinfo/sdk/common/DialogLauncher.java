/*
 * Builds and shows the SDK's alert dialogs from a numeric code. The switch only configures the
 * builder, and the dialog is created and shown once after it, or not at all for an unknown code.
 */
package jp.quavalor.popinfo.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import jp.quavalor.popinfo.sdk.R;
import jp.quavalor.popinfo.sdk.manager.Navigator;

/**
 * SDK の画面で出すダイアログです。
 * コード 4: 読み込み中、7: 取得失敗、8: 通信できないかお知らせがない、13: セグメントの取得失敗、18: セグメント設定のお願い。
 */
public final class DialogLauncher {

    private DialogLauncher() {}

    /**
     * ダイアログを作って表示します。
     *
     * @return 表示したダイアログ、知らないコードでは null
     */
    public static Dialog createDialog(final Activity activity, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        switch (code) {
            case 4:
                // The loading dialog has no button and cannot be cancelled, so the caller must
                // keep the returned dialog and dismiss it.
                builder.setView(new ProgressBar(activity)).setCancelable(false);
                break;
            case 7:
                // A null listener on OK just closes the dialog.
                builder.setMessage(R.string.popinfo_dialog_fetch_failed).setPositiveButton(android.R.string.ok, null);
                break;
            case 8:
                builder.setMessage(R.string.popinfo_dialog_not_found).setPositiveButton(android.R.string.ok, null);
                break;
            case 13:
                builder.setMessage(R.string.popinfo_dialog_segment_error).setPositiveButton(android.R.string.ok, null);
                break;
            case 18:
                builder.setTitle(R.string.popinfo_init_segment_title)
                        .setMessage(SdkUtils.getFormattedString(activity, "popinfo_init_segment_message",
                                new Object[]{SdkUtils.getAppName(activity)}))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK opens the segment settings screen, and the skip button only
                                // closes the dialog.
                                Navigator.showSegmentSettings(activity);
                            }
                        })
                        .setNegativeButton(R.string.popinfo_init_skip, null);
                break;
            default:
                // Returns before create, so nothing is shown.
                return null;
        }
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static void showDialog(Activity activity, int code) {
        // The returned dialog is dropped, so it cannot be dismissed from here later.
        createDialog(activity, code);
    }
}
