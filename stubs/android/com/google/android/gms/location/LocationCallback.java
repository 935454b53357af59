/*
 * Only onLocationResult is declared here; Play services' class also has onLocationAvailability.
 */
package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' fused location provider (see FusedLocationProviderClient).
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
