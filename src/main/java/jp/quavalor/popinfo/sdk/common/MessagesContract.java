/*
 * Builds the content URI for messages from the host app's package name plus a fixed
 * ".popinfo/messages" path.
 */
package jp.quavalor.popinfo.sdk.common;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public final class MessagesContract implements BaseColumns {
    public static Uri messagesUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".popinfo/messages");
    }
}
