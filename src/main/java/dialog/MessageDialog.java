/*
 * Builder that fills the BaseDialog argument keys for a message given as a string resource, an
 * optional positive-button label and the cancelable flag. build attaches the Bundle to a new
 * MessageDialog, which adds no behaviour of its own.
 */
package dialog;

import android.os.Bundle;

/**
 * メッセージと OK ボタンだけのダイアログ
 */
public class MessageDialog extends BaseDialog {

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setMessage(int messageId) {
            args.putInt("message_id", messageId);
            return this;
        }

        public Builder setPositiveButton(int textId) {
            args.putInt("positive_text", textId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
