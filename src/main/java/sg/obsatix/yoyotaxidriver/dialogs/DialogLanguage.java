/*
 * Shows a dialog with a spinner of languages read from the database, preselected on the one
 * flagged as selected. It writes the chosen language back to the database as soon as the spinner
 * selection changes. The constructor builds the whole view, wires the listeners and starts a
 * fade-in. The OK button only reports back through the PopupCallback, passing the case ID it was
 * given, and then closes the dialog.
 */
package sg.obsatix.yoyotaxidriver.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.adapters.LanguageArrayAdapter;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

public class DialogLanguage extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Static, so one preferences object is created by the first dialog and shared by every later
     * instance.
     */
    private static AppPreferences appPrefs;
    private RelativeLayout layoutDialog;
    private TextView dialogTitle;
    private Spinner dialogspiner;
    private Button btnok;
    private PopupCallback popupCallback;
    private DatabaseHandler db;
    private List<Language> languageList;
    private LanguageArrayAdapter languageArrayAdapter;
    /**
     * Multiplies the 500 ms base of the fade-in, so the value 1 gives a 500 ms fade.
     */
    private int animationIndex = 1;
    /**
     * Case ID from the constructor, handed back to the callback as the popup type when OK is
     * pressed.
     */
    private int processID;

    public DialogLanguage(Context context, String title, int caseId,
                          PopupCallback popupCallback) {
        super(context);
        this.popupCallback = popupCallback;
        this.processID = caseId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A transparent window background means only the layout's own background shows, and the
        // MATCH_PARENT width stretches the dialog across the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutDialog = (RelativeLayout) findViewById(R.id.layout_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(Utils.getFontAvenirHeavy(context));

        dialogspiner = (Spinner) findViewById(R.id.dialog_spiner);
        btnok = (Button) findViewById(R.id.btnokk);
        btnok.setOnClickListener(this);

        // title must not be null. An empty title is hidden with INVISIBLE rather than GONE, so the
        // layout still keeps its space.
        if (!title.equals("")) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.INVISIBLE);
        }

        if (db == null) { // for create db handler
            db = new DatabaseHandler(getContext());
        }

        if (appPrefs == null) {
            appPrefs = new AppPreferences(getContext());
        }
        // The spinner shows languages in the order the database returns them, and the positions
        // the listener receives index this same list.
        languageList = db.getAllLanguages();
        languageArrayAdapter = new LanguageArrayAdapter(getContext(), languageList);
        dialogspiner.setAdapter(languageArrayAdapter);

        dialogspiner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {

                        // The selected status is saved on selection, not on OK. A Spinner also
                        // reports its preselected item once the adapter is laid out, which saves
                        // the stored language again.
                        db.updateLanguageSelectedStatus(languageList.get(position).getId(), true);
                        Log.i("Iam",String.valueOf(languageList.get(position).getId()));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // preselect the currently selected language
        int selectedLangIndex = 0;
        // If several languages are flagged, the last one wins; if none is, the first item is
        // shown.
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).getIsSelected()) {
                selectedLangIndex = i;
            }
        }
        dialogspiner.setSelection(selectedLangIndex);

        YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(layoutDialog);
    }

    @Override
    public void onClick(View v) {
        if (v == btnok) {
            // Cancelling with back or a touch outside closes the dialog without this callback,
            // although any selection has already been saved to the database.
            popupCallback.callBackPopup("",
                    processID,
                    Constants.DIALOG_BUTTON_RIGHT);
            dismiss();
        }

    }
}
