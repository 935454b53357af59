package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for Firebase Performance's custom trace (firebase-perf is not served): it measures the
 * time from start to stop and writes it to the log instead of sending it.
 */
public class Trace {
    private static final String TAG = "FirebasePerformance";

    private final String name;
    private long startTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    /**
     * Starting twice restarts the clock; the real Trace ignores a second start.
     */
    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        // A trace that was not started, or was already stopped, records nothing.
        if (startTime < 0) {
            return;
        }
        Log.d(TAG, "trace " + name + " " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        startTime = -1;
    }
}
