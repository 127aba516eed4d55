package com.google.android.gms.gcm;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging; not the real library. Only the scope
 * used to ask InstanceID for a messaging token.
 */
public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
