package sg.obsatix.yoyotaxidriver;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/**
 * The start: runs the app under Robolectric the way a driver launches it, against the stand-in
 * API server, and prints each screen that opens. Run it with the README's start command; with
 * -Ddriver=e-mail -Dpassword=... it signs that driver in first, as a driver would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(443);
        try {
            AppHost.runTasksInline();
            String driver = System.getProperty("driver", "");
            Activity screen = driver.isEmpty() ? AppHost.launch()
                    : AppHost.signIn(driver, System.getProperty("password", ""));
            while (screen != null) {
                AppHost.advance(3500);
                System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen));
                screen = AppHost.openNext();
            }
        } finally {
            server.stop();
        }
    }
}
