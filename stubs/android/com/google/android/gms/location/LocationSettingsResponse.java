/*
 * Unlike Play services', it carries no location settings states.
 */
package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' fused location provider (see SettingsClient): the answer of a
 * settings check that passed.
 */
public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
