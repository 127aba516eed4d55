/*
 * Holds app-wide settings, limits, timings, status and error codes, endpoint URLs and numeric ids
 * as static members for other classes to read. The IS_PRODUCTION flag picks between two base
 * addresses and two sender ids. getURL() reads it only once, while the class initializes, to build
 * every API_* string, but getGCMSenderID() reads it on each call. The private counter utilityId is
 * pre-incremented by each id declaration in textual order, so the api, screen, popup and
 * dialog-button ids form one unbroken run of distinct ints.
 */
package sg.obsatix.yoyotaxidriver.utils;

import com.google.android.gms.maps.model.LatLng;

public class Constants {
    public static boolean DEBUG_MODE = true;
    public static boolean IS_GA_ON = true;
    /**
     * Not final, so code can flip it at run time. getGCMSenderID() follows the change at once, but
     * the API_* URLs keep whatever base was chosen when the class first initialized.
     */
    public static boolean IS_PRODUCTION = true;
    public static boolean IS_BYPASS_CREDIT_CARD_PAYMENT = true;
    public static boolean IS_ENABLED_UPLOAD_PROFILE_PICTURE = false;

    /**
     * Not final, unlike the other intervals, so callers can change it. Its default equals
     * LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB (30000).
     */
    public static int LOCATION_UPDATE_INTERVAL = 30000;           // used for location intervals, default = 30s
    public static final String TAG = "YoYoTaxiDriver";
    public static final int TIMEOUT_IN_MILISECONDS = 5000;
    public static final double FARE_MAX_LIMIT = 999.99;
    public static final double EXTRA_MAX_LIMIT = 399.99;


    public static final double MIN_CREDIT_REQUIRED = 0.3;

    public static final String GOOGLE_PLACE_API_BROWSER_KEY = "YOUR_GOOGLE_PLACES_API_KEY";

    public static final long NO_SHOW_COUNTDOWN_TIME = 1000;   // used for countdown timer when customer didn't appear on the pickup address and driver press "No Show" button
    public static final int REFRESH_COUNTDOWN_TIME = 30000;

    public static final int IMAGE_SAMPLE_SIZE = 4 ;           // 1/4, meaning that the width and the height are each reduced to 25%
    public static final int IMAGE_SAMPLE_SIZE_LICENSE = 4;   // 1/4, meaning that the width and the height are each reduced to 25%

    public static final int SPLASH_DISPLAY_TIME_MILLISECONDS = 3000;

    public static final int DEFAULT_PAGE_INDEX = 1;
    public static final int DEFAULT_PAGE_SIZE = 3;

    public static final int DEFAULT_SCROLL_DOWN_DIFF = 50;  // if scroll down != 0 and the diff < 50 then stop call api for loading more
    public static final int DEFAULT_SCROLL_UP_DIFF = 50;    // if scroll up != 0 and the diff < 50 then stop call api for loading more

    public static final int DEFAULT_CONNECTION_TIMEOUT = 15000;
    public static final int DEFAULT_SOCKET_TIMEOUT = 30000;

    public static final int DEFAULT_ZOOM_LEVEL = 15;

    /**
     * The on-job value is half the no-job value (15000 versus 30000), so switching between them
     * doubles or halves the interval.
     */
    public static final int LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB = 30000; // 30s
    public static final int LOCATION_UPDATE_INTERVAL_TIMING_ON_JOB = 15000; // 15s

    public static final int MAP_REFRESH_INTERVAL = 15000; // 15s
    public static final int GET_DELIVERIES_REFRESH_INTERVAL = 15000;

    public static final int GA_REFRESH_INTERVAL = 15;

    public static final int DELAY_2_SECS = 2000;
    public static final int DELAY_3_SECS = 3000;

    public static final int DELAY_COUNTDOWN_CHECKING = 1000;    // 1 Second
    public static final int DELAY_COUNTDOWN_CHECKING_ADVANCE_BOOKING = 15000;    // 15 Seconds
    /**
     * The two first-check times and the second-check time rise in order (600000, 900000, 1800000),
     * so the second check always comes after either first check.
     */
    public static final int TIME_01_1ST_CHECKING_ADVANCE_BOOKING = 600000;    // 10 minutes
    public static final int TIME_02_1ST_CHECKING_ADVANCE_BOOKING = 900000;    // 15 minutes
    public static final int TIME_2ND_CHECKING_ADVANCE_BOOKING = 1800000;    // 30 minutes

