package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult; not the real library. Only the success code.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
