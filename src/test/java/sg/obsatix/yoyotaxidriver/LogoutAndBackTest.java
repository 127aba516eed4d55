/*
 * Uses SideMenuTest's sign-in and drawer helpers to check logout from the drawer and the back key.
 * Logout asks first: the left button cancels, and the right one ends the session on the server and
 * in preferences and finishes the activity. A cancelled logout followed by a language change must
 * bring back the job list. Back first closes an open drawer, then needs two more presses, the
 * first showing a toast, before the task moves to the back.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;

/** Logout from the drawer, and the back key. */
public class LogoutAndBackTest extends AppTestCase {

    @Test
    public void logoutAsksFirstNoKeepsTheDriverYesEndsTheSession() {
        Activity main = SideMenuTest.signIn();
        AppPreferences prefs = new AppPreferences(main);
        String token = prefs.getDriverInfo().getToken();
        SideMenuTest.openDrawer(main);
        ListView list = main.findViewById(R.id.left_drawer);

        // Position 3 in the drawer list follows the header, Jobs and Job History, and must open
        // the logout confirmation.
        list.performItemClick(null, 3, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(confirm).contains(main.getString(R.string.alert_message_logout_confirmation)));
        // The left button is No: the dialog closes, and the server token, login flag and activity
        // are all kept.
        confirm.findViewById(R.id.dialog_btn_left).performClick();
        AppHost.advance(500);
        assertFalse(confirm.isShowing());
        assertTrue(server.isTokenActive(token));
        assertTrue(prefs.getIsLoggedIn());
        assertFalse(main.isFinishing());

        list.performItemClick(null, 3, 0);
        // The right button is Yes: the server token is revoked, the login flag and stored token
        // are cleared, and the activity finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        AppHost.advance(500);
        assertFalse(server.isTokenActive(token));
        assertFalse(prefs.getIsLoggedIn());
        assertEquals("", prefs.getDriverInfo().getToken());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutNoThenALanguageChangeBringsBackTheJobList() {
        Activity main = SideMenuTest.signIn();
        SideMenuTest.openDrawer(main);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        ((Spinner) main.findViewById(R.id.sp_language)).setSelection(1, false);
        AppHost.advance(500);
        SideMenuTest.closeDrawer(main);

        Activity restarted = AppHost.openNext();
        AppHost.advance(500);
        assertTrue(restarted.getFragmentManager().findFragmentById(R.id.content_frame) instanceof JobsFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksToPressAgainBeforeLeaving() {
        Activity main = SideMenuTest.signIn();
        SideMenuTest.openDrawer(main);
        // The first back only closes the drawer, with no toast.
        back(main);
        SideMenuTest.settle(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.left_drawer)));
        assertNull(ShadowToast.getTextOfLatestToast());

        back(main);
        assertEquals(main.getString(R.string.alert_message_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The second back shows the press-again toast but stays; only the third moves the task to
        // the back.
        assertFalse(shadowOf(main).isTaskMovedToBack());
        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    private static void back(Activity main) {
        // Activity runs its back handling on the key-up that follows a tracked key-down, so both
        // events are sent.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