    public static final int DELAY_REFRESH_BOOKING = 30000;     // 30 Seconds
    public static final int DELAY_REFRESH_EMERGENCY = 120000;
    public static final int DELAY_CLOSE_BIDDING_FAILED_FRAGMENT = 120000;      // 2 minutes
    // Sender-ID for Google Cloud Messaging (GCM)
    private static final String SENDER_ID_PROD = "YOUR_GCM_SENDER_ID_PROD";  // Prod
    private static final String SENDER_ID_STAG = "YOUR_GCM_SENDER_ID_STAG";  // Stag

    /**
     * The flag is read on every call: true returns SENDER_ID_PROD and false returns
     * SENDER_ID_STAG, with no caching between calls.
     */
    public static String getGCMSenderID() {
        if (IS_PRODUCTION) {
            return SENDER_ID_PROD;
        } else {
            return SENDER_ID_STAG;
        }
    }

    // Constants used in driver status.
    public static final String DRIVER_STATUS_FREE = "free";
    public static final String DRIVER_STATUS_BUSY = "busy";
    public static final String DRIVER_STATUS_BREAK = "break";

    // Constants used in notification
    public static final String NOTIFICATION_TYPE_NEW_JOB = "1";
    /**
     * Notification types are Strings, not ints, so they must be matched with equals(); the cancel
     * type is the negative string "-2", not the int -2.
     */
    public static final String NOTIFICATION_TYPE_JOB_CANCELED = "-2";
    public static final String NOTIFICATION_TYPE_JOB_CONFIRMED = "2";
    public static final int NOTIFICATION_TYPE_NEW_JOB_ID = 9999;
    public static final int NOTIFICATION_TYPE_JOB_CANCELLED_ID = 9998;

    public static final String NOTIFICATION_GROUP_KEY_NEW_JOB = "new job";
    public static final String NOTIFICATION_GROUP_KEY_JOB_CANCELLED = "job cancelled";

    // Constants used in api calls
    private static final String APP_TYPE = "Driver";
    private static final String URL_PROD = "https://api.example";
    private static final String URL_STAG = "https://api-staging.example";
    /**
     * API_VER is joined after "/v", so the value "1" gives the "/v1" segment in every API_* URL,
     * and changing it moves every endpoint at once.
     */
    private static final String API_VER = "1";
    public static final String AUTHORIZATION_CODE = "YOUR_AUTHORIZATION_CODE";

    /**
     * Called only from the API_* initializers below, during static initialization. IS_PRODUCTION
     * is declared earlier in the class, so it already holds its initial true and each URL starts
     * with URL_PROD unless that initializer is changed.
     */
    private static String getURL() {
        if (IS_PRODUCTION) {
            return URL_PROD;
        } else {
            return URL_STAG;
        }
    }

    // Menu and screen ratios for phones and tablets
    public static final int RATIO_PHONE_MENU = 40;    // 1/40 of the screen height
    public static final int RATIO_PHONE_SCREEN = 9;   // 9x

    public static final int RATIO_TABLET_MENU = 50;   // 1/50 of the screen height
    public static final int RATIO_TABLET_SCREEN = 12; // 12x

    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_CHINESE = "zh-TW";

    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_CANTONESE = 2;

    // List of booking status code
    public static final int BOOKING_STATUS_CODE_NO_BID = -2;
    public static final int BOOKING_STATUS_CODE_CANCELED = 0;
    public static final int BOOKING_STATUS_CODE_PENDING = 1;
    public static final int BOOKING_STATUS_CODE_PROCESSING = 2;
    public static final int BOOKING_STATUS_CODE_PICKED_UP = 3;
    public static final int BOOKING_STATUS_CODE_NO_SHOW = 4;
    public static final int BOOKING_STATUS_CODE_COMPLETED = 5;
    public static final int BOOKING_STATUS_CODE_EXPIRED = 6;
    public static final int BOOKING_STATUS_CODE_ARRIVED = 7;
    public static final int BOOKING_STATUS_CODE_DRIVER_CANCELLED = 8;


    // List of error code as returned by api call
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Small codes 0 to 5 sit beside a block from 400 to 409. No constant here takes 3, and
     * INVALID_TOKEN (401) and TOKEN_INVALID (406) are different values.
     */
    public static final int ERROR_CODE_ACCOUNT_NOT_ACTIVATE = 1;
    public static final int ERROR_CODE_ACCOUNT_ACTIVATED = 2;
    public static final int ERROR_CODE_MASTERPASS_FAILED = 4;
    public static final int ERROR_CODE_BOOKING_ALREADY_COMPLETED = 5;
    public static final int ERROR_CODE_FAILED = 400;
    public static final int ERROR_CODE_INVALID_TOKEN = 401;
    public static final int ERROR_CODE_TOKEN_INVALID = 406;
    public static final int ERROR_CODE_BOOKING_INVALID = 407;
    public static final int ERROR_CODE_ACCOUNT_BLOCKED = 408;
    public static final int ERROR_CODE_UPDATE_DRIVER_STATUS_FAILED = 409;

