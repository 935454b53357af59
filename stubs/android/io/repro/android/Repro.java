package io.repro.android;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Stand-in for the Repro SDK (marketing analytics, not served by any registry). It has only the
 * members the app calls and writes each call to the log instead of sending it to Repro.
 */
public final class Repro {
    private static final String TAG = "Repro";

    private Repro() {
    }

    public static void setUserID(String userId) {
        Log.d(TAG, "setUserID " + userId);
    }

    public static void track(String eventName, Map<String, Object> properties) {
        Log.d(TAG, "track " + eventName + " " + properties);
    }

    public static void setStringUserProfile(String key, String value) {
        Log.d(TAG, "setStringUserProfile " + key + "=" + value);
    }

    public static void startWebViewTracking(WebView webView, WebViewClient client) {
        Log.d(TAG, "startWebViewTracking");
    }
}
