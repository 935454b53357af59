/*
 * Variant of BaseDialog whose results go to the hosting activity when it implements
 * DialogCallback, falling back to the listener field otherwise. getListener is asked at click
 * time, so the receiver is whichever activity is attached then. Its builder sets a string message,
 * the positive label and the cancelable flag.
 */
package fragment;

import android.os.Bundle;

import app.fragment.DialogCallback;
import dialog.BaseDialog;

/**
 * BaseActivity#showDialog のダイアログ。結果は表示中のアクティビティ (DialogCallback) に返す。
 * キャンセルも onCanceled で返すので、BaseActivity は次のダイアログを出せる。
 */
public class AlertDialogFragment extends BaseDialog {

    @Override
    protected DialogCallback getListener() {
        if (getActivity() instanceof DialogCallback) {
            return (DialogCallback) getActivity();
        }
        return listener;
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public Builder setPositiveButtonText(int textId) {
            args.putInt("positive_text", textId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment dialog = new AlertDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
