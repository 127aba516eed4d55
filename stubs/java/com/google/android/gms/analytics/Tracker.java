package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' analytics Tracker; not the real library. send keeps each hit,
 * completed with the tracking id ("&tid") and the current screen name ("&cd"), instead of
 * uploading it.
 */
public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized String getScreenName() {
        return screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (trackingId != null && !sent.containsKey("&tid")) {
            sent.put("&tid", trackingId);
        }
        if (screenName != null && !sent.containsKey("&cd")) {
            sent.put("&cd", screenName);
        }
        hits.add(Collections.unmodifiableMap(sent));
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
