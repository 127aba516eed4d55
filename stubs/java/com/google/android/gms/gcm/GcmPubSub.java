package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GcmPubSub; not the real library. There is no push server
 * here: a subscription is only checked for a token and a topic of the form "/topics/name".
 */
public class GcmPubSub {

    private static final String TOPIC_PREFIX = "/topics/";

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    /**
     * @throws IllegalArgumentException for an empty token or a topic without the prefix or name
     */
    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("invalid token: " + token);
        }
        if (topic == null || !topic.startsWith(TOPIC_PREFIX) || topic.length() == TOPIC_PREFIX.length()) {
            throw new IllegalArgumentException("invalid topic name: " + topic);
        }
    }
}
