/*
 * Checks the splash's timed hand-off: after its delay the language screen opens and Continue leads
 * to sign-in, while a splash closed early opens nothing.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;

public class LaunchTest extends AppTestCase {

    @Test
    public void launchOpensLanguageScreenThenSignIn() {
        AppHost.launch();
        AppHost.advance(3500);

        Activity landing = AppHost.openNext();
        assertEquals(LandingActivity.class, landing.getClass());

        ((Button) landing.findViewById(R.id.btn_continue)).performClick();
        Activity login = AppHost.openNext();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void splashClosedBeforeItsThreeSecondsOpensNothing() {
        Activity splash = AppHost.launch();
        AppHost.advance(1000);

        // Back and close at 1 s; advancing 3 s more passes the splash delay, yet openNext must
        // still return null.
        splash.onBackPressed();
        AppHost.close(splash);
        AppHost.advance(3000);

        assertNull(AppHost.openNext());
    }
}
