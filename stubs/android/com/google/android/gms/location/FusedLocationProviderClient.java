package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider, which needs the Play services app
 * that the host lacks. Locations come from android.location.LocationManager, which the host's
 * location stands for: high accuracy listens to GPS and the network, other priorities to the
 * network alone. Each fix reaches the callback as a LocationResult on the looper given.
 */
public final class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The enabled providers that a request of this priority listens to. */
    static List<String> providers(LocationManager manager, LocationRequest request) {
        List<String> wanted = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? List.of(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                : List.of(LocationManager.NETWORK_PROVIDER);
        List<String> enabled = new ArrayList<>();
        for (String provider : wanted) {
            if (manager.getProvider(provider) != null && manager.isProviderEnabled(provider)) {
                enabled.add(provider);
            }
        }
        return enabled;
    }

    /** The newest location that any provider holds, or null. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return Tasks.forResult(last);
    }

    /**
     * A null looper means the main looper here, whereas Play services then delivers on the calling
     * thread's looper.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        listeners.put(callback, listener);
        for (String provider : providers(manager, request)) {
            // Updates are requested at the fastest interval with no minimum distance, and only
            // from providers enabled at this moment; unlike the fused provider, a provider turned
            // on later is never added.
            manager.requestLocationUpdates(provider, request.getFastestInterval(), 0, listener,
                    looper != null ? looper : Looper.getMainLooper());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
