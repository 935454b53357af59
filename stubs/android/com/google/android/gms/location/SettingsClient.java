package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Play services' location settings check, which needs the Play services app
 * that the host lacks. It asks android.location.LocationManager, the host's location, whether the
 * providers that each request's priority needs are on.
 */
public final class SettingsClient {
    private final LocationManager manager;

    SettingsClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        for (LocationRequest locationRequest : request.requests) {
            if (FusedLocationProviderClient.providers(manager, locationRequest).isEmpty()) {
                // A failed check ends in IllegalStateException here, where Play services gives an
                // ApiException, usually a ResolvableApiException.
                return Tasks.forException(new IllegalStateException("location settings do not meet the request"));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
