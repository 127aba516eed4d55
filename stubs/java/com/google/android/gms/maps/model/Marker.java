package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's Marker; not the real SDK. Made by GoogleMap.addMarker from a copy of
 * the options' values. Showing its info window is the renderer's part, so it does nothing here.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position is set on the MarkerOptions");
        }
        position = options.getPosition();
        title = options.getTitle();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The marker's icon, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + "}";
    }
}
