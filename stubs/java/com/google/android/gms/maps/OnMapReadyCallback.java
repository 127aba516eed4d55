package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback; not the real SDK.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
