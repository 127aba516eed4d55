package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' analytics HitBuilders; not the real library. Only the
 * screen-view hit.
 */
public class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Builds a screen-view hit: {"&t": "screenview"}.
     */
    public static class ScreenViewBuilder {

        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
