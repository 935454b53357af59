/*
 * Runs an action on the main thread after a fixed delay and ignores further schedule calls until
 * it has run. Example: with a 300 ms delay, calls at 0 and 100 ms run only the first action, at
 * 300 ms.
 */
package jp.co.zendazo.bookoffapp.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 一定時間の間に複数のメソッドが呼び出されたとしても、
 * そのうち一つのみを指定時間（ミリ秒）後に実行する。
 * 処理を実行する専用のハンドラを持つので、外からゲットする必要はない。
 */
public class ThrottledRunner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int delayMillis;

    private volatile Runnable pendingTask;

    public ThrottledRunner(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public synchronized void schedule(final Runnable action) {
        // ペンディングのタスクがあるなら無視
        if (pendingTask != null) {
            return;
        }

        // 指定時間遅延したらタスクを行う
        pendingTask = new Runnable() {
            @Override
            public void run() {
                action.run();
                // 終わったらペンディングをクリア
                pendingTask = null;
            }
        };

        // post でずらす
        handler.postDelayed(pendingTask, delayMillis);
    }
}
