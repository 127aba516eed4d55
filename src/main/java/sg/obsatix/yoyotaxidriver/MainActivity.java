/*
 * Runs the driver's main screen, which has a side drawer that swaps job, job-history, detail, map
 * and trip-summary fragments in one content frame, plus the background work that keeps the
 * driver's status and position up to date on the server. onCreate sets the shared static context,
 * sets the locale, builds the drawer through init, and starts a Handler loop (rUpdateLocation)
 * that asks LocationManager for one fix at a time and posts it. onResume fetches master data,
 * pushes the device id, and arms or cancels a repeating AlarmManager broadcast depending on the
 * login and resting flags. Each HTTP task reports back through callbackJson, keyed by a process
 * id, and each dialog button reports back through callBackPopup, keyed by a popup id. Much of the
 * state is static (context, fm, appPrefs, drawer views, reminder flags), so the static helpers
 * that fragments call only work after onCreate of the current instance has run.
 */
package sg.obsatix.yoyotaxidriver;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.adapters.LanguageArrayAdapter;
import sg.obsatix.yoyotaxidriver.adapters.SideMenuArrayAdapter;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogLanguage;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.dialogs.DialogTwoButtons;
import sg.obsatix.yoyotaxidriver.fragments.AdvanceJobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.FullMapFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobHistoryFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;
import sg.obsatix.yoyotaxidriver.fragments.TripSummaryFragment;
import sg.obsatix.yoyotaxidriver.models.CustomNotification;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.models.SideMenuItem;
import sg.obsatix.yoyotaxidriver.models.Version;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Acts as its own popup, JSON and click callback. init stores this instance in the static
 * popupCallback and jsonCallback fields so that static helpers such as checkVersion, selectItem or
 * updateDriverStatus can route results back to the live activity.
 */
public class MainActivity extends Activity implements View.OnClickListener, PopupCallback, JsonCallback {

    /* --------- Variables --------- */
    private static AppPreferences appPrefs;
    /**
     * Local database used for languages, stored bookings, notifications and the last known
     * location. It is created in init and recreated on demand inside the location callback if it
     * is still null there.
     */
    private DatabaseHandler db;
    /**
     * Adapter behind the language spinner in the drawer header, built from languageList in
     * setupSideNav.
     */
    private LanguageArrayAdapter languageArrayAdapter;
    /**
     * Languages loaded from the database when the drawer is set up. Spinner positions index this
     * list directly, so position n in onItemSelected is languageList.get(n).
     */
    private List<Language> languageList;
    public static int currentScreenId = Constants.SCREEN_MAIN;
    /**
     * Counts back presses on the jobs screen while logged in. The first press shows a toast and
     * raises it to 1. The next press while it is above zero sends the task to the background and
     * resets it to 0.
     */
    private int exitNumber = 0;
    /**
     * The most recent fix handed to gotLocation. It becomes null when neither a listener nor the
     * last-known lookup produced one.
     */
    private Location myCurrentLocation;
    /**
     * Set by the language spinner: old is the code that was selected before the tap, new is the
     * code just picked. onDrawerClosed compares them ignoring case and recreates the activity only
     * when they differ. Starting both as empty strings means no recreate happens before a
     * selection is made.
     */
    private String oldLanguageCode = "", newLanguageCode = "";
    /**
     * Created when the logout confirmation's right button is pressed, then used to post rLogout.
     */
    private Handler logoutHandler;

    // Using Alarm Manager to handle location update
    private static AlarmManager manager;
    /**
     * Built the same way (same receiver class, request code and flag) in startLocationUpdate and
     * cancelLocationUpdate. PendingIntents with the same intent target and request code match, so
     * cancel removes the alarm that start set.
     */
    private static PendingIntent pendingIntent;

    /* ------- GPS Location ------- */
    LocationManager lm;
    /**
     * One-shot fallback timer. getLocation schedules it for 5 s, and it is cancelled by the first
     * listener fix or by stopLocate. getLocation cancels and replaces it on each call, so at most
     * one fallback from this activity is pending.
     */
    Timer timer1;
    /**
     * Receives each fix. init sets it to the anonymous handler that stores and posts the location;
     * getLocation overwrites it with its argument, which rUpdateLocation passes as this same
     * field.
     */
    LocationResult locationResult;
    /**
     * Provider states captured by the last getLocation call and read again by GetLastLocation. If
     * isProviderEnabled throws, the previous values are kept. Both start false.
     */
    static boolean gps_enabled=false;
    static boolean network_enabled=false;

    /* --------- Side Menu --------- */
    private static DrawerLayout mDrawerLayout;
    /**
     * The drawer's ListView. A header view is added at list position 0, so every clicked position
     * is one higher than the matching index in leftMenuItemList.
     */
    private static ListView mDrawerList;
    private static TextView tvNameMenu;
    private TextView tv_label_driver_id, tv_driver_id;
    private TextView tv_label_license_plate, tv_license_plate;
    private TextView tv_label_mobile_number, tv_mobile_number;
    /**
     * Kept so that a later setupSideNav can remove the old header before inflating and adding a
     * new one, leaving exactly one header.
     */
    private static LinearLayout leftMenuHeader;
    private ImageButton btnCloseLeftMenu;
    private TextView tv_website, tv_version;
    /**
     * Drawer entries in a fixed order: jobs at 0, job history at 1, logout at 2. selectItem
     * positions and the stored last-selected index both index this list.
     */
    private static List<SideMenuItem> leftMenuItemList;
    public static SideMenuArrayAdapter drawerAdapter;
    private static ActionBarDrawerToggle mDrawerToggle;
    /**
     * The rest/ready toggle in the action bar. It is looked up in onPrepareOptionsMenu and stays
     * null until the options menu has been prepared at least once.
     */
    public static MenuItem checkableResting;
    private String mDrawerTitle;
    private String mTitle;
    private static Animation spinClockWise, spinAntiClockWise, fadeIn, fadeOut;
    /**
     * Fragment manager captured in init. The static navigation helpers do nothing with fragments
     * while it is null.
     */
    public static FragmentManager fm;
    public static TranslateAnimation slideUpReservationAlert;
    public static TranslateAnimation slideDownReservationAlert;
    public static int noOfActiveBooking = 0;
    /**
     * The status the driver has asked for. It flips on a menu tap before the server answers, and
     * is written to appPrefs only on a success or status-conflict reply. onPrepareOptionsMenu
     * resets it from the stored value.
     */
    private static boolean isBreak = false;
    /**
     * True when switching to break. It is passed to updateDriverStatus as the flag that asks the
     * HTTP task to show progress.
     */
    private static boolean IS_SHOW_PROGRESS = false;
    private Spinner sp_language;

    /**
     * Static reference to the most recently created activity instance. The static methods use it
     * for strings, dialogs, system services and HTTP tasks, so it must be set before any of them
     * runs; onCreate assigns it first.
     */
    public static Context context;

    /* --------- Popup -------- */
    private static PopupCallback popupCallback;
    private static JsonCallback jsonCallback;
    /**
     * Dialog references are kept so that a repeated trigger reuses the one on screen instead of
     * stacking a new copy on top.
     */
    private DialogOK dialogNoInternet, dialogOK, dialogError;
    private static DialogOK dialogForceUpdate;
    private static DialogTwoButtons dialogOptionalUpdate, dialogLogoutConfirmation;
    /**
     * Public so other classes can check or dismiss the advance-booking reminders. The first has
     * No/Yes buttons; the second has only a close button.
     */
    public static DialogTwoButtons dialogAdvanceJobReminderFirst;
    public static DialogOK dialogAdvanceJobReminderSecond;
    private DialogTwoButtons dialogPhonePermission;
    /**
     * Shared by the GPS-off prompt and the location-permission prompt. showGPSDialog only builds a
     * new one when none is showing, so whichever message appears first stays until it is closed.
     */
    public static DialogTwoButtons dialogGPS;
    private static DialogLanguage dialogLanguage;
    /**
     * rCancelBooking removes JobsFragment.rAdvanceJobCountdown from this handler before
     * cancelling, and creates the handler if none exists yet.
     */
    public static Handler advanceJobCountdownHandler = null;
    /**
     * One-shot flags for the two reminder dialogs. They are set when a reminder is shown and
     * cleared only by removeReminder, so each reminder appears once until then.
     */
    private static boolean is1stAJReminderShown = false;
    private static boolean is2ndAJReminderShown = false;
    /**
     * Booking named by the latest reminder. rCancelBooking reads its booking id when the driver
     * declines the first reminder.
     */
    private static Job selectedAdvanceBooking = null;

    // update device uuid
    private Handler updateDeviceIdHandler;

    /* ---------- Handler ----------- */
    private static Handler locationHandler;
    /**
     * Created lazily the first time the driver declines an advance-booking reminder, then reused
     * to post rCancelBooking.
     */
    private Handler cancelJobHandler = null;


    /**
     * Shows the location dialog only if none is showing. errorCode becomes the popup id, so the
     * button press returns to callBackPopup as POPUP_SWITCH_ON_GPS or POPUP_GRANT_PERMISSION_GPS.
     * The permission paths pass an empty left label.
     */
    private void showGPSDialog(String msg, int errorCode, String leftBtn, String rightBtn){
        if (dialogGPS == null || !dialogGPS.isShowing()) {
            dialogGPS = new DialogTwoButtons(MainActivity.this,
                    getString(R.string.dialog_title_no_location), msg, leftBtn, rightBtn, errorCode, popupCallback);
            dialogGPS.show();
        }
    }

