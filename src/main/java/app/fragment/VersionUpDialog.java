/*
 * Builds the update prompt's arguments: the message, an update button, and a second button. The
 * second button shows the quit label when force is true and the later label otherwise.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import dialog.BaseDialog;
import jp.co.zendazo.bookoffapp.R;

/**
 * バージョンアップのお知らせ。引数 force_update は listener にそのまま返る。
 * 強制の場合もそうでない場合も、アップデートともう一方のボタンを出す。
 */
public class VersionUpDialog extends BaseDialog {

    public static VersionUpDialog create(boolean force, String message) {
        VersionUpDialog dialog = new VersionUpDialog();
        Bundle args = new Bundle();
        args.putBoolean("force_update", force);
        args.putString("message", message);
        args.putInt("positive_text", R.string.version_up_update);
        args.putInt("negative_text", force ? R.string.version_up_quit : R.string.version_up_later);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, "version_up_dialog");
    }
}
