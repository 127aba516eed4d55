/*
 * Lets the driver choose the app language and then moves on to LoginActivity. onCreate sets up the
 * Fresco image library, the database and the locale from the stored language, then init wires a
 * switch whose state writes the selected language to the database. A continue button marks the
 * choice as made in AppPreferences. Once that flag is set, later launches start LoginActivity
 * directly from onCreate.
 */
package sg.obsatix.yoyotaxidriver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nineoldandroids.animation.Animator;

import java.util.Locale;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;
import sg.obsatix.yoyotaxidriver.views.MySwitch;

/**
 * Serves as its own click, JSON and popup listener; here only clicks, the switch and the
 * failed-call popup do anything.
 */
public class LandingActivity extends Activity implements View.OnClickListener, JsonCallback, PopupCallback {
    private LinearLayout layout_select_language;
    private TextView tv_label_select_language_en;
    private TextView tv_label_select_language_zh;
    private MySwitch layout_tabs;
    private Button btn_continue;

    /**
     * Stays null when onCreate finishes an instance that was brought to the front.
     */
    private Handler handler = null;
    private DatabaseHandler db;
    private DialogOK dialogError;
    private AppPreferences appPrefs;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // An instance brought to the front is closed instead of being set up again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            // Init Fresco lib inside onCreate before setContentView of any Activity
            Fresco.initialize(this);

            // Init SQLite database
            db = new DatabaseHandler(this);

            // Set language
            String languageToLoad = db.getSelectedLanguage().getCode();
            if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, null);

            setContentView(R.layout.activity_landing);

            // Init handler
            handler = new Handler();

            // Init app preferences
            if (appPrefs == null) {
                appPrefs = new AppPreferences(LandingActivity.this);
            }

            // Init interface
            jsonCallback = this;
            popupCallback = this;

            // Init components in layout file
            init();

            // If the language is already selected, go to next page
            if (appPrefs.getIsLanguageSelected()) {
                // LoginActivity is started without finishing this activity.
                Intent mainIntent = new Intent(this, LoginActivity.class);
                startActivity(mainIntent);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.updateActionBar(this, "", false, false, false, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        System.gc();
    }

    /**
     * Hides the language panel until its slide-in begins, sets the label fonts, wires the switch
     * and button, and sets the switch to match the stored language.
     */
    private void init() {

        layout_select_language = (LinearLayout) findViewById(R.id.layout_select_language);
        layout_select_language.setVisibility(View.GONE);
        tv_label_select_language_en = (TextView) findViewById(R.id.tv_label_select_language_en);
        tv_label_select_language_en.setTypeface(Utils.getFontAvenirBook(this));
        tv_label_select_language_zh = (TextView) findViewById(R.id.tv_label_select_language_zh);
        tv_label_select_language_zh.setTypeface(Utils.getFontAvenirBook(this));

        layout_tabs = (MySwitch) findViewById(R.id.layout_tabs);
        layout_tabs.setSwitchTypeface(Utils.getFontAvenirMedium(this));
        layout_tabs.setOnClickListener(this);

        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setTypeface(Utils.getFontAvenirLight(this));
        btn_continue.setOnClickListener(this);

        // Checked selects language 2, unchecked selects language 1
        layout_tabs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle writes the selected status straight to the database without changing
                // the running screen's locale; it takes effect when an activity's onCreate next
                // applies the stored language, as this one and EmergencyActivity do.
                if (isChecked) {
                    db.updateLanguageSelectedStatus(Constants.LANGUAGE_ID_CANTONESE, true);
                } else {
                    db.updateLanguageSelectedStatus(Constants.LANGUAGE_ID_ENGLISH, true);
                }

                // Read the newly selected language
                String languageToLoad = db.getSelectedLanguage().getCode();
                if (Constants.DEBUG_MODE) { Log.d("YoYoTaxiDriver", "onCheckedChanged isChecked: " + isChecked); Log.d("YoYoTaxiDriver", "onCheckedChanged languageToLoad: " + languageToLoad); }
            }
        });

        // Only the English id leaves the switch unchecked; any other selected id sets it checked.
        if (db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_ENGLISH) {
            layout_tabs.setChecked(false);
        } else {
            layout_tabs.setChecked(true);
        }

        // The panel was set GONE in init and becomes visible only when the slide-in starts, so it
        // does not show in place before sliding up over 1000 ms.
        YoYo.with(Techniques.SlideInUp)
                .duration(1000)
                .withListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        layout_select_language.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                })
                .playOn(layout_select_language);
    }

    /**
     * No request is started in this class, so results are ignored.
     */
    @Override
    public void callbackJson(String result, int processID, int index) {

    }

    @Override
    public void jsonError(String msg, int processID) {
        if (Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "jsonError: " + msg);
    }

    @Override
    public void callBackPopup(Object data, int processID, int index) {
        // Closes this screen when a failed-call popup reports back.
        if (processID == Constants.POPUP_API_CALL_FAILED) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the switch do nothing here; its language change goes through the checked-change
        // listener.
        if (v == layout_tabs) {
        } else if (v == btn_continue) {
            // Setting this flag makes every later onCreate go straight to LoginActivity.
            appPrefs.setIsLanguageSelected(true);

            // Read SQLite database
            db = new DatabaseHandler(this);

            // Check language selected
            String languageToLoad = db.getSelectedLanguage().getCode();
            // The code read from a fresh DatabaseHandler is only logged; the selection itself was
            // already saved by the switch listener.
            if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);

            // go to next page
            Intent mainIntent = new Intent(this, LoginActivity.class);
            startActivity(mainIntent);
        }
    }
}
