package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' InstanceIDListenerService; not the real library. Only the
 * entry point a subclass overrides; nothing here calls it.
 */
public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the tokens of this installation have to be fetched again.
     */
    public void onTokenRefresh() {
    }
}
