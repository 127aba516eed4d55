/*
 * Checks what the splash does with the master-data reply. The language table gets its rows, and
 * preferences take the app version, force-update flag and emergency notice set on the test server.
 * Without a network the splash shows DialogOK instead and stores no languages, and the dialog's
 * neutral button opens the system settings.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;

/** The launch fetches master data into the database and preferences; offline it asks for a network. */
public class LaunchAndMasterDataTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchStoresLanguagesVersionAndEmergency() {
        // Version code 5 with force update, and the emergency flag on with a message; 500 ms of
        // looper time is enough for the reply to be stored.
        server.setAndroidVersion(5, true);
        server.setEmergency(true, "Closed for the storm.", "");

        AppHost.launch();
        AppHost.advance(500);

        // Languages come back in id order: id 1 with code en, then id 2 with code zh.
        List<Language> languages = new DatabaseHandler(app).getAllLanguages();
        assertEquals(2, languages.size());
        assertEquals(1, languages.get(0).getId());
        assertEquals("en", languages.get(0).getCode());
        assertEquals(2, languages.get(1).getId());
        assertEquals("zh", languages.get(1).getCode());
        AppPreferences prefs = new AppPreferences(app);
        assertEquals(5, prefs.getAppVersionCode());
        assertTrue(prefs.getIsForceUpdate());
        assertTrue(prefs.getEmergencyStatus());
        assertEquals("Closed for the storm.", prefs.getEmergencyMessage());
    }

    @Test
    public void offlineLaunchShowsNoInternetDialogThatOpensSettings() {
        // A DISCONNECTED active network makes the launch take its offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        AppHost.launch();
        AppHost.advance(500);

        DialogOK dialog = (DialogOK) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHost.texts(dialog).contains(app.getString(R.string.error_message_no_internet)));
        // Nothing was fetched, so the language table stays empty.
        assertTrue(new DatabaseHandler(app).getAllLanguages().isEmpty());

        // The neutral button must start an intent with Settings.ACTION_SETTINGS.
        dialog.findViewById(R.id.dialog_btn_neutral).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, next.getAction());
    }
}
