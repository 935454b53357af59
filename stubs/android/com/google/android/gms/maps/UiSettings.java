package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' map renderer (see GoogleMap): the map's controls. The
 * stand-in draws no controls, so the settings are only kept.
 */
public final class UiSettings {
    boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
