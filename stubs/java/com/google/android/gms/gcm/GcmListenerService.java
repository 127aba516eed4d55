package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' GcmListenerService; not the real library. Push delivery is
 * the host's part: this only provides the entry point a subclass overrides.
 */
public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called with the sender (a sender id or "/topics/...") and the message's key/value data.
     */
    public void onMessageReceived(String from, Bundle data) {
    }
}
