/*
 * Single-method result receiver passed to PAsyncTask and the SDK's asynchronous helpers.
 */
package jp.quavalor.popinfo.sdk.callback;

/**
 * 非同期処理の結果をメインスレッドで受け取るコールバックです。
 */
public interface PopinfoAsyncCallback<T> {
    void onResponse(T result);
}
