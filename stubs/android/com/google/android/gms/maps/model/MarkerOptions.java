package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' map model (see GoogleMap): what a marker is made from.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * The title is kept only here; markers show no info window.
     */
    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