    // Google Map
    public static final LatLng DEFAULT_CENTER_POINT = new LatLng(1.357714, 103.819084);
    public static final LatLng DEFAULT_SOUTH_WEST_POINT = new LatLng(1.325794, 103.722267);
    public static final LatLng DEFAULT_NORTH_EAST_POINT = new LatLng(1.381397, 103.944397);

    // Constants used in the animation
    public static final int animationTime01 = 500;
    public static final int animationTime02 = 1000;
    public static final int animationTime03 = 1500;

    // Constants used in api calls
    public static final String contentType = "application/json";

    // Constants used in Request Permission
    public static final int PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 9998;
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 9999;
    public static final int PERMISSIONS_REQUEST_ACCESS_CALL_PHONE = 9996;
    /**
     * With the three permission codes above, this gives four distinct request codes from 9996 to
     * 9999, so a result handler can tell them apart by value alone.
     */
    public static final int REQUEST_APP_SETTINGS = 9997;

    // Facebook read permissions
    public static final String[] PERMISSIONS_READ = new String[] {
            "public_profile",
            "email",
            "user_birthday",
            "user_location",
            "user_about_me"
    };

    /**
     * Each URL is getURL() + "/v" + API_VER + path, so with IS_PRODUCTION true API_LOGIN is
     * URL_PROD followed by "/v1/Driver/Login". Path case varies, as in updateLocation and
     * completeBooking, and each path is sent exactly as written. These finals are built once, so a
     * later change to IS_PRODUCTION does not reach them.
     */
    public static final String API_REGISTER_DEVICE =getURL()+"/v" + API_VER + "/Driver/RegisterDevice";
    public static final String API_LOGIN =getURL()+"/v" + API_VER + "/Driver/Login";
    public static final String API_POST_GET_DRIVER_STATUS =getURL()+"/v" + API_VER + "/Driver/GetStatus";
    public static final String API_POST_GET_INCOMING_BOOKING =getURL()+"/v" + API_VER + "/Driver/GetIncomingBooking";
    public static final String API_POST_GET_BOOKING_HISTORY =getURL()+"/v" + API_VER + "/Driver/GetBookingHistory";
    public static final String API_POST_UPDATE_LOCATION =getURL()+"/v" + API_VER + "/Driver/updateLocation";
    public static final String API_GET_BOOKING_DETAIL =getURL()+"/v" + API_VER + "/Driver/ViewBooking";
    public static final String API_POST_ACCEPT_BOOKING =getURL()+"/v" + API_VER + "/Driver/AcceptBooking";
    public static final String API_POST_UPDATE_BOOKING_STATUS =getURL()+"/v" + API_VER + "/Driver/UpdateBookingStatus";
    public static final String API_GET_MASTER_DATA =getURL()+"/v" + API_VER + "/Driver/GetMasterData";
    public static final String API_POST_COMPLETE_BOOKING =getURL()+"/v" + API_VER + "/Driver/completeBooking";
    public static final String API_POST_UPDATE_DRIVER_STATUS =getURL()+"/v" + API_VER + "/Driver/SetStatus";
    public static final String API_POST_UPDATE_DEVICE_ID =getURL()+"/v" + API_VER + "/Driver/UpdateDevice";
    public static final String API_POST_LOGOUT =getURL()+"/v" + API_VER + "/Driver/Logout";
    public static final String API_POST_CANCEL_BOOKING =getURL()+"/v" + API_VER + "/Driver/CancelBooking";

    // for global auto incremental id (api calls, screens, popups, dialog buttons)
    private static int utilityId = 100;

