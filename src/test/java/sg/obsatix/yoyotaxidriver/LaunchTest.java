package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.freshProcess();
        server = ApiServer.start(443);
        AppHost.runTasksInline();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
}
