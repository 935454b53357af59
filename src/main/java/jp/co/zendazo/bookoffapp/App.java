/*
 * Application subclass that records itself in a static field during onCreate, so code without a
 * Context, such as UserPrefs, can reach it. It also initialises Firebase and the analytics
 * instance. It holds shared mutable UI state: the pending tab number, and the single listener told
 * when the shown tab changes.
 */
package jp.co.zendazo.bookoffapp;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.zendazo.bookoffapp.util.UpdateListener;

/**
 * The application: a static handle for code that has no Context, and the analytics instance.
 */
public class App extends Application {

    private static App instance;

    public FirebaseAnalytics analytics;

    /** タブを選び直すときの番号。MainActivity#onResume が読んで 0 に戻す。 */
    public int pendingTab;

    /** 表示中のタブが変わったことを受け取るリスナー */
    public UpdateListener updateListener;

    public static App getInstance() {
        return instance;
    }

    /**
     * 表示中のタブが変わったことをリスナーに伝える
     */
    public static void notifyUpdate(int tab) {
        // Requires instance to be set, so it only works after onCreate. With no listener
        // registered, the call does nothing.
        if (instance.updateListener != null) {
            instance.updateListener.update(tab);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
