/*
 * Drives the language screen reached after the splash. Each tap on the switch stores language 1 or
 * 2, and Continue goes on to sign-in and sets the language-chosen flag. A second launch then
 * passes the landing screen without a tap, and the sign-in text comes from the chosen language.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;

/** The language switch, Continue, and the second launch that skips the language screen. */
public class LanguageTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private Activity languageScreen() {
        AppHost.launch();
        // 3500 ms covers the splash's three-second wait, after which openNext returns the landing
        // activity it started.
        AppHost.advance(3500);
        return AppHost.openNext();
    }

    private int selectedLanguage() {
        return new DatabaseHandler(app).getSelectedLanguage().getId();
    }

    @Test
    public void switchSelectsLanguageOneOrTwo() {
        Activity landing = languageScreen();
        Switch tabs = landing.findViewById(R.id.layout_tabs);
        // The switch is forced unchecked first, so the clicks toggle it to checked (language 2)
        // and then back (language 1).
        tabs.setChecked(false);

        tabs.performClick();
        assertEquals(2, selectedLanguage());
        tabs.performClick();
        assertEquals(1, selectedLanguage());
    }

    @Test
    public void chosenLanguageIsKeptAndSecondLaunchSkipsLanguageScreen() {
        Activity landing = languageScreen();
        ((Switch) landing.findViewById(R.id.layout_tabs)).setChecked(true);
        landing.findViewById(R.id.btn_continue).performClick();
        assertEquals(LoginActivity.class, AppHost.openNext().getClass());
        assertTrue(new AppPreferences(app).getIsLanguageSelected());

        // The second launch still starts LandingActivity, but it goes on to LoginActivity with no
        // Continue tap and keeps language 2.
        Activity second = languageScreen();
        assertEquals(LandingActivity.class, second.getClass());
        assertEquals(LoginActivity.class, AppHost.openNext().getClass());
        assertEquals(2, selectedLanguage());
    }

    @Test
    public void chineseShowsTheSignInScreenInChinese() {
        Activity landing = languageScreen();
        ((Switch) landing.findViewById(R.id.layout_tabs)).setChecked(true);
        landing.findViewById(R.id.btn_continue).performClick();
        Activity login = AppHost.openNext();
        // The sign-in button's label must come from the Chinese string resources picked on the
        // landing screen.
        assertEquals("登入", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
