/*
 * Gets one current location through the fused location provider and reports it to a
 * LocationListener. start first asks for the last known location, and if that fix is fresh it is
 * delivered on a new handler thread. Otherwise the code either schedules the next location alarm
 * and releases the wake lock, when alarmOnFailure is set, or requests high-accuracy updates
 * guarded by a timeout. The update callback delivers the first fresh fix, or reports a timeout
 * after a second stale result or when the timeout runnable fires. The partial wake lock is static,
 * so every instance shares it under the class lock.
 */
package jp.quavalor.popinfo.sdk.device;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.manager.LocationAlarmScheduler;

/**
 * 現在地の取得を要求するためAPIラッパーです。
 */
public final class LocationRequester {
    /**
     * 現在地が取得できたときのリスナーインターフェースです。
     */
    public interface LocationListener {
        /**
         * 現在地が取得できた場合に呼び出されます。
         * @param requester 要求元
         * @param location 現在地
         */
        void onLocation(LocationRequester requester, Location location);

        /**
         * 位置情報の取得がタイムアウトした場合に呼び出されます。
         * @param requester 要求元
         */
        void onTimeout(LocationRequester requester);
    }

    private FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;
    private Context context;
    private LocationListener listener;
    private Handler handler;
    private Runnable timeoutRunnable;

    /**
     * Freshness limit in milliseconds. A value of 0 or less makes isFreshLocation reject every
     * location.
     */
    private int maxLocationAge = 120000;
    /**
     * Used both as the update timeout and, plus 30 seconds, as the wake lock duration.
     */
    private int timeoutMs = 15000;
    private int intervalMs = 5000;
    private int fastestIntervalMs = 3000;
    /**
     * Counts stale update results; requestLocationUpdates resets it for each new request.
     */
    private int retryCount = 0;

    private boolean enabled = true;

    private boolean alarmOnFailure = false;

    /**
     * Created lazily once and shared by all instances, so a release from one requester frees a
     * lock acquired by another.
     */
    private static PowerManager.WakeLock wakeLock;
    private static final Object lock = LocationRequester.class;

    private LocationRequester(final Context context, final FusedLocationProviderClient client, final LocationListener listener) {
        this.context = context;
        this.fusedClient = client;
        this.listener = listener;
    }

    /**
     * LocationRequester オブジェクトを生成します。
     * @param context コンテキスト
     * @param listener 位置情報のコールバック
     * @return LocationRequester オブジェクト
     */
    public static LocationRequester create(Context context, LocationListener listener) {
        FusedLocationProviderClient fusedClient =
                LocationServices.getFusedLocationProviderClient(context);

        return new LocationRequester(context, fusedClient, listener);
    }

    /**
     * Fresh means younger than maxLocationAge and not more than 5 minutes in the future. With the
     * default 120000, a 90 s old fix is fresh and a 3 min old one is stale. A timestamp 4 min
     * ahead gives an age of -240000, which is above -300000 and so counts as fresh. A timestamp 6
     * min ahead is stale.
     */
    private boolean isFreshLocation(Location location) {
        boolean isFresh = false;

        if (maxLocationAge > 0) {
            long now = System.currentTimeMillis();
            if (location != null &&
                    (now - location.getTime()) < maxLocationAge &&
                    (now - location.getTime()) > -1000 * 60 * 5) {
                isFresh = true;
            }
        }

        return isFresh;
    }

    private void requestLastLocation() {
        fusedClient
                .getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        boolean lastLocationUsed = false;
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                // 現在地が取得できれば SDKのコールバックを呼び出す
                                final Location location = task.getResult();
                                if (isFreshLocation(location)) {
                                    // The listener runs on a new HandlerThread rather than the
                                    // Task callback thread. The handler is kept so that
                                    // stopHandler can quit this thread.
                                    HandlerThread thread = new HandlerThread("popinfo");
                                    thread.start();
                                    handler = new Handler(thread.getLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLocation(LocationRequester.this, location);
                                        }
                                    });

