package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Maps SDK's MapFragment, written for this project because Google Play services
 * cannot be had here; not the real SDK. It draws no tiles: its view is a plain View, and it owns
 * one GoogleMap that records what the app does to it.
 */
public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        map.setMapView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        map.setMapView(null);
        super.onDestroyView();
    }

    /**
     * Hands the map to the callback from the main looper, after the current message (like the real
     * call, never synchronously).
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * Returns the same map that getMapAsync hands over; never null.
     */
    public GoogleMap getMap() {
        return map;
    }
}
