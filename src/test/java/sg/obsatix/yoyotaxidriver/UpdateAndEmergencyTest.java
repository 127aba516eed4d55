/*
 * Sets the app version and emergency state that the server reports, signs in, and checks which
 * update dialog appears, what the emergency screen shows, and whether SplashActivity is scheduled
 * to restart the app. The emergency screen polls the server. When a poll finds the emergency over,
 * the screen schedules the restart and calls System.exit. advanceBlockingExit advances the clock
 * with exit turned into an exception and returns it, so a test can tell whether exit was tried.
 * restartAlarm searches the scheduled alarms for the one that opens SplashActivity.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.dialogs.DialogTwoButtons;

/** The update prompt after sign-in, and the emergency screen up to the app's restart. */
public class UpdateAndEmergencyTest extends AppTestCase {

    private static final String EMAIL = "tan.ahkow@example.com";
    /**
     * Identifies the update dialog among all dialogs shown during sign-in.
     */
    private static final String UPDATE_MESSAGE = "A new version of the driver app is available.";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Location off: MainActivity's location fallback (a java.util.Timer, 5 s of wall-clock
        // time) stays out of these tests.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
    }

    /** Signs in; returns the dialog with the server's update message that the main screen shows, or null. */
    private Dialog promptAfterSignIn() {
        // Sign-in must reach the main screen, because the version check runs from there.
        assertEquals(MainActivity.class, AppHost.signIn(EMAIL, "password123").getClass());
        AppHost.advance(1000);
        // Returns the first shown dialog that is still open and holds the update text. Dismissed
        // dialogs are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppHost.texts(dialog).contains(UPDATE_MESSAGE)) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerForcedVersionShowsForceUpdateDialog() {
        // Version 2 with the forced flag set, newer than the app.
        server.setAndroidVersion(2, true);

        Dialog dialog = promptAfterSignIn();

        // A forced update offers only the single-button DialogOK.
        assertTrue(dialog instanceof DialogOK);
    }

    @Test
    public void newerOptionalVersionShowsTwoButtonDialog() {
        server.setAndroidVersion(2, false);

        Dialog dialog = promptAfterSignIn();

        // An optional update offers DialogTwoButtons, so the driver can decline.
        assertTrue(dialog instanceof DialogTwoButtons);
    }

    @Test
    public void sameVersionShowsNoPrompt() {
        // With no version set by the test, the server reports no newer version, so no prompt
        // appears.
        assertNull(promptAfterSignIn());
    }

    @Test
    public void emergencyShowsMessageAndSchedulesRestartWhenOver() {
        // An emergency with a message and no redirect URL, so the text is shown instead of a web
        // page.
        server.setEmergency(true, "Closed for the storm.", "");
        Activity main = AppHost.signIn(EMAIL, "password123");
        // The emergency replaces the main screen: main finishes and EmergencyActivity opens next.
        assertTrue(main.isFinishing());
        Activity emergency = AppHost.openNext();
        assertEquals(EmergencyActivity.class, emergency.getClass());
        assertTrue(AppHost.texts(emergency).contains("Closed for the storm."));
        // Nothing is scheduled while the emergency lasts.
        assertNull(restartAlarm());

        // The next poll (2 minutes on) finds the emergency over: it schedules SplashActivity, then
        // calls System.exit(0), which a security manager turns into an exception here.
        server.setEmergency(false, "", "");
        // 120000 ms is the 2-minute poll interval, enough for exactly one poll.
        SecurityException exit = advanceBlockingExit(120_000);

        assertNotNull("System.exit was not called", exit);
        // The restart alarm was set before exit was attempted.
        assertNotNull(restartAlarm());
    }

    @Test
    public void emergencyScreenLeftPollsNoMore() {
        server.setEmergency(true, "Closed for the storm.", "");
        AppHost.signIn(EMAIL, "password123");
        Activity emergency = AppHost.openNext();

        // Back followed by closing the screen, as when the driver leaves it.
        emergency.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.close(emergency);
        server.setEmergency(false, "", "");

        // A null result means no exit was tried during the two minutes, so polling stopped with
        // the screen.
        assertNull("System.exit was called", advanceBlockingExit(120_000));
        assertNull(restartAlarm());
    }

    @Test
    public void emergencyWithRedirectShowsWebPage() {
        // With a redirect URL, the web page takes the place of the message.
        server.setEmergency(true, "Closed for the storm.", "https://example.com/outage");
        AppHost.signIn(EMAIL, "password123");
        Activity emergency = AppHost.openNext();

        WebView page = emergency.findViewById(R.id.wv_emergency);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("https://example.com/outage", shadowOf(page).getLastLoadedUrl());
        // The message text is not shown when the page is.
        assertFalse(AppHost.texts(emergency).contains("Closed for the storm."));
    }

    /** The scheduled alarm that starts SplashActivity, or null. */
    private Intent restartAlarm() {
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Skips alarms without a PendingIntent and those whose PendingIntent does not start an
            // activity.
            if (alarm.operation != null && shadowOf(alarm.operation).isActivityIntent()) {
                Intent intent = shadowOf(alarm.operation).getSavedIntent();
                // Only an intent aimed at SplashActivity counts as the restart.
                if (SplashActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Advances the clock with System.exit blocked (a security manager that allows everything else
     * and throws on exit); returns the exception that stopped an exit, or null if none was tried.
     */
    @SuppressWarnings("removal")
    private static SecurityException advanceBlockingExit(long millis) {
        // Saved so that the finally block can put it back whatever happens.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, so only exit is refused while the
            // clock advances.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status is kept in the message of the exception that advanceBlockingExit
                // returns.
                throw new SecurityException("System.exit(" + status + ") blocked by the test");
            }
        });
        try {
            AppHost.advance(millis);
            // Reached only when no code called exit during the advance.
            return null;
        } catch (SecurityException e) {
            return e;
        } finally {
            // Restored even when exit was blocked, so later tests run under the original security
            // manager.
            System.setSecurityManager(previous);
        }
    }
}