    /**
     * The order of steps matters here. The static context is needed by updateLocale, the locale
     * has to be set before setContentView so the layout inflates with the chosen language's
     * strings, and the layout has to exist before init looks up the drawer views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because updateLocale and every static helper read this field.
        context = MainActivity.this;

        // Applies the stored language to the resources without recreating the activity, so the
        // following setContentView and getString calls already use it.
        updateLocale(false);

        // Fresco must be initialised before any of its views inflate. Clearing the pipeline caches
        // on each create drops images cached earlier.
        Fresco.initialize(this);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();

        Utils.updateActionBar(MainActivity.this, "", true, false,true,null);

        setContentView(R.layout.activity_main);

        // appPrefs is static and may survive from an earlier instance, so it is created only if
        // missing.
        if (appPrefs == null){
            appPrefs = new AppPreferences(MainActivity.this);
        }

        appPrefs.setIsFirstLaunch(false);

        // Register receiver for push notification broadcasts.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("sg.obsatix.yoyotaxidriver.DISPLAY_NOTIFICATION"));

        init(savedInstanceState);

        // An emergency flag stored from an earlier master-data reply hands the driver over to
        // EmergencyActivity and closes this screen, so the location loop is never started in that
        // case.
        if (appPrefs.getEmergencyStatus()){
            Intent i = new Intent(MainActivity.this, EmergencyActivity.class);
            startActivity(i);
            finish();
        } else {
            // When a tapped notification launched the activity, the notification sits under the
            // key customNotification. It is handled without the alert tone because the driver has
            // already seen it.
            Bundle extras = getIntent().getExtras();
            if (extras != null){
                CustomNotification customNotification = (CustomNotification) extras.getSerializable("customNotification");
                if (Constants.DEBUG_MODE){
                    Log.e("YoYoTaxiDriver", "push notification clicked - 3");
                }
                if (customNotification != null){
                    handleNotification(customNotification, false);
                }
            }
            // The static handler may still hold a pending location runnable, so it is removed
            // before posting, which keeps a single pending copy of this runnable on the handler.
            if (locationHandler == null){
                locationHandler = new Handler();
            } else {
                locationHandler.removeCallbacks(rUpdateLocation);
            }
            // Posted rather than called, so the first location attempt runs on the main looper
            // after onCreate has returned.
            locationHandler.post(rUpdateLocation);
        }
    }

    /**
     * Two connectivity checks follow. The first fetches master data and the second pushes the
     * device id. If the first already showed the no-internet dialog, the second finds it showing
     * and adds none.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (appPrefs == null){
            appPrefs = new AppPreferences(MainActivity.this);
        }

        // With no connection, a single OK dialog is shown whose button opens the system settings
        // (POPUP_NO_INTERNET in callBackPopup).
        if (!Utils.isConnectedToInternet(MainActivity.this)){
            if (dialogNoInternet == null || ! dialogNoInternet.isShowing()) {
                dialogNoInternet = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                        getString(R.string.error_message_no_internet), getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                dialogNoInternet.show();
            }
        } else {
            if (dialogNoInternet != null && dialogNoInternet.isShowing()) {
                dialogNoInternet.dismiss();
            }
            // Master data is refreshed on every resume. The reply is handled in callbackJson under
            // ID_API_GET_MASTER_DATA, which stores version, content, language and emergency data.
            new HTTPGetAsyncTask(MainActivity.this, Constants.API_GET_MASTER_DATA, jsonCallback, Constants.ID_API_GET_MASTER_DATA, false, false);
        }

        // The repeating location alarm runs only for a logged-in driver who is not resting; in
        // every other case it is cancelled.
        if (appPrefs.getIsLoggedIn() && !appPrefs.getIsResting()){
            startLocationUpdate();
        } else {
            cancelLocationUpdate();
        }

        if (!Utils.isConnectedToInternet(MainActivity.this)){
            if (dialogNoInternet == null || ! dialogNoInternet.isShowing()) {
                dialogNoInternet = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                        getString(R.string.error_message_no_internet), getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                dialogNoInternet.show();
            }
        } else {
            if (dialogNoInternet != null && dialogNoInternet.isShowing()) {
                dialogNoInternet.dismiss();
            }
            // The device id is sent only when logged in and a registration id has been stored; an
            // empty stored id skips the call.
            if (appPrefs.getIsLoggedIn() && !appPrefs.getGCMRegistrantId().equalsIgnoreCase("")){
                updateDeviceIdHandler.post(rUpdateDeviceId);
            }
        }
    }

    /**
     * The receiver is unregistered first, matching its registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mHandleMessageReceiver);
        Utils.deleteDir(MainActivity.this);
        super.onDestroy();

        // Stops this instance's foreground location loop.
        if (locationHandler != null){
            locationHandler.removeCallbacks(rUpdateLocation);
        }

        // The alarm is cancelled only when logged out or resting, so a logged-in driver in ready
        // state keeps the alarm-driven updates after this screen is destroyed.
        if (!appPrefs.getIsLoggedIn()
                || appPrefs.getIsResting()){
            cancelLocationUpdate();
        }

        // Cancels the fallback timer and removes both location listeners.
        stopLocate();
    }

    /**
     * Arms a repeating RTC_WAKEUP alarm whose first trigger is now and whose interval is
     * Constants.LOCATION_UPDATE_INTERVAL. Inexact repeating lets the system batch the deliveries.
     * Because the PendingIntent matches the previous one, calling this again replaces the alarm
     * instead of adding a second one.
     */
    private static void startLocationUpdate() {
        Intent intent = new Intent(context, LocationReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, LocationReceiver.REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                Constants.LOCATION_UPDATE_INTERVAL, pendingIntent);
        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "Location Update Set");
        }
    }

    /**
     * Rebuilds a matching PendingIntent; FLAG_UPDATE_CURRENT returns the existing one or creates
     * one. AlarmManager.cancel then removes any alarm set with it. If none was set, nothing
     * happens.
     */
    private static void cancelLocationUpdate() {
        Intent intent = new Intent(context, LocationReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, LocationReceiver.REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        manager.cancel(pendingIntent);
        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "Location Update Canceled");
        }
    }

    /**
     * Receiving push messages
     * */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        // Broadcasts carry the notification under the key notification, which is not the key used
        // by the launch intent in onCreate. These arrive while the activity is alive, so the alert
        // tone is played.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            CustomNotification notification = ((CustomNotification) extras.getSerializable("notification"));
            if (notification != null){
                if (Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", notification.toString());
                    Log.e("YoYoTaxiDriver", "push notification clicked - 5");
                }

                handleNotification(notification, true);
            }
        }
    };

    /**
     * The cancelled-job type shows a toast, refreshes or returns to the jobs screen, then deletes
     * the stored booking. Every other type only refreshes or returns to the jobs screen.
     */
    private void handleNotification(CustomNotification notification, boolean isPlaySound){
        // play notification alert tone
        if (isPlaySound){
            Utils.playSound(getApplicationContext(), true);
        }

        // The type is compared ignoring case against NOTIFICATION_TYPE_JOB_CANCELED.
        if (notification.getType().equalsIgnoreCase(Constants.NOTIFICATION_TYPE_JOB_CANCELED)) {
            String msg = notification.getMessage();
            // The toast text comes from the field matching the selected language: the ZH message
            // when the Cantonese id is selected, otherwise the default message.
            if (db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_CANTONESE) {
                msg = notification.getMessageZH();
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            // When the jobs screen is visible and the driver is not resting, the driver-status
            // polling is restarted in place instead of rebuilding the screen.
            if (fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                    && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()
                    && !appPrefs.getIsResting()){
                // Any pending status runnable is removed before posting, so only one copy stays
                // queued. Posting runs it at once on the main looper.
                if (JobsFragment.handlerGetDriverStatus == null){
                    JobsFragment.handlerGetDriverStatus = new Handler();
                } else {
                    JobsFragment.handlerGetDriverStatus.removeCallbacks(JobsFragment.rGetDriverStatus);
                }
                JobsFragment.handlerGetDriverStatus.post(JobsFragment.rGetDriverStatus);
            } else if (fm.findFragmentByTag(getString(R.string.side_nav_job_history)) != null
                    && fm.findFragmentByTag(getString(R.string.side_nav_job_history)).isVisible()){

            } else {
                // Any other screen, except the job-history screen which is left as it is, returns
                // to the jobs list by popping the back stack.
                backToScreen(getString(R.string.side_nav_job));
            }
            // The cancelled booking is removed from the local database using the booking id and
            // the driver's token.
            db.deleteCurrentBooking(notification.getBookingId(), appPrefs.getDriverInfo().getToken());
		} else {
            // Non-cancellation notifications follow the same rule: refresh the visible jobs screen
            // when ready, otherwise go back to it.
            if (fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                    && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()
                    && !appPrefs.getIsResting()){
                if (JobsFragment.handlerGetDriverStatus == null){
                    JobsFragment.handlerGetDriverStatus = new Handler();
                } else {
                    JobsFragment.handlerGetDriverStatus.removeCallbacks(JobsFragment.rGetDriverStatus);
                }
                JobsFragment.handlerGetDriverStatus.post(JobsFragment.rGetDriverStatus);
            } else {
                backToScreen(getString(R.string.side_nav_job));
            }
        }

        if (Constants.DEBUG_MODE){
            Log.e("YoYoTaxiDriver", "push notification clicked - 4");
        }
    }

    /**
     * The order matters here. The item list has to exist before setupSideNav builds the adapter
     * from it, and fm has to be set before selectItem, because switchFragment does nothing while
     * fm is null.
     */
    private void init(Bundle savedInstanceState){
        if (db == null){
            db = new DatabaseHandler(MainActivity.this);
        }
        if (appPrefs == null){
            appPrefs = new AppPreferences(MainActivity.this);
        }

        // Static callback fields point at this instance, so results from static helpers reach the
        // live activity.
        popupCallback = MainActivity.this;
        jsonCallback = MainActivity.this;
        updateDeviceIdHandler = new Handler();

        mTitle = mDrawerTitle = "";

        // remove all notifications
        db.deleteAllNotifications(appPrefs.getDriverInfo().getToken());

        updateSideNav();
        setupSideNav();

        // The list was refilled before the adapter saw it, so it is told to redraw.
        drawerAdapter.notifyDataSetChanged();
        fm = getFragmentManager();
        // On a fresh start the last screen the driver chose is reopened. On a restore the
        // FragmentManager brings back the fragments itself, so no new one is added.
        if (savedInstanceState == null) {
            selectItem(appPrefs.getLastSelectedMenuIndex());
        }

        // Logged in, the header shows the stored name, NRIC, mobile number and car plate. Logged
        // out, the fields are blanked so earlier values do not remain.
        if (appPrefs.getIsLoggedIn()){
            tvNameMenu.setText(appPrefs.getDriverInfo().getFullName());
            tv_driver_id.setText(appPrefs.getDriverInfo().getNRIC());
            tv_mobile_number.setText(appPrefs.getDriverInfo().getMobile());
            tv_license_plate.setText(appPrefs.getDriverInfo().getCarPlateNumber());

            if (Constants.DEBUG_MODE){
                Log.d("YoYoTaxiDriver", "appPrefs.getLastSelectedMenuIndex(): " + appPrefs.getLastSelectedMenuIndex());
            }
        } else {
            tvNameMenu.setText("");
            tv_driver_id.setText("");
            tv_mobile_number.setText("");
            tv_license_plate.setText("");
        }

        tv_website.setOnClickListener(MainActivity.this);
        // The version label uses the production or UAT prefix followed by the installed version
        // name.
        if (Constants.IS_PRODUCTION){
            tv_version.setText(getString(R.string.label_version) + " " + getVersion().getName());
        } else {
            tv_version.setText(getString(R.string.label_version_uat) + " " + getVersion().getName());
        }

        // Each fix, whether from a listener or the 5 s fallback, ends up here on the main thread.
        // A fix is saved locally and posted to the server; a null result opens the GPS prompt.
        locationResult = new LocationResult(){
            @Override
            public void gotLocation(Location location){
                //Got the location!
                myCurrentLocation = location;

                if (myCurrentLocation != null) {
                    if (db == null) {
                        db = new DatabaseHandler(MainActivity.this);
                    }
                    if (appPrefs == null) {
                        appPrefs = new AppPreferences(MainActivity.this);
                    }
                    // Saves the fix under the driver token before sending it, so the last position
                    // is kept even if the request fails.
                    db.addMyLastLocation(appPrefs.getDriverInfo().getToken(), location);
                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLatitude(): " + myCurrentLocation.getLatitude());
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLongitude(): " + myCurrentLocation.getLongitude());
                    }

                    Map<String, Object> mapParams = new HashMap<String, Object>();
                    mapParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
                    mapParams.put("Lat", myCurrentLocation.getLatitude());
                    mapParams.put("Long", myCurrentLocation.getLongitude());
                    String jsonParams = new GsonBuilder().disableHtmlEscaping().create().toJson(mapParams, Map.class);

                    // No progress dialog is shown. The reply is checked in callbackJson under
                    // ID_API_POST_UPDATE_LOCATION for token and block errors.
                    new HTTPPostAsyncTask(MainActivity.this, jsonParams, Constants.API_POST_UPDATE_LOCATION, jsonCallback, Constants.ID_API_POST_UPDATE_LOCATION, false, false);
                } else if (myCurrentLocation == null){
                    // A missing fix shows the same prompt as a disabled provider; its right button
                    // opens the location settings.
                    showGPSDialog(getString(R.string.alert_message_no_gps_detected), Constants.POPUP_SWITCH_ON_GPS, getString(R.string.btn_cancel), getString(R.string.btn_ok));
                }
            }
        };
    }

    /**
     * Reads the installed version code and name from PackageManager through the static context. If
     * the lookup fails, an empty Version is returned with whatever defaults its constructor sets,
     * and the error is only logged in debug builds.
     */
    private static Version getVersion(){
        Version version = new Version();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.setCode(pInfo.versionCode);
            version.setName(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e){
            if (Constants.DEBUG_MODE){
                Log.e("YoYoTaxiDriver", ((Activity) context).getLocalClassName() + "-NameNotFoundException: " + e.toString());
                e.printStackTrace();
            }
        } catch (Exception e){
            if (Constants.DEBUG_MODE){
                Log.e("YoYoTaxiDriver", ((Activity) context).getLocalClassName() + "-Exception: " + e.toString());
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Compares the installed version code with the server's stored code. Installed 12 against
     * server 13 triggers a prompt; 13 against 13 or 14 against 13 does nothing. The force flag
     * picks a single-button dialog that leads to the store, or an optional prompt shown at most
     * once per calendar day.
     */
    public static void checkVersion(){
        if (getVersion().getCode() < appPrefs.getAppVersionCode()){
            if (appPrefs.getIsForceUpdate()){
                if (Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", "force user to update");
                }
                // Only one force-update dialog is kept on screen. Its button opens the market page
                // and finishes the activity.
                if (dialogForceUpdate == null || !dialogForceUpdate.isShowing()) {
                    dialogForceUpdate = new DialogOK(context, context.getString(R.string.dialog_title_app_update),
                            appPrefs.getAppVersionMessage(), context.getString(R.string.btn_go_to_play_store), Constants.POPUP_APP_FORCE_UPDATE, popupCallback);
                    dialogForceUpdate.show();
                }
            } else {
                if (Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", "prompt user to update (optional)");
                }
                Calendar todayCalendar = Calendar.getInstance();
                // Locale.UK keeps the date string in a fixed yyyy-MM-dd form with Western digits,
                // whatever the device language, so it compares reliably with the stored string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                // The optional prompt appears only if the stored check date differs from today's
                // formatted date and no optional dialog is showing. Today's date is stored right
                // after showing it, so it is skipped for the rest of the day.
                if (!appPrefs.getOptionalUpdateLastCheckingDate().equalsIgnoreCase(sdf.format(todayCalendar.getTime()))
                        && (dialogOptionalUpdate == null || !dialogOptionalUpdate.isShowing())) {
                    dialogOptionalUpdate = new DialogTwoButtons(context, context.getString(R.string.dialog_title_app_update),
                            appPrefs.getAppVersionMessage(), context.getString(R.string.btn_maybe_later), context.getString(R.string.btn_go_to_play_store), Constants.POPUP_APP_OPTIONAL_UPDATE, popupCallback);
                    dialogOptionalUpdate.show();
                    appPrefs.setOptionalUpdateLastCheckingDate(sdf.format(todayCalendar.getTime()));
                }
            }
        }
    }

    /**
     * Opens or closes the drawer. Opening it also reports a menu screen view through
     * Utils.updateGA.
     */
    public static void toggleDrawer(boolean open){
        if (open){
            mDrawerLayout.openDrawer(mDrawerList);

            // send screen view to google analytics
            Utils.updateGA(context, context.getString(R.string.ga_screen_menu));
        } else {
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED closes the drawer and blocks the swipe gesture; unlocked allows both
     * again.
     */
    public static void enableDrawerSwipeable(boolean enable){
        if (enable){
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the rest toggle from stored state each time the menu is invalidated. Its visibility
     * comes from Constants.isShowActionRest, which switchFragment sets to true only for the jobs
     * screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        checkableResting = menu.findItem(R.id.action_rest);
        checkableResting.setVisible(Constants.isShowActionRest);

        if (appPrefs == null){
            appPrefs = new AppPreferences(MainActivity.this);
        }
        // Checked state and icon follow the stored resting flag, not isBreak, so a toggle that the
        // server rejected snaps back once the menu is invalidated.
        checkableResting.setChecked(appPrefs.getIsResting());
        if (appPrefs.getIsResting()) {
            checkableResting.setIcon(R.drawable.bg_tab_break);
        } else {
            checkableResting.setIcon(R.drawable.bg_tab_ready);
        }
        // isBreak is reset to the stored value here, which drops an unconfirmed choice.
        isBreak = appPrefs.getIsResting();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The home button pops the back stack when entries exist and the back arrow is on; otherwise
     * it goes to the drawer toggle. The rest item flips the requested status, starts or stops
     * local work, then asks the server, whose reply arrives in callbackJson.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id){
            // The back-arrow check comes before the drawer toggle, so detail screens pushed on the
            // back stack go back instead of opening the drawer.
            case android.R.id.home:
                if (fm != null && fm.getBackStackEntryCount() > 0 && Utils.isShowBackBtn) {
                    fm.popBackStack();
                    return true;
                }
                if (mDrawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
                // not handled by the drawer toggle: falls through to the resting toggle
            case R.id.action_rest:
                if (appPrefs == null){
                    appPrefs = new AppPreferences(MainActivity.this);
                }
                isBreak = ! item.isChecked();
                item.setChecked(isBreak);

                if (isBreak) {
                    // Going on break stops the alarm-driven location updates and the jobs
                    // countdown straight away, before the server has confirmed.
                    cancelLocationUpdate();

                    checkableResting.setIcon(R.drawable.bg_tab_break);
                    if (JobsFragment.handlerCountdown != null){
                        JobsFragment.handlerCountdown.removeCallbacks(JobsFragment.rRefreshCountdown);
                    }
                    IS_SHOW_PROGRESS = true;
                } else {
                    // Returning to ready re-arms the location alarm only when logged in; otherwise
                    // it is cancelled.
                    if (appPrefs.getIsLoggedIn() && !isBreak) {
                        startLocationUpdate();
                    } else {
                        cancelLocationUpdate();
                    }
                    checkableResting.setIcon(R.drawable.bg_tab_ready);
                    IS_SHOW_PROGRESS = false;
                    // The countdown runnable is removed before posting, so only one copy is
                    // queued, and posting restarts it immediately.
                    if (JobsFragment.handlerCountdown == null){
                        JobsFragment.handlerCountdown = new Handler();
                    } else {
                        JobsFragment.handlerCountdown.removeCallbacks(JobsFragment.rRefreshCountdown);
                    }
                    JobsFragment.handlerCountdown.post(JobsFragment.rRefreshCountdown);
                }
                // Sends break or ready from isBreak. Progress is shown only when going on break.
                updateDriverStatus(IS_SHOW_PROGRESS);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // The click listener for ListView in the navigation drawer
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (leftMenuItemList.get(position - 1).getIsEnabled()) {
                selectItem(position - 1);
                // setItemChecked uses the raw ListView position, which includes the header.
                mDrawerList.setItemChecked(position, true);

                // The drawer stays open for logout so its confirmation dialog shows over it. Other
                // entries close it in a posted runnable, which runs on a later pass of the main
                // loop, after this click handler has returned.
                if (!leftMenuItemList.get(position - 1).getLabel().equalsIgnoreCase(getString(R.string.side_nav_logout))){
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mDrawerLayout.closeDrawer(mDrawerList);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the screen at the given index of leftMenuItemList, or asks for logout confirmation
     * when that entry is logout. For example, index 1 stores 1 and switches to the job-history
     * fragment. onKeyDown uses index 0 to return to the jobs list.
     */
    public static void selectItem(int position) {
        // Labels are compared ignoring case against the current string resources, so they must
        // match the labels that updateSideNav built from the same resources.
        if (leftMenuItemList.get(position).getLabel().equalsIgnoreCase(context.getString(R.string.side_nav_logout))) {
            if (dialogLogoutConfirmation == null || !dialogLogoutConfirmation.isShowing()) {
                dialogLogoutConfirmation = new DialogTwoButtons(context, context.getString(R.string.dialog_title_alert),
                        context.getString(R.string.alert_message_logout_confirmation), context.getString(R.string.btn_no), context.getString(R.string.btn_yes), Constants.POPUP_LOGOUT_CONFIRMATION, popupCallback);
                // The right (Yes) button comes back as POPUP_LOGOUT_CONFIRMATION and starts the
                // server logout.
                dialogLogoutConfirmation.show();
            }
        } else {
            //Store last selected menu index; Logout switches no screen, so it is not stored
            appPrefs.setLastSelectedMenuIndex(position);
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "selectItem appPrefs.getLastSelectedMenuIndex(): " + appPrefs.getLastSelectedMenuIndex());
            }
            switchFragment(leftMenuItemList.get(position).getLabel(), null, false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Called after restore, so the toggle icon matches the drawer's restored open or closed
        // state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes configuration changes on so the toggle can adjust its indicator.
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * A new fragment is created only when none with this tag exists and the tag matches one of the
     * six screen labels. If one already exists, nothing is committed, so re-selecting the current
     * screen keeps it as it is. The options menu is then invalidated so onPrepareOptionsMenu reads
     * the rest-toggle flag set here.
     */
    public static void switchFragment(String tag, Bundle bundle, boolean isAddToBackStack) {
        Fragment fragment = null;
        // With a null fm no fragment is changed, but the master-data request at the end still
        // runs.
        if (fm != null){
            FragmentTransaction ft = fm.beginTransaction();

            // Only the jobs screen turns on the rest toggle; every other screen created here turns
            // it off.
            if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.side_nav_job))) {
                Constants.isShowActionRest = true;

                // go to JobsFragment
                fragment = new JobsFragment();
            } else if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.side_nav_job_history))) {
                Constants.isShowActionRest = false;

                // go to JobHistoryFragment
                fragment = new JobHistoryFragment();
            } else if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.fragment_booking_details))) {
                Constants.isShowActionRest = false;

                // go to JobDetailsFragment
                fragment = new JobDetailsFragment();
            } else if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.fragment_full_map))) {
                Constants.isShowActionRest = false;

                // go to FullMapFragment
                fragment = new FullMapFragment();
            } else if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.fragment_trip_summary))) {
                Constants.isShowActionRest = false;

                // go to TripSummaryFragment
                fragment = new TripSummaryFragment();
            } else if (fm.findFragmentByTag(tag) == null && tag.equalsIgnoreCase(context.getString(R.string.fragment_advance_booking_details))) {
                Constants.isShowActionRest = false;

                // go to AdvanceJobDetailsFragment
                fragment = new AdvanceJobDetailsFragment();
            }

            ((Activity) context).invalidateOptionsMenu();

            // After the tag checks, the menu has already been invalidated. A null fragment means
            // the tag was already present or unknown, and the transaction is left uncommitted.
            if (fragment != null && ft != null) {
                fragment.setRetainInstance(false);

                // A null bundle is allowed and leaves the fragment without arguments.
                fragment.setArguments(bundle);
                // replace removes whatever is in content_frame. The tag is what later
                // findFragmentByTag calls in this class look for.
                ft.replace(R.id.content_frame, fragment, tag);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Detail screens are pushed on the back stack so back or home returns to the
                // previous screen; drawer screens are not.
                if (isAddToBackStack){
                    ft.addToBackStack(null);
                }
                // Unlike commit, this does not throw if the state has already been saved, such as
                // when a broadcast arrives while the activity is stopped. In that case the change
                // can be lost on restore.
                ft.commitAllowingStateLoss();
            }
        }

        // Master data is fetched again on every screen switch, whether or not a fragment changed.
        new HTTPGetAsyncTask(context, Constants.API_GET_MASTER_DATA, jsonCallback, Constants.ID_API_GET_MASTER_DATA, false, false);
    }

    /**
     * Back-key order: close an open drawer; on a visible jobs screen use press-twice-to-leave (or
     * finish when logged out); otherwise pop the back stack; with no jobs fragment go to index 0;
     * else press-twice-to-leave.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                toggleDrawer(false);
            } else if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                    && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                if (appPrefs.getIsLoggedIn()) {
                    if (exitNumber > 0) {
                        // moveTaskToBack keeps the activity alive in the background instead of
                        // finishing it, so location work and the alarm continue.
                        moveTaskToBack(true);
                        exitNumber = 0;
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.alert_message_press_again_to_exit), Toast.LENGTH_SHORT).show();
                        exitNumber++;
                    }
                } else {
                    finish();
                }
            } else if (fm != null && fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                if (fm.getBackStackEntryCount() == 1){
                }
            } else if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) == null){
                // Index 0 is the jobs entry in leftMenuItemList.
                selectItem(0);
            } else {
                if (appPrefs.getIsLoggedIn()) {
                    if (exitNumber > 0) {
                        moveTaskToBack(true);
                        exitNumber = 0;
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.alert_message_press_again_to_exit), Toast.LENGTH_SHORT).show();
                        exitNumber++;
                    }
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    /**
     * Handles the header's close button and the website link, which opens the URL string resource
     * in a browser.
     */
    @Override
    public void onClick(View v) {
        if (v == btnCloseLeftMenu){
            toggleDrawer(false);
        } else if (v == tv_website){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.yoyo_taxi_website_url)));
            startActivity(browserIntent);
        }
    }

    /**
     * Routes each dialog button by popup id, and index tells which button (DIALOG_BUTTON_LEFT or
     * DIALOG_BUTTON_RIGHT) was pressed. Ids with empty branches take no action.
     */
    @Override
    public void callBackPopup(Object data, int process_id, int index) {
        if (process_id == Constants.POPUP_NO_INTERNET){
            // Opens the general system settings so the driver can turn on a connection.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (process_id == Constants.POPUP_API_CALL_INVALID_TOKEN){
            // An invalid token or a blocked account clears the local session and closes the
            // screen.
            logoutFromApp();
            finish();
        } else  if (process_id == Constants.POPUP_API_CALL_ACCOUNT_BLOCKED){
            logoutFromApp();
            finish();
       } else if (process_id == Constants.POPUP_APP_FORCE_UPDATE){
            if (Constants.DEBUG_MODE){
                Log.d("YoYoTaxiDriver", "getPackageName(): " + getPackageName());
            }
            // The market: URI opens the store page for this package; the activity then finishes,
            // so the driver cannot continue on the old version.
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            finish();
        } else if (process_id == Constants.POPUP_APP_OPTIONAL_UPDATE){
            // Only the right button, labelled go-to-store, leaves the app; the left one just
            // closes the dialog.
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                if (Constants.DEBUG_MODE){
                    Log.d("YoYoTaxiDriver", "getPackageName(): " + getPackageName());
                }
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
            }
        } else if (process_id == Constants.POPUP_SWITCH_ON_GPS) {
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                // Opens the system location settings so the driver can switch a provider on.
                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(viewIntent);
            }
        } else if (process_id == Constants.POPUP_GRANT_PERMISSION_GPS){
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                // Both permission prompts open this app's details page in settings, where a
                // permission refused with never-ask-again can be granted.
                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(myAppSettings, Constants.REQUEST_APP_SETTINGS);
            }
        } else if (process_id == Constants.POPUP_GRANT_PERMISSION_CALL_PHONE){
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(myAppSettings, Constants.REQUEST_APP_SETTINGS);
            }
        } else if (process_id == Constants.POPUP_REDIRECT_TO_LANDING) {
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                // The right button finishes this activity; the left one leaves it open.
                finish();
            } else if (index == Constants.DIALOG_BUTTON_LEFT) {

            }
        } else if (process_id == Constants.POPUP_LOGOUT_CONFIRMATION){
            if (index == Constants.DIALOG_BUTTON_RIGHT) {
                // The dialog is dismissed before the logout request is posted.
                if (dialogLogoutConfirmation != null && dialogLogoutConfirmation.isShowing()){
                    dialogLogoutConfirmation.dismiss();
                }

                // Posting rLogout makes the request after this callback returns. The server reply,
                // whatever it is, then logs out locally and finishes (ID_API_POST_LOGOUT).
                logoutHandler = new Handler();
                logoutHandler.post(rLogout);
            } else if (index == Constants.DIALOG_BUTTON_LEFT) {

            }
        } else if (process_id == Constants.POPUP_LANGUAGE){
            if (dialogLanguage != null && dialogLanguage.isShowing()){
                dialogLanguage.dismiss();
            }
            // The language popup dismisses itself, clears the session and closes the screen, which
            // also clears the language-selected flag through logoutFromApp.
            logoutFromApp();
            finish();
        } else if (process_id == Constants.POPUP_2ND_ADVANCE_BOOKING_REMINDER){

        } else if (process_id == Constants.POPUP_1ST_ADVANCE_BOOKING_REMINDER){
            // The left button of the first reminder is labelled No, which cancels the advance
            // booking on the server; the right (Yes) button keeps it.
            if (index == Constants.DIALOG_BUTTON_LEFT){
                if (cancelJobHandler == null){
                    cancelJobHandler = new Handler();
                }
                cancelJobHandler.post(rCancelBooking);
            } else if (index == Constants.DIALOG_BUTTON_RIGHT){

            }
        } else if (process_id == Constants.POPUP_JOB_CANCELLED){

        } else if (process_id == Constants.POPUP_API_CALL_SUCCEED){

        } else if (process_id == Constants.POPUP_API_CALL_FAILED){

        }
    }

    /**
     * Clears only local state; the server logout is sent by rLogout. The menu index is reset to 0
     * so the next session opens on the jobs list.
     */
    public static void logoutFromApp(){
        appPrefs.setIsLoggedIn(false);
        appPrefs.clearDriverInfo();
        appPrefs.setLastSelectedMenuIndex(0);

        //clear previous selected language
        appPrefs.setIsLanguageSelected(false);
    }

    @Override
    public void jsonError(String error, int process_id) {

    }

    /**
     * Each branch parses the same reply envelope: error_code as an int (0 when missing or the
     * string null) and message.language as a list of ErrorMessage. User-facing text is
     * msgList.get(selected language id - 1), so with language id 2 it reads msgList.get(1); the
     * server's language array order must follow the ids.
     */
    @Override
    public void callbackJson(String results, int process_id, int index) {
        if (process_id == Constants.ID_API_POST_UPDATE_DEVICE_ID){
            // Device-id reply: success needs no action; an invalid token or blocked account shows
            // an error dialog that logs out when closed.
            int errorCode = 0;
            List<ErrorMessage> msgList;

            // Null or empty replies are skipped without any dialog.
            if (results != null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject jObject = new JSONObject(results);

                    // get the error code
                    if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jObject.getInt("error_code");
                    }

                    // get the message
                    msgList = new ArrayList<ErrorMessage>();
                    // getString on a nested object returns its JSON text, so a leading brace
                    // separates an object from a plain string or null.
                    if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                        JSONObject msgObj = jObject.getJSONObject("message");
                        if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                            JSONArray jArray02 = msgObj.getJSONArray("language");
                            for (int j = 0; j < jArray02.length(); j++) {
                                JSONObject msgItemObj = jArray02.getJSONObject(j);

                                ErrorMessage errorMessage = new ErrorMessage();
                                // Missing or null code and message fields become empty strings, so
                                // each ErrorMessage holds non-null text.
                                errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                msgList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    if (errorCode == Constants.ERROR_CODE_SUCCESS){

                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID){
                        // invalid token
                        if (!isFinishing() && (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0))) {
                            // Its button comes back as POPUP_API_CALL_INVALID_TOKEN, which logs
                            // out and finishes.
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED){
                        // account blocked
                        if (!isFinishing() && (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0))) {
                            // Same as above, with POPUP_API_CALL_ACCOUNT_BLOCKED as the popup id.
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                            dialogError.show();
                        }
                    } else {
                        //do nothing
                    }

                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                } catch (Exception e){
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }
        } else if (process_id == Constants.ID_API_POST_UPDATE_LOCATION) {
            int errorCode = 0;
            List<ErrorMessage> msgList;

            if (results != null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject jObject = new JSONObject(results);

                    // get the error code
                    if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jObject.getInt("error_code");
                    }

                    // get the message
                    msgList = new ArrayList<ErrorMessage>();
                    if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                        JSONObject msgObj = jObject.getJSONObject("message");
                        if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                            JSONArray jArray02 = msgObj.getJSONArray("language");
                            for (int j = 0; j < jArray02.length(); j++) {
                                JSONObject msgItemObj = jArray02.getJSONObject(j);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                msgList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    if (errorCode == Constants.ERROR_CODE_SUCCESS){

                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID){
                        // invalid token
                        if (dialogError == null || !dialogError.isShowing()) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED){
                        // account blocked
                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                            dialogError.show();
                        }
                    } else {
                        //do nothing
                    }

                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                } catch (Exception e){
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }
        } else if (process_id == Constants.ID_API_POST_UPDATE_DRIVER_STATUS){
            int errorCode = 0;
            List<ErrorMessage> msgList;

            if (results != null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject jObject = new JSONObject(results);

                    // get the error code
                    if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jObject.getInt("error_code");
                    }

                    // get the message
                    msgList = new ArrayList<ErrorMessage>();
                    if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                        JSONObject msgObj = jObject.getJSONObject("message");
                        if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                            JSONArray jArray02 = msgObj.getJSONArray("language");
                            for (int j = 0; j < jArray02.length(); j++) {
                                JSONObject msgItemObj = jArray02.getJSONObject(j);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                msgList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    if (errorCode == Constants.ERROR_CODE_SUCCESS){
                        // The requested status becomes the stored one only now, after the server
                        // accepted it.
                        appPrefs.setIsResting(isBreak);

                        // Switches the jobs screen between its break and ready layouts to match
                        // the new stored status.
                        updateScreen();
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID){
                        // invalid token
                        checkableResting.setChecked(appPrefs.getIsResting());
                        invalidateOptionsMenu();

                        if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                                && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                            // Detaching and reattaching the visible jobs fragment rebuilds its
                            // view from current state.
                            refreshFragment(getString(R.string.side_nav_job));
                        }

                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED){
                        // account blocked
                        checkableResting.setChecked(appPrefs.getIsResting());
                        invalidateOptionsMenu();

                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_FAILED){
                        // bad request
                        checkableResting.setChecked(appPrefs.getIsResting());
                        invalidateOptionsMenu();

                        if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                                && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                            refreshFragment(getString(R.string.side_nav_job));
                        }

                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_UPDATE_DRIVER_STATUS_FAILED){
                        // status conflict
                        appPrefs.setIsResting(isBreak);

                        if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                                && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                            refreshFragment(getString(R.string.side_nav_job));
                        }
                    } else {
                        // Any other code reverts the toggle and, in debug builds, logs the code
                        // and the localised message.
                        checkableResting.setChecked(appPrefs.getIsResting());
                        invalidateOptionsMenu();

                        if (Constants.DEBUG_MODE) {
                            Log.e("YoYoTaxiDriver", Constants.API_POST_UPDATE_DRIVER_STATUS + "-error code: " + errorCode);
                            Log.e("YoYoTaxiDriver", Constants.API_POST_UPDATE_DRIVER_STATUS + "-message: " + msgList.get(db.getSelectedLanguage().getId() - 1).getMessage());
                        }

                        if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                                && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                            refreshFragment(getString(R.string.side_nav_job));
                        }
                    }

                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                    // Even after a parse failure the visible jobs screen is rebuilt, so it does
                    // not stay half-switched.
                    if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                            && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                        refreshFragment(getString(R.string.side_nav_job));
                    }
                } catch (Exception e){
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                    if (fm != null && fm.findFragmentByTag(getString(R.string.side_nav_job)) != null
                            && fm.findFragmentByTag(getString(R.string.side_nav_job)).isVisible()){
                        refreshFragment(getString(R.string.side_nav_job));
                    }
                }
            }
        } else if (process_id == Constants.ID_API_GET_MASTER_DATA) {
            int errorCode = 0;
            List<ErrorMessage> msgList;

                if (results != null && !results.equalsIgnoreCase("")) {
                    try {
                        JSONObject jObject = new JSONObject(results);

                        // get the error code
                        if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                            errorCode = jObject.getInt("error_code");
                        }

                        // get the message
                        msgList = new ArrayList<ErrorMessage>();
                        if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                            JSONObject msgObj = jObject.getJSONObject("message");
                            if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                                JSONArray jArray02 = msgObj.getJSONArray("language");
                                for (int j = 0; j < jArray02.length(); j++) {
                                    JSONObject msgItemObj = jArray02.getJSONObject(j);

                                    ErrorMessage errorMessage = new ErrorMessage();
                                    errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                    errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                    msgList.add(errorMessage);
                                }
                            }
                        }

                        if (Constants.DEBUG_MODE){
                            Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                        }

                        if (errorCode == Constants.ERROR_CODE_SUCCESS){
                            // update local db
                            if (jObject.has("data") && jObject.getString("data").startsWith("{")) {
                                JSONObject dataObj = jObject.getJSONObject("data");
                                if (dataObj.has("master_data") && dataObj.getString("master_data").startsWith("{")) {
                                    JSONObject masterDataObj = dataObj.getJSONObject("master_data");

                                    // get app_versions
                                    if (masterDataObj.has("app_versions") && masterDataObj.getString("app_versions").startsWith("[")) {
                                        JSONArray jArray01 = masterDataObj.getJSONArray("app_versions");
                                        // Each app_versions entry is examined; every entry whose
                                        // platform is android overwrites the stored version
                                        // fields, so the last such entry wins.
                                        for (int i = 0; i < jArray01.length(); i++) {
                                            JSONObject appVersionObj = jArray01.getJSONObject(i);

                                            String curOSPlatform = "", curDownloadURL = "", curAppVersionName = "", curAppVersionMessage = "";
                                            int curAppVersionCode = 0;
                                            boolean curIsForceUpdate = false;

                                            if (appVersionObj.has("os_platform") && !appVersionObj.getString("os_platform").equalsIgnoreCase("null")){
                                                curOSPlatform = appVersionObj.getString("os_platform");
                                            }
                                            // Matching ignores case, so Android or ANDROID also
                                            // counts.
                                            if (curOSPlatform.equalsIgnoreCase("android")){
                                                // get version code
                                                if (appVersionObj.has("version_code") && !appVersionObj.getString("version_code").equalsIgnoreCase("null")) {
                                                    curAppVersionCode = appVersionObj.getInt("version_code");
                                                }

                                                // get version name
                                                if (appVersionObj.has("version_name") && !appVersionObj.getString("version_name").equalsIgnoreCase("null")) {
                                                    curAppVersionName = appVersionObj.getString("version_name");
                                                } else {
                                                    // Without a version name the stored name becomes
                                                    // 1.0.0; a missing code stays 0, which never exceeds
                                                    // an installed code, so checkVersion won't prompt.
                                                    curAppVersionName = "1.0.0";
                                                }

                                                // get isForceUpdate
                                                if (appVersionObj.has("force_update") && !appVersionObj.getString("force_update").equalsIgnoreCase("null")) {
                                                    // getBoolean also accepts the strings true and
                                                    // false.
                                                    curIsForceUpdate = appVersionObj.getBoolean("force_update");
                                                }

                                                // get messageAppUpdate
                                                if (appVersionObj.has("message") && !appVersionObj.getString("message").equalsIgnoreCase("null")) {
                                                    curAppVersionMessage = appVersionObj.getString("message");
                                                }

                                                // get downloadURL
                                                if (appVersionObj.has("url") && !appVersionObj.getString("url").equalsIgnoreCase("null")) {
                                                    curDownloadURL = appVersionObj.getString("url");
                                                }

                                                // These stored values are what checkVersion compares
                                                // against and shows.
                                                appPrefs.setAppVersionCode(curAppVersionCode);
                                                appPrefs.setAppVersionName(curAppVersionName);
                                                appPrefs.setIsForceUpdate(curIsForceUpdate);
                                                appPrefs.setAppVersionMessage(curAppVersionMessage);
                                                appPrefs.setAppVersionDownloadURL(curDownloadURL);
                                            }
                                        }
                                    }

                                    // get app_content
                                    if (masterDataObj.has("app_content") && masterDataObj.getString("app_content").startsWith("{")) {
                                        JSONObject appContentObj = masterDataObj.getJSONObject("app_content");

                                        String termsOfUseURL = "", privacyPolicyURL = "";

                                        // get terms-of-use
                                        if (appContentObj.has("terms-of-use") && !appContentObj.getString("terms-of-use").equalsIgnoreCase("null")) {
                                            termsOfUseURL = appContentObj.getString("terms-of-use");
                                        }

                                        // get privacy-policy
                                        if (appContentObj.has("privacy-policy") && !appContentObj.getString("privacy-policy").equalsIgnoreCase("null")) {
                                            privacyPolicyURL = appContentObj.getString("privacy-policy");
                                        }

                                        // Missing or null URLs are stored as empty strings,
                                        // replacing any earlier value.
                                        appPrefs.setTermsOfUseURL(termsOfUseURL);
                                        appPrefs.setPrivacyPolicyURL(privacyPolicyURL);
                                    }

                                    // get languages
                                    if (masterDataObj.has("languages") && masterDataObj.getString("languages").startsWith("[")) {
                                        JSONArray jArray01 = masterDataObj.getJSONArray("languages");
                                        for (int i = 0; i < jArray01.length(); i++) {
                                            JSONObject languageObj = jArray01.getJSONObject(i);

                                            Language language = new Language();

                                            // get ID
                                            language.setId(languageObj.has("lang_id") && !languageObj.getString("lang_id").equalsIgnoreCase("null") ? languageObj.getInt("lang_id") : 0);

                                            // get Code i.e. en, cn etc.
                                            language.setCode(languageObj.has("lang_code") && !languageObj.getString("lang_code").equalsIgnoreCase("null") ? languageObj.getString("lang_code") : "");

                                            // get Name
                                            language.setName(languageObj.has("lang_name") && !languageObj.getString("lang_name").equalsIgnoreCase("null") ? languageObj.getString("lang_name") : "");

                                            // get isDefault
                                            language.setIsDefault(languageObj.has("is_default") && !languageObj.getString("is_default").equalsIgnoreCase("null") ? languageObj.getBoolean("is_default") : false);

                                            //add Language to local db
                                            language.setIsSelected(db.getLanguageById(language.getId()).getIsSelected());
                                            // Each language from the server is handed to the
                                            // database; the selected flag is kept from the stored
                                            // copy.
                                            db.addLanguage(language);
                                        }
                                    }

                                    // get emergency
                                    if (masterDataObj.has("emergency") && masterDataObj.getString("emergency").startsWith("{")){
                                        JSONObject emergencyObj = masterDataObj.getJSONObject("emergency");

                                        boolean emergencyStatus = false;
                                        String emergencyMessage = "", emergencyRedirectURL = "";

                                        // get status
                                        if (emergencyObj.has("status")) {
                                            emergencyStatus = emergencyObj.getBoolean("status");
                                        }

                                        // get message
                                        if (emergencyObj.has("message")) {
                                            emergencyMessage = emergencyObj.getString("message");
                                        }

                                        // get redirect URL
                                        if (emergencyObj.has("redirect")) {
                                            emergencyRedirectURL = emergencyObj.getString("redirect");
                                        }

                                        // The emergency flag only takes effect the next time
                                        // onCreate runs, which then opens EmergencyActivity.
                                        appPrefs.setEmergencyStatus(emergencyStatus);
                                        appPrefs.setEmergencyMessage(emergencyMessage);
                                        appPrefs.setEmergencyRedirectURL(emergencyRedirectURL);

                                        if (Constants.DEBUG_MODE) {
                                            Log.e("YoYoTaxiDriver", "emergencyStatus: " + emergencyStatus);
                                        }
                                    }
                                }
                            }
                        } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID){
                            // invalid token
                            if (dialogError == null || !dialogError.isShowing()) {
                                dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                        msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED){
                            // account blocked
                            if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                                dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                        msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                                dialogError.show();
                            }
                        } else {
                            //do nothing
                        }
                    } catch (JSONException e) {
                        if (Constants.DEBUG_MODE){
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                        }
                    } catch (Exception e){
                        if (Constants.DEBUG_MODE){
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                        }
                    }
                }
        } else if (process_id == Constants.ID_API_POST_LOGOUT){
            int errorCode = 0;
            List<ErrorMessage> msgList;

            if (results != null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject jObject = new JSONObject(results);

                    // get the error code
                    if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jObject.getInt("error_code");
                    }

                    // get the message
                    msgList = new ArrayList<ErrorMessage>();
                    if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                        JSONObject msgObj = jObject.getJSONObject("message");
                        if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                            JSONArray jArray02 = msgObj.getJSONArray("language");
                            for (int j = 0; j < jArray02.length(); j++) {
                                JSONObject msgItemObj = jArray02.getJSONObject(j);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                msgList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                } catch (Exception e){
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }

            logoutFromApp();

            finish();
        } else if (process_id == Constants.ID_API_POST_CANCEL_BOOKING){
            int errorCode = 0;
            List<ErrorMessage> msgList;

            if (results != null && !results.equalsIgnoreCase("")) {
                try {
                    JSONObject jObject = new JSONObject(results);

                    // get the error code
                    if (jObject.has("error_code") && !jObject.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jObject.getInt("error_code");
                    }

                    // get the message
                    msgList = new ArrayList<ErrorMessage>();
                    if (jObject.has("message") && jObject.getString("message").startsWith("{")){
                        JSONObject msgObj = jObject.getJSONObject("message");
                        if (msgObj.has("language") && msgObj.getString("language").startsWith("[")){
                            JSONArray jArray02 = msgObj.getJSONArray("language");
                            for (int j = 0; j < jArray02.length(); j++) {
                                JSONObject msgItemObj = jArray02.getJSONObject(j);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(msgItemObj.has("code") && !msgItemObj.getString("code").equalsIgnoreCase("null") ? msgItemObj.getString("code") : "");
                                errorMessage.setMessage(msgItemObj.has("message") && !msgItemObj.getString("message").equalsIgnoreCase("null") ? msgItemObj.getString("message") : "");

                                msgList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    if (errorCode == Constants.ERROR_CODE_SUCCESS){
                        // show success message
                        if (msgList != null && msgList.size() > 0) {
                            Toast.makeText(MainActivity.this, msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // the next advance booking gets its own reminders
                        removeReminder();

                        // refresh JobList
                        JobsFragment.refresh();
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID){
                        // invalid token
                        if (dialogError == null || !dialogError.isShowing()) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED){
                        // account blocked
                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                            dialogError.show();
                        }
                    } else {
                        if (dialogError == null || (!dialogError.isShowing() && msgList != null && msgList.size() > 0)) {
                            dialogError = new DialogOK(MainActivity.this, getString(R.string.dialog_title_error),
                                    msgList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                            dialogError.show();
                        }
                    }
                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                } catch (Exception e){
                    if (Constants.DEBUG_MODE){
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Refills the same list object, so an adapter holding it shows new labels after
     * notifyDataSetChanged. The labels come from the current resources, so after a locale change
     * they follow the new language. The order of entries (jobs, history, logout) is what
     * selectItem(0) and the stored index rely on.
     */
    public static void updateSideNav() {
        //Refresh menu side nav items
        if (leftMenuItemList == null) {
            leftMenuItemList = new ArrayList<>();
        } else {
            leftMenuItemList.clear();
        }

        leftMenuItemList.add(new SideMenuItem(0, context.getString(R.string.side_nav_job), 0, 1, true));
        leftMenuItemList.add(new SideMenuItem(1, context.getString(R.string.side_nav_job_history), 0, 1, true));
        leftMenuItemList.add(new SideMenuItem(3, context.getString(R.string.side_nav_logout), 0, 1, true));
    }

    /**
     * Wires the drawer: finds the views, builds the adapter, replaces the header, fills and
     * preselects the language spinner, pads the header under a translucent status bar, then
     * installs the toggle that hides the action bar while the drawer moves. The header must be
     * added before setAdapter, as older ListView versions require.
     */
    public void setupSideNav() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // set up the drawer's list view with items
        drawerAdapter = new SideMenuArrayAdapter(context, leftMenuItemList);

        // Set up view for left menu header
        if (mDrawerList.getHeaderViewsCount() > 0 && leftMenuHeader != null){
            mDrawerList.removeHeaderView(leftMenuHeader);
        }
        // Inflated with no parent, because the ListView owns it once addHeaderView runs.
        leftMenuHeader = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_left_menu_header_02, null);
        btnCloseLeftMenu = (ImageButton) leftMenuHeader.findViewById(R.id.btn_close_left_menu);
        btnCloseLeftMenu.setOnClickListener(MainActivity.this);
        tvNameMenu = (TextView) leftMenuHeader.findViewById(R.id.tv_name_menu);
        tvNameMenu.setTypeface(Utils.getFontAvenirHeavy(context));

        tv_website = (TextView) leftMenuHeader.findViewById(R.id.tv_website);
        tv_website.setTypeface(Utils.getFontAvenirLight(context));
        tv_version = (TextView) leftMenuHeader.findViewById(R.id.tv_version);
        tv_version.setTypeface(Utils.getFontAvenirLight(context));

        tv_label_driver_id = (TextView) leftMenuHeader.findViewById(R.id.tv_label_driver_id);
        tv_label_driver_id.setTypeface(Utils.getFontAvenirLight(context));
        tv_driver_id = (TextView) leftMenuHeader.findViewById(R.id.tv_driver_id);
        tv_driver_id.setTypeface(Utils.getFontAvenirMedium(context));

        tv_label_mobile_number = (TextView) leftMenuHeader.findViewById(R.id.tv_label_mobile_number);
        tv_label_mobile_number.setTypeface(Utils.getFontAvenirLight(context));
        tv_mobile_number = (TextView) leftMenuHeader.findViewById(R.id.tv_mobile_number);
        tv_mobile_number.setTypeface(Utils.getFontAvenirMedium(context));

        tv_label_license_plate = (TextView) leftMenuHeader.findViewById(R.id.tv_label_license_plate);
        tv_label_license_plate.setTypeface(Utils.getFontAvenirLight(context));
        tv_license_plate = (TextView) leftMenuHeader.findViewById(R.id.tv_license_plate);
        tv_license_plate.setTypeface(Utils.getFontAvenirMedium(context));

        sp_language = (Spinner) leftMenuHeader.findViewById(R.id.sp_language);

        // The spinner shows the languages stored by the master-data parse; before the first parse
        // the list can be empty.
        languageList = db.getAllLanguages();
        languageArrayAdapter = new LanguageArrayAdapter(MainActivity.this, languageList);
        sp_language.setAdapter(languageArrayAdapter);
        sp_language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the previously selected code and the newly picked one, and marks the
                // pick as selected in the database. The recreate waits until the drawer closes.
                oldLanguageCode = db.getSelectedLanguage().getCode();
                db.updateLanguageSelectedStatus(languageList.get(position).getId(), true);
                newLanguageCode = languageList.get(position).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // preselect the currently selected language
        int selectedLangIndex = 0;
        // Preselects the stored language; if several are marked, the last one wins, and if none is
        // marked, index 0 is used.
        for (int i = 0; i < languageList.size(); i++){
            if (languageList.get(i).getIsSelected()){
                selectedLangIndex = i;
            }
        }
        sp_language.setSelection(selectedLangIndex);

        // Passing false makes the header not selectable, so taps on it give no item click.
        mDrawerList.addHeaderView(leftMenuHeader, null, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // From KitKat on, the status bar is translucent and the content draws under it, so the
            // header is padded down by part of the screen height.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int height = Utils.getScreenHeight(MainActivity.this);
            boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize) {
                // Integer division: with a ratio of 20, for instance, a 1920-pixel-high screen
                // gives 96 pixels of top padding. Tablets and phones use different ratio
                // constants.
                leftMenuHeader.setPadding(0, height / Constants.RATIO_TABLET_MENU, 0, 0);
            } else {
                leftMenuHeader.setPadding(0, height / Constants.RATIO_PHONE_MENU, 0, 0);
            }
        }

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        mDrawerList.setAdapter(drawerAdapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Animation
        spinClockWise = AnimationUtils.loadAnimation(MainActivity.this, R.anim.spin_clockwise);
        // A repeat count of 0 makes each spin play once per start.
        spinClockWise.setRepeatCount(0);
        spinAntiClockWise = AnimationUtils.loadAnimation(MainActivity.this, R.anim.spin_anticlockwise);
        spinAntiClockWise.setRepeatCount(0);

        // The toggle is also the drawer listener. It hides the action bar while the drawer moves
        // or is open, shows it again once closed, and applies a pending language change when the
        // drawer closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_menu_black_24dp_with_left_padding, R.string.side_nav_drawer_open, R.string.side_nav_drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // A different language code recreates the activity so every string reloads; the
                // same code just restores the bar.
                if (!oldLanguageCode.equalsIgnoreCase(newLanguageCode)){
                    updateLocale(true);
                }

                getActionBar().show();
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                getActionBar().hide();
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Any drag or settle hides the bar; when idle with the drawer closed, it comes
                // back.
                if (newState != DrawerLayout.STATE_IDLE){
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)){
                    }
                    getActionBar().hide();
                } else {
                    if (!mDrawerLayout.isDrawerOpen(mDrawerList)){
                        getActionBar().show();
                    }
                }

            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    // Go back to the given screen
    public static void backToScreen(String tag){
        // Pops back-stack entries one at a time until the fragment with this tag is visible or the
        // stack is empty, then asks switchFragment for it. That call commits nothing if the
        // fragment exists, and creates it otherwise. popBackStackImmediate is used because the
        // loop reads the count and visibility right after each pop, which an asynchronous pop
        // would not have updated yet.
        if (fm != null){
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "screenName: " + tag);
                Log.d("YoYoTaxiDriver", "fm.getBackStackEntryCount(): " + fm.getBackStackEntryCount());
            }

            if (fm.findFragmentByTag(tag) != null) {
                while (fm.getBackStackEntryCount() > 0 && !fm.findFragmentByTag(tag).isVisible()) {
                    if (Constants.DEBUG_MODE) {
                        Log.d("YoYoTaxiDriver", "fm.findFragmentByTag(" + tag + "): " + fm.findFragmentByTag(tag).getTag());
                        Log.d("YoYoTaxiDriver", "fm.getBackStackEntryCount(): " + fm.getBackStackEntryCount());
                    }
                    fm.popBackStackImmediate();
                }

                switchFragment(tag, new Bundle(), false);
            } else {
                // With no fragment for the tag, the whole back stack is cleared before creating
                // it.
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
                switchFragment(tag, new Bundle(), false);
            }
        }
    }

    /**
     * Sends the driver token and a status of break or ready taken from isBreak; the reply comes
     * back under ID_API_POST_UPDATE_DRIVER_STATUS.
     */
    private static void updateDriverStatus(boolean isShowProgress){
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
        mapParams.put("Status", isBreak ? "break" : "ready");
        String jsonParams = new GsonBuilder().disableHtmlEscaping().create().toJson(mapParams, Map.class);

        new HTTPPostAsyncTask(context, jsonParams, Constants.API_POST_UPDATE_DRIVER_STATUS, jsonCallback, Constants.ID_API_POST_UPDATE_DRIVER_STATUS, isShowProgress, false);
    }

    /**
     * Writes straight into JobsFragment's static views, so it expects them to exist. Resting shows
     * the break layout, hides the three resting images, starts the resting animation only when no
     * animation handler exists yet, and stops status polling. Ready shows the ready and no-job
     * layouts and restarts polling.
     */
    private void updateScreen(){
        if (appPrefs.getIsResting()) {
            JobsFragment.layoutBreak.setVisibility(View.VISIBLE);
            JobsFragment.layoutReady.setVisibility(View.GONE);
            JobsFragment.ivResting01.setVisibility(View.GONE);
            JobsFragment.ivResting02.setVisibility(View.GONE);
            JobsFragment.ivResting03.setVisibility(View.GONE);
            if (JobsFragment.animationHandler == null){
                JobsFragment.animationHandler = new Handler();
                JobsFragment.animationHandler.post(JobsFragment.rAnimationResting01);
            }
            if (JobsFragment.handlerGetDriverStatus != null){
                JobsFragment.handlerGetDriverStatus.removeCallbacks(JobsFragment.rGetDriverStatus);
            }
        } else {
            JobsFragment.layoutBreak.setVisibility(View.GONE);
            JobsFragment.layoutReady.setVisibility(View.VISIBLE);
            JobsFragment.layoutNoJob.setVisibility(View.VISIBLE);
            if (JobsFragment.handlerGetDriverStatus == null){
                JobsFragment.handlerGetDriverStatus = new Handler();
            } else {
                JobsFragment.handlerGetDriverStatus.removeCallbacks(JobsFragment.rGetDriverStatus);
            }
            JobsFragment.handlerGetDriverStatus.post(JobsFragment.rGetDriverStatus);
        }
    }

    /**
     * Reads the selected language code through a fresh DatabaseHandler on the static context, so
     * it works before init has created db. A code such as en becomes new Locale("en"), which is
     * set as the process default and on the resources. With recreateActivity it finishes and
     * restarts the same intent with both transitions turned off.
     */
    private void updateLocale(boolean recreateActivity){
        //update language
        DatabaseHandler dbTemp = new DatabaseHandler(context);
        String languageToLoad = dbTemp.getSelectedLanguage().getCode();
        if (Constants.DEBUG_MODE){
            Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);

        if (recreateActivity){
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Detaching and attaching a visible fragment in one transaction destroys and rebuilds its
     * view; hidden or missing fragments are left alone. Plain commit is used here, so it throws if
     * called after the state has been saved.
     */
    public static void refreshFragment(String fragmentTag) {
        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(fragmentTag);
            if (fragment != null && fragment.isVisible()) {
                ft.detach(fragment);
                ft.attach(fragment);
                ft.commit();
            }
        }
    }

    /**
     * Callback through which getLocation and its listeners hand a fix, or null, back to the
     * caller.
     */
    public abstract static class LocationResult{
        public abstract void gotLocation(Location location);
    }

    /**
     * Shown at most once until removeReminder runs. The text is part 01, the given minutes, then
     * part 03, so with mins 30 it reads "<part 01> 30 <part 03>". It also remembers the booking so
     * a No answer can cancel it, and plays the alert tone.
     */
    public static void show30MinsReminder(Job advanceBooking, long mins) {
        if (!is1stAJReminderShown && (dialogAdvanceJobReminderFirst == null || !dialogAdvanceJobReminderFirst.isShowing())) {
            selectedAdvanceBooking = advanceBooking;

            if (Constants.DEBUG_MODE){
                Log.d("YoYoTaxiDriver", "String.valueOf(mins): " + String.valueOf(mins));
            }

            //show advance job reminder to driver
            dialogAdvanceJobReminderFirst = new DialogTwoButtons(context, context.getString(R.string.dialog_title_alert),
                    context.getString(R.string.alert_message_advance_booking_reminder_part_01) + " " + String.valueOf(mins) +
                            " " + context.getString(R.string.alert_message_advance_booking_reminder_part_03),
                    context.getString(R.string.btn_no), context.getString(R.string.btn_yes), Constants.POPUP_1ST_ADVANCE_BOOKING_REMINDER, popupCallback);
            dialogAdvanceJobReminderFirst.show();

            //play notification sound
            Utils.playSound(context, true);

            is1stAJReminderShown = true;
        }
    }

    /**
     * The later reminder has only a close button and part 02 as its ending. Once shown it also
     * closes the first reminder, so the driver can no longer cancel from that dialog.
     */
    public static void show15MinsReminder(Job advanceBooking, long mins) {
        if (!is2ndAJReminderShown && (dialogAdvanceJobReminderSecond == null || !dialogAdvanceJobReminderSecond.isShowing())) {
            selectedAdvanceBooking = advanceBooking;

            if (Constants.DEBUG_MODE){
                Log.d("YoYoTaxiDriver", "String.valueOf(mins): " + String.valueOf(mins));
            }

            //show advance job reminder to driver
            dialogAdvanceJobReminderSecond = new DialogOK(context, context.getString(R.string.dialog_title_alert),
                    context.getString(R.string.alert_message_advance_booking_reminder_part_01) + " " + String.valueOf(mins) +
                            " " + context.getString(R.string.alert_message_advance_booking_reminder_part_02),
                    context.getString(R.string.btn_close), Constants.POPUP_2ND_ADVANCE_BOOKING_REMINDER, popupCallback);
            dialogAdvanceJobReminderSecond.show();

            //play notification sound
            Utils.playSound(context, true);

            is2ndAJReminderShown = true;

            // remove firstAdvanceJobReminder popup if exist
            if (dialogAdvanceJobReminderFirst != null && dialogAdvanceJobReminderFirst.isShowing()) {
                dialogAdvanceJobReminderFirst.dismiss();
            }
        }
    }

    /**
     * Closes both reminder dialogs if showing and clears both flags, so the next advance booking
     * can trigger its reminders again.
     */
    public static void removeReminder() {
        // remove firstAdvanceJobReminder popup if exist
        if (dialogAdvanceJobReminderFirst != null && dialogAdvanceJobReminderFirst.isShowing()) {
            dialogAdvanceJobReminderFirst.dismiss();
        }

        // remove secondAdvanceJobReminder popup if exist
        if (dialogAdvanceJobReminderSecond != null && dialogAdvanceJobReminderSecond.isShowing()) {
            dialogAdvanceJobReminderSecond.dismiss();
        }

        is1stAJReminderShown = false;
        is2ndAJReminderShown = false;
    }

    /**
     * Checks each permission result. A refusal for which the system will not show a rationale
     * opens a dialog leading to the app's settings; a grant closes that dialog if it is open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSIONS_REQUEST_ACCESS_CALL_PHONE: {
                // call phone permission
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission);
                        if (!showRationale) {
                            // user also checked "never ask again"
                            if (dialogPhonePermission == null || !dialogPhonePermission.isShowing()) {
                                dialogPhonePermission = new DialogTwoButtons(context, getString(R.string.dialog_title_alert),
                                        getString(R.string.alert_message_no_call_phone_permission_granted), getString(R.string.btn_deny),
                                        getString(R.string.btn_go_to_settings), Constants.POPUP_GRANT_PERMISSION_CALL_PHONE, popupCallback);
                                dialogPhonePermission.show();
                            }
                        }
                    } else {
                        if (dialogPhonePermission != null && dialogPhonePermission.isShowing()) {
                            dialogPhonePermission.dismiss();
                        }
                    }
                }
                break;
            }
            // Coarse and fine location share the GPS dialog, with an empty left button and a
            // go-to-settings right button.
            case Constants.PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                // network (coarse) location permission
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission);
                        if (!showRationale) {
                            // user also checked "never ask again"
                            showGPSDialog(getString(R.string.alert_message_no_gps_permission_granted), Constants.POPUP_GRANT_PERMISSION_GPS, "", getString(R.string.btn_go_to_settings));
                        }
                    } else {
                        if (dialogGPS != null && dialogGPS.isShowing()) {
                            dialogGPS.dismiss();
                        }
                    }
                }
                break;
            }
            case Constants.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // gps (fine) location permission
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission);
                        if (!showRationale) {
                            // user also checked "never ask again"
                            showGPSDialog(getString(R.string.alert_message_no_gps_permission_granted), Constants.POPUP_GRANT_PERMISSION_GPS, "", getString(R.string.btn_go_to_settings));
                        }
                    } else {
                        if (dialogGPS != null && dialogGPS.isShowing()) {
                            dialogGPS.dismiss();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns false only when both providers are off, and the caller then shows the GPS prompt.
     * Otherwise it listens on each enabled provider it has permission for, requests any missing
     * permission, and arms a 5 s fallback that reads the last known location. The first fix from
     * any of these goes to result.
     */
    public boolean getLocation(Context context, LocationResult result)
    {
        // Replaces the field that the listeners and GetLastLocation deliver to.
        locationResult=result;
        //I use LocationResult callback class to pass location value from MyLocation to user code.
        popupCallback = MainActivity.this;

        if(lm==null) {
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        //exceptions will be thrown if provider is not permitted.
        try {
            // If this throws, the flags keep their values from the previous call.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch(Exception e) {
            if (e != null){
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception 01: " + e.toString());
                }
            }
        }

        boolean status = true;

        // don't start listeners if no provider is enabled
        if(!gps_enabled &&! network_enabled){
            if (Constants.DEBUG_MODE){
                Log.d("YoYoTaxiDriver", "no location provider");
            }
            status = false;
        } else {
            if(gps_enabled){
                try {
                    int hasFineLocationPermission = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION);

                    if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                        // A 0 ms interval and 0 m distance ask for updates as fast as possible;
                        // each listener removes both listeners after its first fix, so this acts
                        // as a single request. The callbacks run on this thread's looper, which is
                        // the main one when called from rUpdateLocation.
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
                    } else {
                        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

                        // The answer arrives in onRequestPermissionsResult under
                        // PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION.
                        ActivityCompat.requestPermissions(
                                MainActivity.this,
                                permissions,
                                Constants.PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                        );
                        // Below API 23 there is no runtime permission prompt, so the GPS prompt is
                        // shown instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            showGPSDialog(getString(R.string.alert_message_no_gps_detected), Constants.POPUP_SWITCH_ON_GPS, getString(R.string.btn_cancel), getString(R.string.btn_ok));
                        }
                    }
                } catch (SecurityException e) {
                    if (e != null){
                        if (Constants.DEBUG_MODE) {
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "gps_enabled SecurityException: " + e.toString());
                        }
                    }
                } catch(Exception e) {
                    if (e != null){
                        if (Constants.DEBUG_MODE) {
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "Exception 02: " + e.toString());
                        }
                    }
                }
            }
            if(network_enabled) {
                try {
                    int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED) {
                        // The network provider is requested the same way; with both enabled,
                        // whichever fix arrives first wins.
                        lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
                    } else {
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

                        ActivityCompat.requestPermissions(
                                MainActivity.this,
                                permissions,
                                Constants.PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION
                        );
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            showGPSDialog(getString(R.string.alert_message_no_gps_detected), Constants.POPUP_SWITCH_ON_GPS, getString(R.string.btn_cancel), getString(R.string.btn_ok));
                        }
                    }
                } catch (SecurityException e) {
                    if (e != null){
                        if (Constants.DEBUG_MODE) {
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "network_enabled SecurityException: " + e.toString());
                        }
                    }
                } catch(Exception e) {
                    if (e != null){
                        if (Constants.DEBUG_MODE) {
                            e.printStackTrace();
                            Log.e("YoYoTaxiDriver", "Exception 03: " + e.toString());
                        }
                    }
                }
            }

            // The previous fallback is cancelled and a new Timer is made, because a cancelled
            // Timer cannot schedule again.
            if (timer1 != null) timer1.cancel();
            timer1=new Timer();
            //perform GetLastLocation() after 5 seconds
            timer1.schedule(new GetLastLocation(), 5000);
        }

        return status;
    }

    /**
     * First GPS fix: cancels the fallback before delivering so it doesn't fire as well, then stops
     * both listeners.
     */
    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(Location location) {
            try {
                timer1.cancel();
                locationResult.gotLocation(location);
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerNetwork);
            } catch (SecurityException e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "locationListenerGps SecurityException: " + e.toString());
                    }
                }
            } catch(Exception e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception 05: " + e.toString());
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * First network fix: same steps as the GPS listener, removing the GPS listener too.
     */
    LocationListener locationListenerNetwork = new LocationListener(){
        public void onLocationChanged(Location location) {
            try {
                timer1.cancel();
                locationResult.gotLocation(location);
                lm.removeUpdates(this);
                lm.removeUpdates(locationListenerGps);
            } catch (SecurityException e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "locationListenerNetwork SecurityException: " + e.toString());
                    }
                }
            } catch(Exception e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception 06: " + e.toString());
                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * Fallback run 5 s after getLocation when no listener has answered. It stops both listeners,
     * reads the last known location of each enabled, permitted provider, and delivers the newer
     * one, or null when neither has one.
     */
    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            // The Timer's thread only hands the fallback over: it runs on the UI thread, as the
            // listeners do, since its result shows dialogs and starts requests.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posts this same task to the main thread, where the looper check passes and the
                // body runs.
                runOnUiThread(this);
                return;
            }
            try {
                lm.removeUpdates(locationListenerGps);
                lm.removeUpdates(locationListenerNetwork);

                Location net_loc=null, gps_loc=null;

                if(gps_enabled && ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if(network_enabled && ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    net_loc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                //if there are both values use the latest one
                if(gps_loc!=null && net_loc!=null){
                    // Compares fix times in milliseconds: GPS at 1000 and network at 2000 delivers
                    // the network fix; on a tie the network fix is used.
                    if(gps_loc.getTime() > net_loc.getTime()){
                        locationResult.gotLocation(gps_loc);
                    }
                    else{
                        locationResult.gotLocation(net_loc);
                    }
                    return;
                }

                if(gps_loc!=null){
                    locationResult.gotLocation(gps_loc);
                    return;
                }
                if(net_loc!=null){
                    locationResult.gotLocation(net_loc);
                    return;
                }
                // Null reaches gotLocation, which shows the GPS prompt.
                locationResult.gotLocation(null);
            } catch (SecurityException e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "GetLastLocation SecurityException: " + e.toString());
                    }
                }
            } catch(Exception e) {
                if (e != null){
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception 07: " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Cancels the fallback timer and removes both listeners. If getLocation never ran, timer1 or
     * lm is null; the resulting exception is caught and only logged in debug builds.
     */
    public void stopLocate(){
        try {
            timer1.cancel();
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);
        } catch (SecurityException e) {
            if (e != null){
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "stopLocate SecurityException: " + e.toString());
                }
            }
        } catch(Exception e) {
            if (e != null){
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception 04: " + e.toString());
                }
            }
        }
    }

    /**
     * Asks for one fix, shows the GPS prompt when no provider is on, then reposts itself after
     * LOCATION_UPDATE_INTERVAL. Removing itself first keeps only one copy queued, so a manual post
     * doesn't double the loop. The loop ends when onCreate or onDestroy removes it.
     */
    private Runnable rUpdateLocation = new Runnable(){
        public void run(){
            locationHandler.removeCallbacks(rUpdateLocation);

            if (!getLocation(MainActivity.this, locationResult)){
                // show dialog
                showGPSDialog(getString(R.string.alert_message_no_gps_detected), Constants.POPUP_SWITCH_ON_GPS, getString(R.string.btn_cancel), getString(R.string.btn_ok));
            }

            // re-run again after the location update interval
            locationHandler.postDelayed(rUpdateLocation, Constants.LOCATION_UPDATE_INTERVAL);
        }
    };

    /** UPDATE DEVICE UUID **/
    private Runnable rUpdateDeviceId = new Runnable(){
        // Sends the driver token, the stored registration id and a fixed device type of Android;
        // the reply is handled under ID_API_POST_UPDATE_DEVICE_ID.
        public void run(){
            Map<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
            mapParams.put("Device_ID", appPrefs.getGCMRegistrantId());
            mapParams.put("Device_Type", "Android");

            String jsonParams = new GsonBuilder().disableHtmlEscaping().create().toJson(mapParams, Map.class);
            new HTTPPostAsyncTask(MainActivity.this, jsonParams, Constants.API_POST_UPDATE_DEVICE_ID, jsonCallback, Constants.ID_API_POST_UPDATE_DEVICE_ID, false, false);
        }
    };

    /** LOGOUT FROM APP **/
    private Runnable rLogout = new Runnable(){
        // Sends only the token. The reply branch logs out locally and finishes whatever the
        // outcome.
        public void run(){
            Map<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
            String jsonParams = new GsonBuilder().disableHtmlEscaping().create().toJson(mapParams, Map.class);

            new HTTPPostAsyncTask(MainActivity.this, jsonParams, Constants.API_POST_LOGOUT, jsonCallback, Constants.ID_API_POST_LOGOUT, false, false);
        }
    };

    // Cancel an advance booking by driver
    private Runnable rCancelBooking = new Runnable(){
        // Stops the advance-job countdown before cancelling, or creates its handler if none exists
        // yet. It then posts the token and the remembered booking's id with a progress dialog
        // shown; the reply comes back under ID_API_POST_CANCEL_BOOKING.
        public void run(){
            if (advanceJobCountdownHandler != null){
                advanceJobCountdownHandler.removeCallbacks(JobsFragment.rAdvanceJobCountdown);
            } else {
                advanceJobCountdownHandler = new Handler();
            }
            if (appPrefs == null){
                appPrefs = new AppPreferences(context);
            }

            Map<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
            mapParams.put("Booking_ID", selectedAdvanceBooking.getBookingId());
            String jsonParams = new GsonBuilder().disableHtmlEscaping().create().toJson(mapParams, Map.class);

            new HTTPPostAsyncTask(context, jsonParams, Constants.API_POST_CANCEL_BOOKING, jsonCallback, Constants.ID_API_POST_CANCEL_BOOKING, true, false);
        }
    };
}
