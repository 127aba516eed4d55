/*
 * Checks the main screen's drawer: the driver details and app version it shows, item clicks that
 * swap the fragment in content_frame, the website link that starts a VIEW intent, and a language
 * pick that restarts MainActivity only once the drawer closes. The drawer is opened and closed
 * through the static MainActivity.toggleDrawer, then settle steps it to rest because no frames are
 * drawn. The static helpers are package-visible, so other tests can sign in and work the drawer
 * the same way. tearDown restores the default locale, so a language switch does not carry over
 * into later tests.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;

/** The side menu, and the language spinner in the drawer. */
public class SideMenuTest extends AppTestCase {

    /**
     * Read when the test object is created, before any test changes the language.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void drawerShowsDriverAndSwitchesScreens() {
        Activity main = signIn();
        ListView list = main.findViewById(R.id.left_drawer);
        openDrawer(main);
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Tan Ah Kow", "S1234567D", "+6591110001", "SHA1234A",
                main.getString(R.string.label_version) + " 1.0.0")));

        // Position 2 opens the job history and position 1 the jobs screen, as the following
        // assertions show.
        list.performItemClick(null, 2, 0);
        AppHost.advance(500);
        // The fragment's tag equals the label of the menu entry that chose it.
        assertEquals(main.getString(R.string.side_nav_job_history), screen(main));
        list.performItemClick(null, 1, 0);
        AppHost.advance(500);
        assertEquals(main.getString(R.string.side_nav_job), screen(main));

        main.findViewById(R.id.tv_website).performClick();
        // The website link fires a VIEW intent with the configured URL, not an in-app screen.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(main.getString(R.string.yoyo_taxi_website_url), browser.getDataString());
    }

    @Test
    public void languagePickedInDrawerRestartsScreenWhenDrawerCloses() {
        Activity main = signIn();
        openDrawer(main);
        closeDrawer(main);
        assertFalse("closing without a change keeps the screen", main.isFinishing());

        openDrawer(main);
        // as a pick from the drop-down does (the host's one-argument setSelection reports the pick twice)
        ((Spinner) main.findViewById(R.id.sp_language)).setSelection(1, false);
        AppHost.advance(500);
        assertEquals(2, new DatabaseHandler(main).getSelectedLanguage().getId());
        closeDrawer(main);
        // The change is applied on close: MainActivity finishes and starts again.
        assertTrue(main.isFinishing());
        Activity restarted = AppHost.openNext();
        assertEquals(MainActivity.class, restarted.getClass());
        // The restarted screen uses the "zh" locale that language id 2 selects.
        assertEquals("zh", restarted.getResources().getConfiguration().locale.getLanguage());
    }

    private static String screen(Activity main) {
        // The content fragment's tag is the label of the screen that is showing.
        return main.getFragmentManager().findFragmentById(R.id.content_frame).getTag();
    }

    static void openDrawer(Activity main) {
        MainActivity.toggleDrawer(true);
        settle(main);
        // Fails if settle did not carry the drawer all the way open.
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.left_drawer)));
    }

    static void closeDrawer(Activity main) {
        MainActivity.toggleDrawer(false);
        settle(main);
    }

    /** The drawer slides on animation frames that draw the screen; the host draws none, so it computes each frame's scroll. */
    static void settle(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // 40 steps of 20 ms give the slide 800 ms of clock, with computeScroll called after each
        // step.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            AppHost.advance(20);
        }
    }

    /**
     * Signs a driver (the first one unless given) in with location off (the location poll's 5 s
     * wall-clock timer would otherwise run on its own thread).
     */
    static Activity signIn() {
        return signIn("tan.ahkow@example.com", "password123");
    }

    static Activity signIn(String email, String password) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are off, so no location request starts the timer.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity main = AppHost.signIn(email, password);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }
}
