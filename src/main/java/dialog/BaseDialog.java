/*
 * Builds an AlertDialog from its argument Bundle and reports clicks and cancels to a
 * DialogCallback. Arguments are read through getArgs, which creates an empty Bundle when none was
 * set, so every key ("message", "message_id", "positive_text", "negative_text", "cancelable") is
 * optional. onCreate applies the cancelable flag before onCreateDialog builds the buttons. Every
 * callback receives the dialog's tag and the same argument Bundle, so the receiver can tell
 * dialogs apart.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.fragment.DialogCallback;

/**
 * メッセージとボタンを引数から作るダイアログ。結果は listener に返す。
 * OK は onClose と onButtonClick(BUTTON_POSITIVE) の両方を呼ぶ (BaseActivity は onClose で、
 * LocationChecker や VersionUpDialog の利用側は onButtonClick で処理するため)。
 * もう一方のボタンは onButtonClick(BUTTON_NEGATIVE)、キャンセル (戻る・枠外タップ) は onCanceled。
 */
public class BaseDialog extends DialogFragment {
    public DialogCallback listener;

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /** 結果を返す相手 */
    protected DialogCallback getListener() {
        return listener;
    }

    /**
     * Never returns null. The empty Bundle it creates is stored as the arguments, so later calls
     * and the callbacks all see the same instance.
     */
    protected Bundle getArgs() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        return getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "cancelable" argument, the current isCancelable() value is kept; for a
        // DialogFragment that is true by default.
        setCancelable(getArgs().getBoolean("cancelable", isCancelable()));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArgs();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        String message = args.getString("message");
        // A non-empty "message" string wins over "message_id". With neither, the dialog shows no
        // message text.
        if (TextUtils.isEmpty(message) && args.getInt("message_id") != 0) {
            message = getString(args.getInt("message_id"));
        }
        builder.setMessage(message);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyClick(which);
            }
        };
        // The positive button is always shown, labelled with the platform OK string unless
        // "positive_text" is set. The negative button appears only for a non-zero "negative_text".
        builder.setPositiveButton(args.getInt("positive_text", android.R.string.ok), clickListener);
        if (args.getInt("negative_text") != 0) {
            builder.setNegativeButton(args.getInt("negative_text"), clickListener);
        }
        return builder.create();
    }

    /**
     * Goes through getListener so a subclass can choose the receiver. With no receiver, the click
     * is dropped.
     */
    protected void notifyClick(int which) {
        DialogCallback callback = getListener();
        if (callback != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callback.onClose(getTag(), getArgs());
            }
            callback.onButtonClick(getTag(), getArgs(), which, false);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        DialogCallback callback = getListener();
        if (callback != null) {
            callback.onCanceled(getTag(), getArgs());
        }
    }
}
