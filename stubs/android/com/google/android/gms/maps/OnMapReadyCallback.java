package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' map renderer (see GoogleMap).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
