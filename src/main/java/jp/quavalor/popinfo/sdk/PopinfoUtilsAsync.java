/*
 * Runs message fetches. updateMessages puts fetchMessages on a PAsyncTask and hands its boolean to
 * the callback, while fetchMessages itself blocks the calling thread.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;
import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.manager.PAsyncTask;
import jp.quavalor.popinfo.sdk.net.InfoListApiRequest;

/**
 * Pop Info の通信を伴うヘルパークラス類 (結果はメインスレッドで返します)
 */
public final class PopinfoUtilsAsync {

    private PopinfoUtilsAsync() {}

    /**
     * サーバーから新しいメッセージを取り込みます。
     *
     * @param callback 成功したかを受け取る
     */
    public static void updateMessages(final Context context, PopinfoAsyncCallback<Boolean> callback) {
        new PAsyncTask<Boolean>(callback) {
            @Override
            protected Boolean doInBackground(Object... params) {
                return fetchMessages(context);
            }
        }.execute();
    }

    /**
     * 登録済みなら、このスレッドでサーバーから新しいメッセージを取り込みます。
     */
    static boolean fetchMessages(Context context) {
        // A device without a Pop Info ID returns false and makes no network request.
        if (SdkPreferences.getPopinfoId(context) == null) {
            return false;
        }
        try {
            // The request's own result is ignored. Reaching this line without an exception counts
            // as success.
            new InfoListApiRequest(context, "app").execute();
            return true;
        } catch (IOException e) {
            PLog.e(e);
            return false;
        }
    }
}
