package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' GcmPubSub; not the real library. A subscription is recorded
 * in the app's SharedPreferences, per token, instead of being sent to a server.
 */
public class GcmPubSub {

    private static final String PREFS_NAME = "gcm_pubsub_stub";
    private static final String TOPIC_PREFIX = "/topics/";
    private static final Object LOCK = new Object();

    private final Context context;

    private GcmPubSub(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Subscribes the token to a topic of the form "/topics/name". The extras are not used.
     *
     * @throws IllegalArgumentException for an empty token or a topic without the prefix or name
     */
    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("invalid token: " + token);
        }
        if (topic == null || !topic.startsWith(TOPIC_PREFIX) || topic.length() == TOPIC_PREFIX.length()) {
            throw new IllegalArgumentException("invalid topic name: " + topic);
        }
        synchronized (LOCK) {
            SharedPreferences prefs = prefs();
            Set<String> topics = new HashSet<>(prefs.getStringSet(token, Collections.<String>emptySet()));
            topics.add(topic);
            prefs.edit().putStringSet(token, topics).commit();
        }
    }

    /**
     * The topics the token has been subscribed to; empty if none.
     */
    public Set<String> getTopics(String token) {
        synchronized (LOCK) {
            return new HashSet<>(prefs().getStringSet(token, Collections.<String>emptySet()));
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