                                    lastLocationUsed = true;
                                }
                            }
                        }

                        // Reached when the task failed, returned null, or returned a stale fix.
                        if (lastLocationUsed == false) {
                            if (alarmOnFailure == true) {
                                // 次のアラームを登録する
                                long currentTime = SystemClock.elapsedRealtime();
                                // The interval from preferences is added directly to
                                // elapsedRealtime milliseconds, so the alarm time is in that time
                                // base.
                                long nextTime = currentTime + SdkPreferences.getLocationInterval(context);
                                LocationAlarmScheduler.schedule(context, nextTime);

                                // WakeLock を解除する
                                releaseWakeLock();

                            } else {
                                requestLocationUpdates();
                            }
                        }
                    }
                });
    }

    private void requestLocationUpdates() {
        // The provider is asked for an update every 5 s, no faster than every 3 s, at high
        // accuracy.
        LocationRequest request = LocationRequest
                .create()
                .setInterval(intervalMs)
                .setFastestInterval(fastestIntervalMs)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        retryCount = 0;

        // コールバック
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                Location location = locationResult.getLastLocation();
                // The first stale result only increments retryCount, and the second stale result
                // ends the request with onTimeout. With the 5 s interval this usually happens well
                // before the 15 s timeout runnable fires.
                if (isFreshLocation(location)) {
                    // 現在地が取得できれば コールバックを呼び出す
                    stopUpdates();
                    listener.onLocation(LocationRequester.this, location);
                } else if (retryCount >= 1) {
                    // onLocationResult ができるものの鮮度が合わないので タイムアウトと同じ扱い
                    stopUpdates();
                    listener.onTimeout(LocationRequester.this);
                } else {
                    retryCount++;
                }
            }
        };

        // 位置情報の更新をリクエスト
        HandlerThread thread = new HandlerThread("popinfo");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Built once and reused, so the instance removed in stopUpdates is the same one that was
        // posted.
        if (timeoutRunnable == null) {
            // 取得に失敗した場合のコールバック
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    stopUpdates();
                    listener.onTimeout(LocationRequester.this);
                }
            };
        }
        // The timeout is posted on the same looper that receives the updates, so timeout and
        // results run one at a time on that thread.
        handler.postDelayed(timeoutRunnable, timeoutMs);

        fusedClient.requestLocationUpdates(request, locationCallback, handler.getLooper());
    }

    /**
     * WakeLock を取得してCPUをスリープさせないようにします。
     */
    public void acquireWakeLock() {
        synchronized(lock) {
            if(wakeLock == null) {
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PLocationRequest");
                wakeLock.setReferenceCounted(false);
            }
        }
        // With the default timeout the lock lasts 45000 ms. It is not reference counted, so a
        // single release frees it however many times it was acquired.
        wakeLock.acquire(timeoutMs + (30 * 1000));
    }

    /**
     * 位置情報の鮮度をミリ秒で設定します。
     * このメソッドを実行しない場合のデフォルトは120000ミリ秒です。
     * @param age 位置情報の取得時刻からの経過ミリ秒
     */
    public void setMaxLocationAge(int age) {
        maxLocationAge = age;
    }

    /**
     * 位置情報の取得を有効化します。
     * @param enabled true の場合に有効化します
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Removes the updates and the pending timeout but leaves the handler thread running;
     * stopHandler quits that thread.
     */
    void stopUpdates() {
        if (locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
        }
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * 最新の位置情報を利用できない場合に、アラームをセットします。
     * @param enabled true にすると有効になる
     */
    public void setAlarmOnFailure(boolean enabled) {
        alarmOnFailure = enabled;
    }

    /**
     * 現在地を取得します。
     * @return 取得を開始した場合は true
     */
    public boolean start() {
        // true only means the request began, because the location arrives later through the
        // listener.
        if (context == null)
            return false;

        if (enabled == false)
            return false;

        requestLastLocation();

        return true;
    }

    /**
     * 現在地を取得している HandlerThread を終了させます。
     */
    public void stopHandler() {
        if (handler != null) {
            // quitSafely runs messages that are already due and drops delayed ones, such as a
            // pending timeout runnable.
            handler.getLooper().quitSafely();
        }
    }

    /**
     * WakeLock を解除します。
     */
    public void releaseWakeLock() {
        synchronized(lock) {
            // Release is skipped when the lock was never created or has already timed out.
            if(wakeLock != null) {
                if(wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }
    }
}