    /**
     * Pre-increment makes the first id 101, not 100: ID_API_REGISTER_DEVICE is 101, ID_API_LOGIN
     * is 102, and the eighteen API ids end at 118 with
     * ID_API_GET_FORMATTED_ADDRESS_FROM_ADVANCE_BOOKING. Inserting, removing or reordering any
     * ++utilityId declaration shifts every later id, so code should refer to these constants
     * rather than their numbers.
     */
    public static final int ID_API_REGISTER_DEVICE = ++utilityId;
    public static final int ID_API_LOGIN = ++utilityId;
    public static final int ID_API_POST_GET_DRIVER_STATUS = ++utilityId;
    public static final int ID_API_POST_GET_INCOMING_BOOKING = ++utilityId;
    public static final int ID_API_POST_GET_BOOKING_HISTORY = ++utilityId;
    public static final int ID_API_POST_UPDATE_LOCATION = ++utilityId;
    public static final int ID_API_GET_BOOKING_DETAIL = ++utilityId;
    public static final int ID_API_POST_ACCEPT_BOOKING = ++utilityId;
    public static final int ID_API_POST_UPDATE_BOOKING_STATUS = ++utilityId;
    public static final int ID_API_GET_MASTER_DATA = ++utilityId;
    public static final int ID_API_POST_COMPLETE_BOOKING = ++utilityId;
    public static final int ID_API_POST_UPDATE_DRIVER_STATUS = ++utilityId;
    public static final int ID_API_POST_UPDATE_DEVICE_ID = ++utilityId;
    public static final int ID_API_POST_LOGOUT = ++utilityId;
    public static final int ID_API_POST_CANCEL_BOOKING = ++utilityId;
    public static final int ID_API_GET_FORMATTED_ADDRESS_FROM = ++utilityId;
    public static final int ID_API_GET_FORMATTED_ADDRESS_TO = ++utilityId;
    public static final int ID_API_GET_FORMATTED_ADDRESS_FROM_ADVANCE_BOOKING = ++utilityId;

    /**
     * A mutable flag, not an id. It takes no ++utilityId, so the screen ids continue straight
     * after the API ids.
     */
    public static boolean isShowActionRest = false;

    /**
     * Screen ids continue the same counter, from 119 for SCREEN_SPLASH to 126 for
     * SCREEN_BOOKING_HISTORY, so none equals an API id.
     */
    public static final int SCREEN_SPLASH = ++utilityId;
    public static final int SCREEN_TNC = ++utilityId;
    public static final int SCREEN_LANDING = ++utilityId;
    public static final int SCREEN_SIGN_IN = ++utilityId;
    public static final int SCREEN_MAIN = ++utilityId;
    public static final int SCREEN_CURRENT_BOOKING_ADDRESS_FROM = ++utilityId;
    public static final int SCREEN_CURRENT_BOOKING_ADDRESS_TO = ++utilityId;
    public static final int SCREEN_BOOKING_HISTORY = ++utilityId;


    // for menu side navigation
    private static  int sideNavId = 0;

    // for popup id
    public static final int POPUP_API_CALL_SUCCEED = ++utilityId;
    public static final int POPUP_API_CALL_FAILED = ++utilityId;
    public static final int POPUP_JOB_CANCELLED = ++utilityId;
    public static final int POPUP_REDIRECT_TO_LANDING = ++utilityId;
    public static final int POPUP_SWITCH_ON_GPS = ++utilityId;
    public static final int POPUP_APP_FORCE_UPDATE = ++utilityId;
    public static final int POPUP_APP_OPTIONAL_UPDATE = ++utilityId;
    public static final int POPUP_API_CALL_INVALID_TOKEN = ++utilityId;
    public static final int POPUP_API_CALL_ACCOUNT_BLOCKED = ++utilityId;
    public static final int POPUP_LOGOUT_CONFIRMATION = ++utilityId;
    public static final int POPUP_NO_INTERNET = ++utilityId;
    public static final int POPUP_LANGUAGE = ++utilityId;
    public static final int POPUP_1ST_ADVANCE_BOOKING_REMINDER = ++utilityId;
    public static final int POPUP_2ND_ADVANCE_BOOKING_REMINDER = ++utilityId;
    public static final int POPUP_INVALID_FARE = ++utilityId;
    public static final int POPUP_INVALID_EXTRA = ++utilityId;
    public static final int POPUP_API_CALL_MASTERPASS_FAILED = ++utilityId;
    public static final int POPUP_GRANT_PERMISSION_GPS = ++utilityId;
    public static final int POPUP_GRANT_PERMISSION_CALL_PHONE = ++utilityId;
    /**
     * Draws from the same counter as the popups, so it is 146, after
     * POPUP_GRANT_PERMISSION_CALL_PHONE at 145. The popup run begins at 127 with
     * POPUP_API_CALL_SUCCEED.
     */
    public static final int ERROR_CONNECTION = ++utilityId;


    // for dialog button id (left, center, right)
    public static final int DIALOG_BUTTON_LEFT = ++utilityId;
    public static final int DIALOG_BUTTON_CENTER = ++utilityId;
    public static final int DIALOG_BUTTON_RIGHT = ++utilityId;
    public static final int DIALOG_BUTTON_OK = ++utilityId;
    public static final int DIALOG_BUTTON_TAKE_PHOTO = ++utilityId;
    public static final int DIALOG_BUTTON_ATTACH_PHOTO = ++utilityId;
}
