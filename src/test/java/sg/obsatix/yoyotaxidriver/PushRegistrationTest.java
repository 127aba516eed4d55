package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sg.obsatix.yoyotaxidriver.gcm.QuickstartPreferences;
import sg.obsatix.yoyotaxidriver.gcm.RegistrationIntentService;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;

/** The push token is stored and sent with RegisterDevice; the main screen sends it with UpdateDevice. */
public class PushRegistrationTest extends AppTestCase {

    private static final String EMAIL = "tan.ahkow@example.com";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Location off: MainActivity's location fallback (a java.util.Timer, 5 s of wall-clock
        // time) stays out of these tests.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
    }

    /** Runs the registration service on the intent, as Android runs an IntentService; returns the stored token. */
    private String register(Intent intent) {
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().handleIntent();
        AppHost.advance(500);
        return new AppPreferences(app).getGCMRegistrantId();
    }

    @Test
    public void launchRegistersTokenAndSendsItWithRegisterDevice() {
        AppHost.launch();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        String token = register(started);

        assertFalse(token.isEmpty());
        assertTrue(server.isDeviceRegistered(token));
        assertTrue(new AppPreferences(app).getIsTokenSentToServer());
    }

    @Test
    public void registrationCompleteIsAnnouncedOnceTheServerHasTakenTheToken() throws InterruptedException {
        List<Boolean> sentWhenAnnounced = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sentWhenAnnounced.add(new AppPreferences(app).getIsTokenSentToServer());
            }
        }, new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
        // RegisterDevice goes over the network on its own thread, as on a phone, and answers later.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class)).create().handleIntent();
        for (int i = 0; i < 50 && sentWhenAnnounced.isEmpty(); i++) {
            Thread.sleep(100);
            AppHost.advance(10);
        }

        assertEquals(List.of(true), sentWhenAnnounced);
    }

    @Test
    public void mainScreenSendsTokenWithUpdateDevice() {
        AppHost.signIn(EMAIL, "password123");
        assertEquals("", server.getDeviceId(EMAIL));
        String token = register(new Intent(app, RegistrationIntentService.class));

        // Next launch: the language and sign-in screens pass straight on to the main screen.
        AppHost.launch();
        AppHost.advance(3500);
        AppHost.openNext();
        AppHost.openNext();
        assertEquals(MainActivity.class, AppHost.openNext().getClass());
        AppHost.advance(500);

        assertEquals(token, server.getDeviceId(EMAIL));
    }
}
