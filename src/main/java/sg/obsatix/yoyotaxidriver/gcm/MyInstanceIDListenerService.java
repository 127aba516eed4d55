package sg.obsatix.yoyotaxidriver.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Reruns the whole registration whenever the Instance ID token changes, including when it is first
 * generated.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "YoYoTaxiDriver";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The token fetch and upload run in RegistrationIntentService, off the main thread.
        startService(intent);
    }
}
