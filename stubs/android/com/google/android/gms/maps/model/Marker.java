package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' map model (see GoogleMap): a marker the map keeps.
 */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
