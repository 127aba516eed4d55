/*
 * Checks the options menu's rest item, which switches the driver between "break" and "ready" on
 * the server and swaps the main screen's break and ready layouts. SideMenuTest.signIn supplies a
 * signed-in main screen, and every tap is followed by half a second of looper time for the status
 * call to return. A refused call must leave the item unchecked, the server unchanged and the
 * session ended.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sg.obsatix.yoyotaxidriver.models.DriverInfo;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;

/** The action bar's break / ready item. */
public class DriverStatusTest extends AppTestCase {

    private static final String EMAIL = "tan.ahkow@example.com";

    @Test
    public void restItemTakesABreakThenComesBackToTheJobList() {
        Activity main = SideMenuTest.signIn();
        MenuItem rest = shadowOf(main).getOptionsMenu().findItem(R.id.action_rest);
        assertFalse(rest.isChecked());

        // Calling onOptionsItemSelected runs the same handler a tap on the item would.
        main.onOptionsItemSelected(rest);
        AppHost.advance(500);
        assertEquals("break", server.getDriverStatus(EMAIL));
        assertTrue(rest.isChecked());
        assertTrue(main.findViewById(R.id.layout_break).isShown());
        assertFalse(main.findViewById(R.id.layout_ready).isShown());
        assertTrue("the break animation runs", main.findViewById(R.id.iv_resting_01).isShown());

        // The second call on the same item reverses the first, back to "ready" with the item
        // unchecked.
        main.onOptionsItemSelected(rest);
        AppHost.advance(500);
        assertEquals("ready", server.getDriverStatus(EMAIL));
        assertFalse(rest.isChecked());
        assertFalse(main.findViewById(R.id.layout_break).isShown());
        assertTrue(main.findViewById(R.id.layout_ready).isShown());
    }

    @Test
    public void driverWhoStartsOnBreakIsSetReadyByOneTap() {
        // This account signs in already on break, so one tap sets "ready" rather than "break".
        Activity main = SideMenuTest.signIn("ong.beng@example.com", "rest789");
        assertTrue(main.findViewById(R.id.layout_break).isShown());
        MenuItem rest = shadowOf(main).getOptionsMenu().findItem(R.id.action_rest);

        main.onOptionsItemSelected(rest);
        AppHost.advance(500);
        assertEquals("ready", server.getDriverStatus("ong.beng@example.com"));
        assertTrue(main.findViewById(R.id.layout_ready).isShown());
    }

    @Test
    public void refusedStatusRevertsTheItemAndEndsTheSession() {
        Activity main = SideMenuTest.signIn();
        AppPreferences prefs = new AppPreferences(main);
        DriverInfo driver = prefs.getDriverInfo();
        // The stored token is overwritten so the server refuses the next status call; the server
        // keeps "ready" and the session-expired dialog appears.
        driver.setToken("expired");
        prefs.setDriverInfo(driver);
        MenuItem rest = shadowOf(main).getOptionsMenu().findItem(R.id.action_rest);

        main.onOptionsItemSelected(rest);
        AppHost.advance(500);
        assertEquals("ready", server.getDriverStatus(EMAIL));
        assertFalse(rest.isChecked());
        assertFalse(main.findViewById(R.id.layout_break).isShown());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(error).contains("Your session has expired. Please log in again."));
        // The neutral button ends the session: the activity finishes and the stored logged-in flag
        // reads false.
        error.findViewById(R.id.dialog_btn_neutral).performClick();
        assertTrue(main.isFinishing());
        assertFalse(prefs.getIsLoggedIn());
    }
}
