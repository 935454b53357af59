/*
 * Base for background tasks that hand their result to a PopinfoAsyncCallback on the main thread;
 * subclasses implement doInBackground, and with a null callback the result is discarded.
 */
package jp.quavalor.popinfo.sdk.manager;

import android.os.AsyncTask;

import jp.quavalor.popinfo.sdk.callback.PopinfoAsyncCallback;

/**
 * バックグラウンドで処理し、結果をメインスレッドのコールバックへ渡すタスクです。
 */
public abstract class PAsyncTask<T> extends AsyncTask<Object, Void, T> {

    private final PopinfoAsyncCallback<T> callback;

    public PAsyncTask(PopinfoAsyncCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected abstract T doInBackground(Object... params);

    @Override
    protected void onPostExecute(T result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }
}
