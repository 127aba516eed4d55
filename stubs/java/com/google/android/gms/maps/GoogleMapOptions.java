package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's GoogleMapOptions; not the real SDK. The app builds one and leaves it
 * unused, so the fluent setters only return the options.
 */
public class GoogleMapOptions {

    public GoogleMapOptions mapType(int type) {
        return this;
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public GoogleMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }
}
