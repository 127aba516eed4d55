/*
 * Signs in with location permission granted or not, and drives Robolectric's LocationManager and
 * AlarmManager shadows to see how fixes reach the server. Fixes can come from the main screen's
 * own request, the 30-second repeating alarm, or the fallback to the last known fix. The tests
 * also cover the popups for disabled providers, a missing fix and a permanently denied permission.
 * Two tests wait on the app's java.util.Timer in real time with Thread.sleep, then advance the
 * looper so work handed to the main thread runs.
 */
package sg.obsatix.yoyotaxidriver;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;

/** The location loop and alarm send fixes to the server; GPS-off and permission popups. */
public class LocationUpdateTest extends AppTestCase {

    private static final String EMAIL = "tan.ahkow@example.com";

    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void loopAndAlarmStoreAndSendEachFix() {
        // Granting before sign-in lets the main screen ask for fixes as soon as it opens.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        AppHost.signIn(EMAIL, "password123");

        // The main screen's loop asked the GPS provider for a fix: the device delivers one.
        shadowOf(lm).simulateLocation(fix(1.3521, 103.8198));
        AppHost.advance(500);
        // The fix must reach the server under the driver's email and also be kept in the database,
        // keyed by the token in the stored driver info.
        assertArrayEquals(new double[]{1.3521, 103.8198}, server.getLastLocation(EMAIL), 1e-9);
        Location stored = new DatabaseHandler(app).getMyLastLocationByDriverToken(new AppPreferences(app).getDriverInfo().getToken());
        assertEquals(1.3521, stored.getLatitude(), 1e-9);

        // The repeating alarm wakes LocationReceiver, which takes its own fix.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm set up by sign-in must repeat every 30000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        // The 100 ms let the receiver run and ask for its fix before the device delivers one.
        AppHost.advance(100);
        shadowOf(lm).simulateLocation(fix(1.2903, 103.8520));
        AppHost.advance(500);
        assertArrayEquals(new double[]{1.2903, 103.8520}, server.getLastLocation(EMAIL), 1e-9);
    }

    @Test
    public void noProviderShowsGpsPopupWhoseOkOpensLocationSettings() {
        // With both providers off no fix can come, and the popup must already show after sign-in.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppHost.signIn(EMAIL, "password123");

        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(gps).toString(), AppHost.texts(gps).contains(app.getString(R.string.alert_message_no_gps_detected)));
        gps.findViewById(R.id.dialog_btn_right).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Nothing must have reached the server.
        assertNull(server.getLastLocation(EMAIL));
    }

    @Test
    public void noFixWithinFiveSecondsShowsGpsPopup() throws InterruptedException {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        AppHost.signIn(EMAIL, "password123");

        // GPS is on but gives no fix: after 5 s (the app's Timer, real time) the last known fix is null.
        Dialog gps = null;
        // Polls up to 100 times with 100 ms sleeps, about 10 s at most. Each pass advances the
        // looper 10 ms so a popup the timer hands to the main thread gets shown.
        // MainActivity.dialogGPS is static, so the test reads it directly.
        for (int i = 0; i < 100 && gps == null; i++) {
            Thread.sleep(100);
            AppHost.advance(10);
            gps = MainActivity.dialogGPS != null && MainActivity.dialogGPS.isShowing() ? MainActivity.dialogGPS : null;
        }
        assertTrue(AppHost.texts(gps).contains(app.getString(R.string.alert_message_no_gps_detected)));
        // The left button only closes the popup: no settings screen is started.
        gps.findViewById(R.id.dialog_btn_left).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noFixWithinFiveSecondsSendsTheLastKnownOneFromTheMainThread() throws InterruptedException {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // setLastKnownLocation gives the fallback a fix to send.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(1.3521, 103.8198));
        AppHost.signIn(EMAIL, "password123");

        // GPS gives no new fix. After 5 s (the app's Timer, real time) the fallback hands the last known fix to the main
        // thread, which stores and sends it when it runs.
        Thread.sleep(5500);
        // 5.5 s is past the 5 s timer, yet the server must still have nothing until the looper
        // runs.
        assertNull(server.getLastLocation(EMAIL));
        AppHost.advance(10);
        assertArrayEquals(new double[]{1.3521, 103.8198}, server.getLastLocation(EMAIL), 1e-9);
    }

    @Test
    public void deniedPermissionNeverAskAgainOffersAppSettings() {
        MainActivity main = (MainActivity) AppHost.signIn(EMAIL, "password123");
        // Without a granted permission, sign-in must first request ACCESS_FINE_LOCATION.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        String[] fine = {ACCESS_FINE_LOCATION};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // Denied, but the system may still ask again: no popup.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        // onRequestPermissionsResult is called directly with a denied result, as the system would
        // call it after the prompt.
        main.onRequestPermissionsResult(9999, fine, denied);
        assertTrue(MainActivity.dialogGPS == null || !MainActivity.dialogGPS.isShowing());

        // Denied with "never ask again": the popup's one button opens the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false);
        main.onRequestPermissionsResult(9999, fine, denied);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(popup).contains(app.getString(R.string.alert_message_no_gps_permission_granted)));
        popup.findViewById(R.id.dialog_btn_right).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's package, so the details screen opens for this app.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Ends the location updates the sign-in started.
        main.stopLocate();
    }

    private static Location fix(double lat, double lng) {
        // A GPS-provider Location stamped with the current time; the framework counts a fix
        // without a time as incomplete.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
