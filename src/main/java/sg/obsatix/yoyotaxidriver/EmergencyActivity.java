/*
 * Shows an emergency notice screen and keeps polling the server's master data until the emergency
 * ends. onCreate applies the stored language to the app resources and builds the screen through
 * init. init shows either a web page from the stored redirect URL or the stored message text.
 * While the activity is resumed, the rGetMasterData runnable hands off a master-data request and
 * reschedules itself on the shared handler, and onPause removes it. Each response reaches
 * callbackJson, which copies app versions, content links, languages and emergency settings into
 * AppPreferences and the database, then restarts the app from SplashActivity once the stored
 * emergency status is false.
 */
package sg.obsatix.yoyotaxidriver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Acts as its own JsonCallback, so master-data responses come back into callbackJson on this same
 * instance, where appPrefs and db are already set.
 */
public class EmergencyActivity extends Activity implements JsonCallback {
    private LinearLayout layoutEmergency;
    private ImageView ivEmergency;
    private TextView tvEmergencyTitle;
    private TextView tvEmergencyContent;
    private WebView wvEmergency;

    /**
     * Multiplier for the fade-in durations in init; at its value 1 each fade lasts 500 ms.
     */
    private int animationIndex = 1;

    /**
     * Created in onCreate on the main thread, so rGetMasterData and each of its reposts run on the
     * UI thread, where callbackJson can touch views and preferences.
     */
    private Handler handler;
    /**
     * Holds this activity so the runnable can pass it to HTTPGetAsyncTask as the receiver of the
     * response.
     */
    private JsonCallback jsonCallback;
    private DatabaseHandler db;
    /**
     * Set in init during onCreate; onResume creates it again only if it is still null.
     */
    private AppPreferences appPrefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat onward, so older devices keep
        // the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        db = new DatabaseHandler(this);
        jsonCallback = this;
        handler = new Handler();

