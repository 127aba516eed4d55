package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Maps SDK's CameraUpdateFactory; not the real SDK.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * An update that fits the bounds into the map view, leaving padding pixels at each edge.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate(bounds, padding);
    }
}
