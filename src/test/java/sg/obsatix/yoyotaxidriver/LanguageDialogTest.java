/*
 * Builds DialogLanguage directly over the splash activity, with a listener that records each
 * callback. It checks the spinner, that a pick is written to the database at once, what OK
 * reports, and that cancelling writes nothing. The splash first gets 500 ms so its launch fetch
 * fills the language table the spinner reads.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sg.obsatix.yoyotaxidriver.dialogs.DialogLanguage;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;

/** DialogLanguage, built the way a caller would build it. */
public class LanguageDialogTest extends AppTestCase {

    @Test
    public void dialogListsLanguagesStoresThePickAndReportsOk() {
        Activity splash = AppHost.launch();
        AppHost.advance(500);
        List<String> reported = new ArrayList<>();
        DialogLanguage dialog = new DialogLanguage(splash, "Language", Constants.POPUP_LANGUAGE,
                (data, id, button) -> reported.add(data + "/" + id + "/" + button));
        dialog.show();
        AppHost.advance(500);

        Spinner spinner = dialog.findViewById(R.id.dialog_spiner);
        // The two entries come from the language table filled at launch.
        assertEquals(2, spinner.getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        assertEquals(List.of("English", "中文"), names);

        // The advance lets the posted selection callback run before the database is read; position
        // 1 must be stored as language id 2.
        spinner.setSelection(1, false);
        AppHost.advance(500);
        assertEquals(2, new DatabaseHandler(splash).getSelectedLanguage().getId());
        dialog.findViewById(R.id.btnokk).performClick();
        // OK, the right button, must report once with the popup id and DIALOG_BUTTON_RIGHT, then
        // dismiss the dialog.
        assertEquals(List.of("/" + Constants.POPUP_LANGUAGE + "/" + Constants.DIALOG_BUTTON_RIGHT), reported);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogCancelledKeepsTheSavedLanguage() {
        Activity splash = AppHost.launch();
        AppHost.advance(500);
        DatabaseHandler db = new DatabaseHandler(splash);
        // Language 2 is stored as selected beforehand, so a cancel that wrote any pick would show
        // up as a different id.
        db.updateLanguageSelectedStatus(2, true);
        DialogLanguage dialog = new DialogLanguage(splash, "Language", Constants.POPUP_LANGUAGE, (data, id, button) -> { });
        dialog.show();
        AppHost.advance(500);

        dialog.cancel();
        AppHost.advance(500);

        assertEquals(2, db.getSelectedLanguage().getId());
    }
}
