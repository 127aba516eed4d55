/*
 * Each setter writes one key through a helper that opens its own editor and applies it, and each
 * getter reads that key back with a fixed default: "" for strings, false for flags and 0 for ints.
 * The driver info is the one composite value, kept as a Gson JSON string under a single key. apply
 * updates the in-memory values at once, so a get right after a set in the same process sees the
 * new value before the disk write ends. First launch, version name, download URL and both link
 * URLs have setters but no getters here.
 */
package sg.obsatix.yoyotaxidriver.storages;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import sg.obsatix.yoyotaxidriver.models.DriverInfo;

/**
 * App settings kept in one SharedPreferences file. Nothing is cached here: every getter reads the
 * store, so instances held by activities, services and receivers all see each other's writes.
 * String getters never return null, and getDriverInfo never returns null.
 */
public class AppPreferences {
    /**
     * Renaming the file or any key leaves earlier stored values unreachable, and the getters then
     * fall back to their defaults.
     */
    private static final String PREFS_NAME = "driver_prefs";

    private static final String KEY_DRIVER_INFO = "driver_info";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";
    private static final String KEY_CAR_COLOR = "car_color";
    private static final String KEY_LAST_LOGGED_IN_EMAIL = "last_logged_in_email";
    private static final String KEY_GCM_REGISTRANT_ID = "gcm_registrant_id";
    private static final String KEY_IS_TOKEN_SENT_TO_SERVER = "is_token_sent_to_server";
    private static final String KEY_IS_LANGUAGE_SELECTED = "is_language_selected";
    private static final String KEY_IS_RESTING = "is_resting";
    private static final String KEY_LAST_SELECTED_MENU_INDEX = "last_selected_menu_index";
    private static final String KEY_IS_FIRST_LAUNCH = "is_first_launch";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_APP_VERSION_NAME = "app_version_name";
    private static final String KEY_IS_FORCE_UPDATE = "is_force_update";
    private static final String KEY_APP_VERSION_MESSAGE = "app_version_message";
    private static final String KEY_APP_VERSION_DOWNLOAD_URL = "app_version_download_url";
    private static final String KEY_TERMS_OF_USE_URL = "terms_of_use_url";
    private static final String KEY_PRIVACY_POLICY_URL = "privacy_policy_url";
    private static final String KEY_EMERGENCY_STATUS = "emergency_status";
    private static final String KEY_EMERGENCY_MESSAGE = "emergency_message";
    private static final String KEY_EMERGENCY_REDIRECT_URL = "emergency_redirect_url";
    private static final String KEY_OPTIONAL_UPDATE_LAST_CHECKING_DATE = "optional_update_last_checking_date";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The platform hands every caller that uses the same file name the same SharedPreferences
        // object within the process, which is why separate AppPreferences instances share writes.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        String value = prefs.getString(key, "");
        // The default covers a missing key. The null check keeps the no-null rule for the string
        // getters even if the store returns null.
        return value == null ? "" : value;
    }

    private void putString(String key, String value) {
        // Separate puts are never grouped into one commit, so a run of several setters is not
        // atomic, and another thread may see some of the new values before the rest.
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /* ---------- Driver ----------- */

    /**
     * Stored as Gson JSON.
     */
    public void setDriverInfo(DriverInfo driverInfo) {
        // Gson matches JSON fields to Java fields by name, so a field renamed in DriverInfo is not
        // restored from JSON that was written before the rename.
        putString(KEY_DRIVER_INFO, new Gson().toJson(driverInfo));
    }

    /**
     * Returns a new DriverInfo (token "") when nothing is stored.
     */
    public DriverInfo getDriverInfo() {
        String json = getString(KEY_DRIVER_INFO);
        // Both a missing key and a stored "" lead here. After clearDriverInfo, callers get a fresh
        // DriverInfo rather than the old driver's data.
        if (json.equals("")) {
            return new DriverInfo();
        }
        // Malformed JSON makes Gson throw, and nothing here catches it.
        return new Gson().fromJson(json, DriverInfo.class);
    }

    public void clearDriverInfo() {
        // The key is removed rather than set to "", which sends getDriverInfo down its empty
        // branch. The login flag is a separate key and is left as it is.
        prefs.edit().remove(KEY_DRIVER_INFO).apply();
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
    }

    public boolean getIsLoggedIn() {
        // On a fresh install every flag getter in this class returns false, so the app starts
        // logged out, not resting and with no emergency.
        return prefs.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void setCarColor(String carColor) {
        putString(KEY_CAR_COLOR, carColor);
    }

    public String getCarColor() {
        return getString(KEY_CAR_COLOR);
    }

    public void setLastLoggedInEmail(String lastLoggedInEmail) {
        putString(KEY_LAST_LOGGED_IN_EMAIL, lastLoggedInEmail);
    }

    public String getLastLoggedInEmail() {
        return getString(KEY_LAST_LOGGED_IN_EMAIL);
    }

    /* ---------- GCM ----------- */

    public void setGCMRegistrantId(String gcmRegistrantId) {
        putString(KEY_GCM_REGISTRANT_ID, gcmRegistrantId);
    }

    public String getGCMRegistrantId() {
        return getString(KEY_GCM_REGISTRANT_ID);
    }

    public void setIsTokenSentToServer(boolean isTokenSentToServer) {
        putBoolean(KEY_IS_TOKEN_SENT_TO_SERVER, isTokenSentToServer);
    }

    public boolean getIsTokenSentToServer() {
        return prefs.getBoolean(KEY_IS_TOKEN_SENT_TO_SERVER, false);
    }

    /* ---------- App state ----------- */

    public void setIsLanguageSelected(boolean isLanguageSelected) {
        putBoolean(KEY_IS_LANGUAGE_SELECTED, isLanguageSelected);
    }

    public boolean getIsLanguageSelected() {
        return prefs.getBoolean(KEY_IS_LANGUAGE_SELECTED, false);
    }

    public void setIsResting(boolean isResting) {
        putBoolean(KEY_IS_RESTING, isResting);
    }

    public boolean getIsResting() {
        return prefs.getBoolean(KEY_IS_RESTING, false);
    }

    public void setLastSelectedMenuIndex(int lastSelectedMenuIndex) {
        putInt(KEY_LAST_SELECTED_MENU_INDEX, lastSelectedMenuIndex);
    }

    public int getLastSelectedMenuIndex() {
        // Returns 0 until an index has been saved, so the menu starts at position 0.
        return prefs.getInt(KEY_LAST_SELECTED_MENU_INDEX, 0);
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        putBoolean(KEY_IS_FIRST_LAUNCH, isFirstLaunch);
    }

    /* ---------- App version ----------- */

    public void setAppVersionCode(int appVersionCode) {
        putInt(KEY_APP_VERSION_CODE, appVersionCode);
    }

    public int getAppVersionCode() {
        return prefs.getInt(KEY_APP_VERSION_CODE, 0);
    }

    public void setAppVersionName(String appVersionName) {
        putString(KEY_APP_VERSION_NAME, appVersionName);
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        putBoolean(KEY_IS_FORCE_UPDATE, isForceUpdate);
    }

    public boolean getIsForceUpdate() {
        return prefs.getBoolean(KEY_IS_FORCE_UPDATE, false);
    }

    public void setAppVersionMessage(String appVersionMessage) {
        putString(KEY_APP_VERSION_MESSAGE, appVersionMessage);
    }

    public String getAppVersionMessage() {
        return getString(KEY_APP_VERSION_MESSAGE);
    }

    public void setAppVersionDownloadURL(String appVersionDownloadURL) {
        putString(KEY_APP_VERSION_DOWNLOAD_URL, appVersionDownloadURL);
    }

    /**
     * Date of the last optional-update prompt, "yyyy-MM-dd".
     */
    public void setOptionalUpdateLastCheckingDate(String optionalUpdateLastCheckingDate) {
        // Because the format puts the year first and every field is zero-padded, comparing two
        // stored dates as strings gives the same order as comparing them as dates.
        putString(KEY_OPTIONAL_UPDATE_LAST_CHECKING_DATE, optionalUpdateLastCheckingDate);
    }

    public String getOptionalUpdateLastCheckingDate() {
        // Returns "" until a date has first been stored.
        return getString(KEY_OPTIONAL_UPDATE_LAST_CHECKING_DATE);
    }

    /* ---------- Links ----------- */

    public void setTermsOfUseURL(String termsOfUseURL) {
        putString(KEY_TERMS_OF_USE_URL, termsOfUseURL);
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        putString(KEY_PRIVACY_POLICY_URL, privacyPolicyURL);
    }

    /* ---------- Emergency ----------- */

    public void setEmergencyStatus(boolean emergencyStatus) {
        // The status, message and redirect URL are three keys written by three separate applies,
        // so a reader between them can see a new status together with the old message.
        putBoolean(KEY_EMERGENCY_STATUS, emergencyStatus);
    }

    public boolean getEmergencyStatus() {
        return prefs.getBoolean(KEY_EMERGENCY_STATUS, false);
    }

    public void setEmergencyMessage(String emergencyMessage) {
        putString(KEY_EMERGENCY_MESSAGE, emergencyMessage);
    }

    public String getEmergencyMessage() {
        return getString(KEY_EMERGENCY_MESSAGE);
    }

    public void setEmergencyRedirectURL(String emergencyRedirectURL) {
        putString(KEY_EMERGENCY_REDIRECT_URL, emergencyRedirectURL);
    }

    public String getEmergencyRedirectURL() {
        return getString(KEY_EMERGENCY_REDIRECT_URL);
    }
}
