package sg.obsatix.yoyotaxidriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * The start: runs the app under Robolectric the way a driver launches it, against the stand-in
 * API server, and prints each screen that opens, the dialog it shows, and by its action what the
 * app starts that is not one of its screens (an Android request). Run it with the README's start
 * command; with -Ddriver=e-mail -Dpassword=... it signs that driver in first, as a driver would.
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
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("   dialog: " + AppHost.texts(dialog));
                }
                passRequests();
                screen = AppHost.openNext();
            }
        } finally {
            server.stop();
        }
    }

    /** Prints and passes by what the app started last that is not one of its screens. */
    private static void passRequests() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && intent.getComponent() == null) {
            System.out.println("-> " + intent.getAction());
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
