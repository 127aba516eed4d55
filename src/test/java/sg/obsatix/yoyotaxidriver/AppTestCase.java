package sg.obsatix.yoyotaxidriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/**
 * Each test starts as a new app process would, against a fresh stand-in API server, with the
 * app's HTTP tasks run inline (AppHost).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startApp() throws Exception {
        AppHost.freshProcess();
        server = ApiServer.start(443);
        AppHost.runTasksInline();
    }

    /** Stops the last main screen's location timer, as its onDestroy would, and the server. */
    @After
    public void stopApp() {
        if (MainActivity.context instanceof MainActivity) {
            ((MainActivity) MainActivity.context).stopLocate();
        }
        server.stop();
    }

    /** The phone's part: location allowed, and a GPS fix at the given place. */
    protected static void locate(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Signs the first driver in on a phone with a location fix (the job list's 30-second poll waits
     * for one) and lets the main screen settle.
     */
    protected static Activity signInLocated() {
        locate(1.3000, 103.8500);
        Activity main = AppHost.signIn("tan.ahkow@example.com", "password123");
        locate(1.3000, 103.8500);
        AppHost.advance(1000);
        return main;
    }
}