        // The language code stored in the database becomes the default Locale and is written into
        // the application resources before setContentView inflates the layout.
        String languageToLoad = db.getSelectedLanguage().getCode();
        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);

        Utils.updateActionBar(this, "", false, false, false, null);

        setContentView(R.layout.activity_emergency);

        // Init components in layout file
        init();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.updateGA(this, getString(R.string.ga_screen_emergency));

        if (appPrefs == null) {
            appPrefs = new AppPreferences(EmergencyActivity.this);
        }

        // Start handler
        handler.post(rGetMasterData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polls only while in front; onResume starts them again
        handler.removeCallbacks(rGetMasterData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only Back is consumed, by finishing this activity; any other key returns false without
        // calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;

            finish();
        }

        return handled;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

    }

    @Override
    public void onLowMemory() {
        // Only requests a garbage collection from the runtime.
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Binds the views, chooses between the web view and the text layout from stored emergency
     * settings, and fades in the icon, title and text. It runs only from onCreate, so preferences
     * that callbackJson updates later do not change what is on screen until the activity is
     * created again.
     */
    private void init() {

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Created here because the branch below reads the redirect URL and message from it.
        appPrefs = new AppPreferences(EmergencyActivity.this);

        layoutEmergency = (LinearLayout) findViewById(R.id.layout_emergency);
        ivEmergency = (ImageView) findViewById(R.id.iv_emergency);
        tvEmergencyTitle = (TextView) findViewById(R.id.tv_emergency_title);
        tvEmergencyTitle.setTypeface(Utils.getFontAvenirHeavy(this));
        tvEmergencyContent = (TextView) findViewById(R.id.tv_emergency_content);
        tvEmergencyContent.setTypeface(Utils.getFontAvenirLight(this));
        wvEmergency = (WebView) findViewById(R.id.wv_emergency);

        // The web view is used only when the stored redirect URL is non-empty and contains "http";
        // an empty value, or one without "http", hides the web view and shows the stored message
        // in the text layout instead.
        if (!appPrefs.getEmergencyRedirectURL().equalsIgnoreCase("") && appPrefs.getEmergencyRedirectURL().contains("http")) {
            wvEmergency.setVisibility(View.VISIBLE);
            layoutEmergency.setVisibility(View.GONE);

            wvEmergency.loadUrl(appPrefs.getEmergencyRedirectURL());
        } else {
            wvEmergency.setVisibility(View.GONE);
            layoutEmergency.setVisibility(View.VISIBLE);

            tvEmergencyContent.setText(appPrefs.getEmergencyMessage());
        }

        // All three views fade in together over 500 × animationIndex ms, which is 500 ms at the
        // current value 1.
        YoYo.with(Techniques.FadeIn).duration(500 * animationIndex).playOn(ivEmergency);
        YoYo.with(Techniques.FadeIn).duration(500 * animationIndex).playOn(tvEmergencyTitle);
        YoYo.with(Techniques.FadeIn).duration(500 * animationIndex).playOn(tvEmergencyContent);
    }

    // Polls the master data every two minutes while the screen is in front
    private Runnable rGetMasterData = new Runnable() {
        // Each run hands one master-data request to HTTPGetAsyncTask with jsonCallback as receiver
        // and then reposts itself, so the chain only stops when onPause removes the pending post.
        public void run() {
            new HTTPGetAsyncTask(EmergencyActivity.this, Constants.API_GET_MASTER_DATA, jsonCallback, Constants.ID_API_GET_MASTER_DATA, false, false);

            // The next poll is scheduled DELAY_REFRESH_EMERGENCY (120000 ms) later whether or not
            // this request succeeds.
            handler.postDelayed(rGetMasterData, Constants.DELAY_REFRESH_EMERGENCY);
        }
    };

    /**
     * Acts only on ID_API_GET_MASTER_DATA results; a null or empty result skips parsing. Any
     * exception during parsing is caught and logged only in debug mode, so settings already
     * written before it stay written. The emergency-status check at the end runs after every call,
     * whatever the result.
     */
    @Override
    public void callbackJson(String result, int processID, int index) {
        if (processID == Constants.ID_API_GET_MASTER_DATA) {
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errorCode = 0;
                    // error_code counts as 0 when it is missing or the literal string "null"; a
                    // value that is not numeric makes getInt throw and ends parsing.
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jsonObj.getInt("error_code");
                    }
                    // Collects code/message pairs from message.language, storing a missing or
                    // "null" field as an empty string.
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
                    // getString returns an object's JSON text, so the check that it starts with
                    // "{" confirms the value is an object before getJSONObject reads it; the same
                    // idea with "[" guards each array below.
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");
                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null") ? msgObj.getString("code") : "");
                                errorMessage.setMessage(msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null") ? msgObj.getString("message") : "");
                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                    // Only a response whose errorCode equals ERROR_CODE_SUCCESS updates stored
                    // settings; any other code goes straight to the status check.
                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            if (dataObj.has("master_data") && dataObj.getString("master_data").startsWith("{")) {
                                JSONObject masterDataObj = dataObj.getJSONObject("master_data");
                                // Only entries whose os_platform equals "android", in any letter
                                // case, are stored; if several match, each one overwrites the same
                                // preferences, so the last match wins.
                                if (masterDataObj.has("app_versions") && masterDataObj.getString("app_versions").startsWith("[")) {
                                    JSONArray appVersionArray = masterDataObj.getJSONArray("app_versions");
                                    for (int i = 0; i < appVersionArray.length(); i++) {
                                        JSONObject appVersionObj = appVersionArray.getJSONObject(i);
                                        String osPlatform = "";
                                        if (appVersionObj.has("os_platform") && !appVersionObj.getString("os_platform").equalsIgnoreCase("null")) {
                                            osPlatform = appVersionObj.getString("os_platform");
                                        }

                                        if (osPlatform.equalsIgnoreCase("android")) {
                                            int appVersionCode = 0;
                                            if (appVersionObj.has("version_code") && !appVersionObj.getString("version_code").equalsIgnoreCase("null")) {
                                                appVersionCode = appVersionObj.getInt("version_code");
                                            }
                                            // Defaults used when a field is missing or "null":
                                            // version code 0, name "1.0.0", no forced update, and
                                            // an empty message and download URL.
                                            String appVersionName = "1.0.0";
                                            if (appVersionObj.has("version_name") && !appVersionObj.getString("version_name").equalsIgnoreCase("null")) {
                                                appVersionName = appVersionObj.getString("version_name");
                                            }
                                            boolean isForceUpdate = false;
                                            if (appVersionObj.has("force_update") && !appVersionObj.getString("force_update").equalsIgnoreCase("null")) {
                                                isForceUpdate = appVersionObj.getBoolean("force_update");
                                            }
                                            String appVersionMessage = "";
                                            if (appVersionObj.has("message") && !appVersionObj.getString("message").equalsIgnoreCase("null")) {
                                                appVersionMessage = appVersionObj.getString("message");
                                            }
                                            String appVersionDownloadURL = "";
                                            if (appVersionObj.has("url") && !appVersionObj.getString("url").equalsIgnoreCase("null")) {
                                                appVersionDownloadURL = appVersionObj.getString("url");
                                            }

                                            appPrefs.setAppVersionCode(appVersionCode);
                                            appPrefs.setAppVersionName(appVersionName);
                                            appPrefs.setIsForceUpdate(isForceUpdate);
                                            appPrefs.setAppVersionMessage(appVersionMessage);
                                            appPrefs.setAppVersionDownloadURL(appVersionDownloadURL);
                                        }
                                    }
                                }
                                // Both links are written even when missing, so an absent field
                                // clears an earlier stored value to an empty string.
                                if (masterDataObj.has("app_content") && masterDataObj.getString("app_content").startsWith("{")) {
                                    JSONObject appContentObj = masterDataObj.getJSONObject("app_content");

                                    String termsOfUseURL = "";
                                    if (appContentObj.has("terms-of-use") && !appContentObj.getString("terms-of-use").equalsIgnoreCase("null")) {
                                        termsOfUseURL = appContentObj.getString("terms-of-use");
                                    }
                                    String privacyPolicyURL = "";
                                    if (appContentObj.has("privacy-policy") && !appContentObj.getString("privacy-policy").equalsIgnoreCase("null")) {
                                        privacyPolicyURL = appContentObj.getString("privacy-policy");
                                    }

                                    appPrefs.setTermsOfUseURL(termsOfUseURL);
                                    appPrefs.setPrivacyPolicyURL(privacyPolicyURL);
                                }
                                // Each language keeps the selected flag read from the database row
                                // with the same id before addLanguage writes it; a missing id
                                // defaults to 0.
                                if (masterDataObj.has("languages") && masterDataObj.getString("languages").startsWith("[")) {
                                    JSONArray languagesArray = masterDataObj.getJSONArray("languages");
                                    for (int i = 0; i < languagesArray.length(); i++) {
                                        JSONObject languageObj = languagesArray.getJSONObject(i);
                                        Language language = new Language();
                                        language.setId(languageObj.has("lang_id") && !languageObj.getString("lang_id").equalsIgnoreCase("null") ? languageObj.getInt("lang_id") : 0);
                                        language.setCode(languageObj.has("lang_code") && !languageObj.getString("lang_code").equalsIgnoreCase("null") ? languageObj.getString("lang_code") : "");
                                        language.setName(languageObj.has("lang_name") && !languageObj.getString("lang_name").equalsIgnoreCase("null") ? languageObj.getString("lang_name") : "");
                                        language.setIsDefault(languageObj.has("is_default") && !languageObj.getString("is_default").equalsIgnoreCase("null") ? languageObj.getBoolean("is_default") : false);

                                        language.setIsSelected(db.getLanguageById(language.getId()).getIsSelected());

                                        db.addLanguage(language);
                                    }
                                }
                                // These fields are read without the "null" check used above: a
                                // missing status counts as false, while a JSON null status makes
                                // getBoolean throw, ending parsing before any emergency setting is
                                // saved.
                                if (masterDataObj.has("emergency") && masterDataObj.getString("emergency").startsWith("{")) {
                                    JSONObject emergencyObj = masterDataObj.getJSONObject("emergency");
                                    boolean emergencyStatus = false;
                                    if (emergencyObj.has("status")) {
                                        emergencyStatus = emergencyObj.getBoolean("status");
                                    }
                                    String emergencyMessage = "";
                                    if (emergencyObj.has("message")) {
                                        emergencyMessage = emergencyObj.getString("message");
                                    }
                                    String redirectURL = "";
                                    if (emergencyObj.has("redirect")) {
                                        redirectURL = emergencyObj.getString("redirect");
                                    }

                                    // These three values drive both the layout choice in init and
                                    // the restart check below.
                                    appPrefs.setEmergencyStatus(emergencyStatus);
                                    appPrefs.setEmergencyMessage(emergencyMessage);
                                    appPrefs.setEmergencyRedirectURL(redirectURL);

                                    if (Constants.DEBUG_MODE) Log.e("YoYoTaxiDriver", "emergencyStatus: " + emergencyStatus);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE) { e.printStackTrace(); Log.e("YoYoTaxiDriver", "JSONException: " + e.toString()); }
                } catch (Exception e) {
                    if (Constants.DEBUG_MODE) { e.printStackTrace(); Log.e("YoYoTaxiDriver", "Exception: " + e.toString()); }
                }
            }
        }

        // While the stored status stays true nothing happens here and polling goes on. Once it is
        // false, an alarm is set to launch SplashActivity about 100 ms later and the process exits
        // at once, so the app starts again from the splash screen.
        if (!appPrefs.getEmergencyStatus()) {
            // Restart the app
            Intent mStartActivity = new Intent(EmergencyActivity.this, SplashActivity.class);
            int mPendingIntentId = 123456;
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request code
            // and target before this one is created.
            PendingIntent mPendingIntent = PendingIntent.getActivity(EmergencyActivity.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC measures the trigger against wall-clock time and does not wake a sleeping
            // device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            // The alarm is held by the system, so it still fires after this call ends the process.
            System.exit(0);
        }
    }

    /**
     * Failed requests are ignored; the next post of rGetMasterData retries.
     */
    @Override
    public void jsonError(String msg, int processID) {

    }

}
