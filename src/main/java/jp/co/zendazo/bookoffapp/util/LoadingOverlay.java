/*
 * Puts a loading view, inflated from layout_loading, on top of an activity's content view and
 * takes it off again. show attaches it at most once and only on the main thread; hide detaches it
 * and forgets the content root.
 */
package jp.co.zendazo.bookoffapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.zendazo.bookoffapp.R;

/**
 * オーバーレイ要素
 */
public class LoadingOverlay {

    /**
     * 土台となる親要素
     */
    private ViewGroup contentRoot;

    /**
     * オーバーレイ要素
     */
    private View loadingView;

    private Activity activity;

    /**
     * A context that is not an Activity leaves activity null, and show then fails when it looks up
     * the content view.
     */
    public LoadingOverlay(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * True only while a direct child of the content root has the progress_root id; before the
     * first show and after hide, contentRoot is null, so the answer is false.
     */
    private boolean isShowing() {
        if (contentRoot != null) {
            int childCount = contentRoot.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = contentRoot.getChildAt(i);
                if (child.getId() == R.id.progress_root) {
                    return true;
                }
            }
        }
        return false;
    }

    public void show() {
        if (isShowing()) {
            return;
        }

        // Off the main thread the call does nothing, since views may only be changed there.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            Logger.logDebug("Loading",
                    this.getClass().getSimpleName()
                            + "#"
                            + new Throwable().getStackTrace()[0].getMethodName()
            );

            contentRoot = activity.findViewById(android.R.id.content);

            LayoutInflater inflater = activity.getLayoutInflater();
            loadingView = inflater.inflate(R.layout.layout_loading, null, false);

            // プログレスバー表示
            contentRoot.addView(loadingView);
        }
    }

    public void hide() {
        if (isShowing()) {
            contentRoot.removeView(loadingView);
            loadingView = null;
            contentRoot = null;
        }
    }
}
