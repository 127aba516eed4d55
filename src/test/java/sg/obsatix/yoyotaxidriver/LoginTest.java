/*
 * Walks from launch through the language screen to sign-in. It checks the form's local checks,
 * typed text surviving a leave and return, a refusal in the chosen language, and a good login. A
 * bad field is reported through that field's hint in error_red, and no request goes out. A sent
 * request ends in a DialogOK refusal or in MainActivity.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.DriverInfo;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;

/** The sign-in form's checks, a refusal in the chosen language, and a good login. */
public class LoginTest extends AppTestCase {

    private static final String EMAIL = "tan.ahkow@example.com";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Location off: MainActivity's location fallback (a java.util.Timer, 5 s of wall-clock
        // time) stays out of these tests.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
    }

    /** Launch, language screen (Chinese when asked), Continue: the sign-in screen. */
    private Activity loginScreen(boolean chinese) {
        AppHost.launch();
        AppHost.advance(3500);
        Activity landing = AppHost.openNext();
        ((CompoundButton) landing.findViewById(R.id.layout_tabs)).setChecked(chinese);
        landing.findViewById(R.id.btn_continue).performClick();
        Activity login = AppHost.openNext();
        // The 1500 ms let the sign-in screen finish its start-up work before anything is typed.
        AppHost.advance(1500);
        return login;
    }

    private void tapLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // One second of looper time lets a sent request return and its reply be handled.
        AppHost.advance(1000);
    }

    private void assertHint(Activity login, int field, int message) {
        EditText et = login.findViewById(field);
        assertEquals(login.getString(message), et.getHint().toString());
        // The error appears as the field's hint, so both the hint text and its color are checked.
        assertEquals(login.getResources().getColor(R.color.error_red), et.getCurrentHintTextColor());
    }

    @Test
    public void badFieldsShowTheirHintWithoutRequest() {
        Activity login = loginScreen(false);

        // Each case keeps the other field valid so only one hint is expected. An empty email gives
        // email_01, an email ending at "@" gives email_02, and a five-character password gives
        // password_02.
        tapLogin(login, "", "password123");
        assertHint(login, R.id.et_email, R.string.error_message_email_01);
        tapLogin(login, "tan.ahkow@", "password123");
        assertHint(login, R.id.et_email, R.string.error_message_email_02);
        tapLogin(login, EMAIL, "abc12");
        assertHint(login, R.id.et_password, R.string.error_message_password_02);

        // A request would show the loading dialog and then the server's refusal.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(AppHost.openNext());
    }

    @Test
    public void typedEmailStaysWhenTheDriverComesBack() {
        Activity login = loginScreen(false);
        EditText email = login.findViewById(R.id.et_email);
        email.setText("lim.meiling@example.com");

        // leaveAndReturn takes the screen away and back; the typed address must still be in the
        // same EditText.
        AppHost.leaveAndReturn(login);
        AppHost.advance(1500);

        assertEquals("lim.meiling@example.com", email.getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageInChosenLanguage() {
        // Chinese is picked on the landing screen, so the server's refusal must come back in that
        // language.
        Activity login = loginScreen(true);

        tapLogin(login, EMAIL, "wrong-password");

        DialogOK dialog = (DialogOK) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog).contains("電郵或密碼不正確。"));
        // The refusal must issue no token and leave the logged-in flag off.
        assertNull(server.tokenOf(EMAIL));
        assertFalse(new AppPreferences(app).getIsLoggedIn());
    }

    @Test
    public void goodLoginOpensMainAndStoresDriver() {
        // AppHost.signIn runs the whole flow with the correct password and returns the activity
        // opened next.
        Activity next = AppHost.signIn(EMAIL, "password123");

        assertEquals(MainActivity.class, next.getClass());
        AppPreferences prefs = new AppPreferences(app);
        assertTrue(prefs.getIsLoggedIn());
        DriverInfo driver = prefs.getDriverInfo();
        // The stored token must be the one the server issued; the driver's id and name must come
        // from the login reply.
        assertEquals(server.tokenOf(EMAIL), driver.getToken());
        assertEquals("D001", driver.getId());
        assertEquals("Tan Ah Kow", driver.getFullName());
    }
}
