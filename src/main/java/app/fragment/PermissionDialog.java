/*
 * Lets callers set the button text and the message as string resource ids through a Builder. The
 * Builder stores them in a Bundle under positive_text and message_id and attaches that Bundle to a
 * new dialog.
 */
package app.fragment;

import android.os.Bundle;

import dialog.MessageDialog;

/**
 * 位置情報の許可に関する案内ダイアログ。ボタンの文言を指定できる。
 */
public class PermissionDialog extends MessageDialog {

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setButtonText(int textId) {
            args.putInt("positive_text", textId);
            return this;
        }

        public Builder setMessage(int messageId) {
            args.putInt("message_id", messageId);
            return this;
        }

        public PermissionDialog build() {
            PermissionDialog dialog = new PermissionDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
