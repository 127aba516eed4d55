/*
 * Shows the details of one advance taxi booking to the driver and keeps them current by polling
 * the server while the screen is visible. The booking arrives as a Serializable "advance_booking"
 * argument, is merged with the copy stored in the local database, and a Runnable on a Handler then
 * requests the booking details at a fixed delay. Each response goes through callbackJson, which
 * parses the JSON into a new Job, copies the locally kept no-show fields across, writes it back to
 * the database and redraws the views in populateData. When place IDs are present, two further
 * requests turn them into place names for the pickup and drop-off lines. The booking status
 * decides whether polling continues or the app returns to the job list. Error and no-internet
 * dialogs are guarded so that only one shows at a time, and popup buttons come back through
 * callBackPopup.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.MainActivity;
import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.Customer;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.models.Promotion;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Registers itself as click listener for the call and map controls, as JsonCallback for every HTTP
 * response it starts, and as PopupCallback for the buttons of its own dialogs.
 */
public class AdvanceJobDetailsFragment extends Fragment implements View.OnClickListener, JsonCallback, PopupCallback, View.OnLongClickListener {
    /**
     * Static, so it outlives the fragment instance; onResume only re-runs init when a view has
     * already been inflated into it.
     */
    private static View rootView;
    /**
     * Reassigned to getActivity() at the start of each init, and used for the database,
     * preferences, dialogs and HTTP tasks.
     */
    private Context mContext;
    private AppPreferences appPrefs;
    private DatabaseHandler db;
    private DialogOK dialogOK;
    /**
     * Kept so that init can skip creating a second no-internet dialog while one is showing, and
     * can dismiss it once the connection is back.
     */
    private DialogOK dialogNoInternet;
    /**
     * Shared by every error branch of callbackJson; a new error dialog is built only when this is
     * null or no longer showing, so repeated failed polls do not stack dialogs.
     */
    private DialogOK dialogError;
    /**
     * Both callback fields point at this fragment and are set in onCreateView before init runs,
     * because init's no-internet dialog and the first poll pass them on.
     */
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;
    /**
     * Multiplied by 500 to give the fade-in duration in milliseconds, so the value 1 gives a 500
     * ms fade.
     */
    private int animationIndex = 1;
    /**
     * Created once and then kept across init calls, so removeCallbacks in the poll and in
     * onDestroyView always target the queue the poll was posted to.
     */
    private Handler handler;
    private Handler handlerCountdown;
    private ScrollView layout_jobs;
    private ImageView iv_bg;
    private TextView tv_job_status;
    private TextView tv_job_status_description;
    private LinearLayout layout_customer_info;
    private TextView tv_customer_name;
    private ImageButton btn_call;
    private LinearLayout layout_address_from;
    private RelativeLayout layout_address_map_from;
    private ImageButton btn_map_from;
    private TextView tv_label_from;
    private TextView tv_address_from;
    private LinearLayout layout_address_to;
    private RelativeLayout layout_address_map_to;
    private ImageButton btn_map_to;
    private TextView tv_label_to;
    private TextView tv_address_to;
    private LinearLayout layout_fare_and_notes;
    private TextView tv_label_payment_type;
    private LinearLayout layout_payment_type;
    private ImageView iv_payment_type;
    private TextView tv_fare;
    private TextView tv_label_notes_to_driver;
    private TextView tv_notes;
    private TextView tv_tips;
    /**
     * Static and shared across instances. It is passed as the progress flag of each booking-detail
     * request: init sets it to true before the first poll, and each poll clears it.
     */
    private static boolean IS_SHOW_PROGRESS = false;
    /**
     * The poll loop: each run sends one booking-detail request and then schedules the next run on
     * the same handler, so polling continues until a status in populateData or onDestroyView
     * removes it.
     */
    private Runnable rGetBookingDetails = new Runnable() {

        @Override
        public void run() {
            // Removes any other pending run first. On first display both onCreateView and onResume
            // call init and each posts this Runnable; the first run removes the second post, so
            // only one request chain stays alive.
            handler.removeCallbacks(rGetBookingDetails);

            // Falls back to creating the database and preference helpers if they are null when the
            // run fires.
            if (db == null)
                db = new DatabaseHandler(mContext);
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            // The token and booking ID are joined into the query string as they are, without URL
            // encoding.
            String url = Constants.API_GET_BOOKING_DETAIL +
                    "?Driver_Token=" + appPrefs.getDriverInfo().getToken() +
                    "&Booking_ID=" + advanceBooking.getBookingId();
            // The response is delivered to callbackJson with processID ID_API_GET_BOOKING_DETAIL;
            // the next run is scheduled straight after the request is started, not after it
            // returns.
            new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_BOOKING_DETAIL, IS_SHOW_PROGRESS, false);
            // Only the first poll after init shows the progress dialog
            IS_SHOW_PROGRESS = false;

            // Poll booking details every 30 seconds
            handler.postDelayed(rGetBookingDetails, Constants.DELAY_REFRESH_BOOKING);
        }
    };
    /**
     * Starts as the booking passed in the arguments and is replaced by each successfully parsed
     * poll response; the call, map and database code all read it.
     */
    private Job advanceBooking = null;

    /**
     * Stores the context on the instance it is called on and returns a separate new fragment; that
     * new fragment gets its own context only when its init assigns getActivity().
     */
    public AdvanceJobDetailsFragment create(Context context)
    {
        mContext = context;
        return new AdvanceJobDetailsFragment();
    }

    /**
     * The order matters: the callbacks and the booking must be set before init, because init reads
     * advanceBooking and may post the first poll.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Keeps the soft keyboard hidden while this screen is shown, since the screen has no text
        // input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Utils.updateActionBar(getActivity(), getString(R.string.title_yoyo_taxi), true, true, false, null);

        // Assigns the static rootView, which onResume later checks before calling init.
        rootView = inflater.inflate(R.layout.fragment_advance_job_details, container, false);

        // Callback
        jsonCallback = AdvanceJobDetailsFragment.this;
        popupCallback = this;

        // Retrieve object
        advanceBooking = (Job) getArguments().getSerializable("advance_booking");

        init();

        return rootView;
    }

    /**
     * Runs from both onCreateView and onResume. It rebuilds helpers, merges stored no-show state,
     * rebinds all views and listeners, and then either shows the no-internet dialog or starts
     * polling.
     */
    public void init() {
        // Refreshes the context from the hosting activity, because the fragment may have been
        // created without one.
        mContext = getActivity();

        if (appPrefs == null)
            appPrefs = new AppPreferences(mContext);
        // Recreated on every init, which runs from both onCreateView and onResume. The poll's
        // handler is kept, so the poll pending on it is the one onDestroyView removes.
        db = new DatabaseHandler(mContext);
        if (handler == null)
            handler = new Handler();
        handlerCountdown = new Handler();

        // The stored copy supplies no-show state that the server response does not carry. The
        // smaller countdown wins: with 90 seconds in the argument and 40 stored, the booking
        // continues from 40.
        Job storedBooking = db.getCurrentBookingById(advanceBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
        if (storedBooking.getNoShowCountDownTimeLeft() < advanceBooking.getNoShowCountDownTimeLeft())
            advanceBooking.setNoShowCountDownTimeLeft(storedBooking.getNoShowCountDownTimeLeft());
        // The enabled flag can only be switched on by the stored copy, never off: false in the
        // argument and true in the database gives true, while true in the argument stays true.
        if (!advanceBooking.getIsNoShowEnabled())
            advanceBooking.setIsNoShowEnabled(storedBooking.getIsNoShowEnabled());

        // Load layout controls
        layout_jobs = (ScrollView) rootView.findViewById(R.id.layout_jobs);
        iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
        tv_job_status = (TextView) rootView.findViewById(R.id.tv_job_status);
        tv_job_status.setTypeface(Utils.getFontAvenirMedium(getActivity()));
        tv_job_status_description = (TextView) rootView.findViewById(R.id.tv_job_status_description);
        tv_job_status_description.setTypeface(Utils.getFontAvenirLight(getActivity()));
        layout_customer_info = (LinearLayout) rootView.findViewById(R.id.layout_customer_info);
        tv_customer_name = (TextView) rootView.findViewById(R.id.tv_customer_name);
        tv_customer_name.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
        btn_call = (ImageButton) rootView.findViewById(R.id.btn_call);
        layout_address_from = (LinearLayout) rootView.findViewById(R.id.layout_address_from);
        layout_address_map_from = (RelativeLayout) rootView.findViewById(R.id.layout_address_map_from);
        btn_map_from = (ImageButton) rootView.findViewById(R.id.btn_map_from);
        tv_label_from = (TextView) rootView.findViewById(R.id.tv_label_from);
        tv_label_from.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_address_from = (TextView) rootView.findViewById(R.id.tv_address_from);
        tv_address_from.setTypeface(Utils.getFontAvenirLight(getActivity()));
        layout_address_to = (LinearLayout) rootView.findViewById(R.id.layout_address_to);
        layout_address_map_to = (RelativeLayout) rootView.findViewById(R.id.layout_address_map_to);
        btn_map_to = (ImageButton) rootView.findViewById(R.id.btn_map_to);
        tv_label_to = (TextView) rootView.findViewById(R.id.tv_label_to);
        tv_label_to.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_address_to = (TextView) rootView.findViewById(R.id.tv_address_to);
        tv_address_to.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
        layout_fare_and_notes = (LinearLayout) rootView.findViewById(R.id.layout_fare_and_notes);
        tv_label_payment_type = (TextView) rootView.findViewById(R.id.tv_label_payment_type);
        tv_label_payment_type.setTypeface(Utils.getFontAvenirLight(getActivity()));
        layout_payment_type = (LinearLayout) rootView.findViewById(R.id.layout_payment_type);
        iv_payment_type = (ImageView) rootView.findViewById(R.id.iv_payment_type);
        tv_fare = (TextView) rootView.findViewById(R.id.tv_fare);
        tv_fare.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        tv_tips.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_label_notes_to_driver = (TextView) rootView.findViewById(R.id.tv_label_notes_to_driver);
        tv_label_notes_to_driver.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_notes = (TextView) rootView.findViewById(R.id.tv_notes);
        tv_notes.setTypeface(Utils.getFontAvenirLight(getActivity()));
        // Set click listeners
        btn_call.setOnClickListener(this);
        tv_address_from.setOnClickListener(this);
        btn_map_from.setOnClickListener(this);
        tv_address_to.setOnClickListener(this);
        btn_map_to.setOnClickListener(this);

        // From KitKat on, the content gets a top padding equal to the screen height divided by a
        // ratio that differs for tablets and phones, using integer division.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = Utils.getScreenHeight(getActivity());

            boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
            if (tabletSize) //tablet
                rootView.setPadding(0, height / Constants.RATIO_TABLET_SCREEN, 0, 0);
            else {
                rootView.setPadding(0, height / Constants.RATIO_PHONE_SCREEN, 0, 0);
            }
        }

        // Fades the scrolling job layout in each time init runs, including on every resume.
        YoYo.with(Techniques.FadeIn)
                .duration(animationIndex*500)
                .playOn(layout_jobs);

        // Without a connection no poll is posted. The dialog's button opens system settings, and
        // returning from settings triggers onResume, which runs init and tests the connection
        // again.
        if (!Utils.isConnectedToInternet(mContext)) {
            if (dialogNoInternet == null || !dialogNoInternet.isShowing()) {
                dialogNoInternet = new DialogOK(mContext, getString(R.string.dialog_title_error),
                        getString(R.string.error_message_no_internet),
                        getString(R.string.btn_go_to_settings),
                        Constants.POPUP_NO_INTERNET, popupCallback);
                dialogNoInternet.show();
            }
        } else {
            // A no-internet dialog left from an earlier init is closed once the connection is
            // back, before polling starts.
            if (dialogNoInternet!=null && dialogNoInternet.isShowing())
                dialogNoInternet.dismiss();
            // Makes the immediate first request show a progress dialog; the Runnable clears the
            // flag after passing it on.
            IS_SHOW_PROGRESS = true;
            handler.post(rGetBookingDetails);
        }
    }

    /**
     * Stops the poll when the view is torn down, so no further requests or view updates are
     * scheduled for a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(rGetBookingDetails);
    }

    /**
     * Reports the screen to analytics, refreshes the whole screen through init when a view exists,
     * and switches location updates to the on-job interval.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.updateGA(getActivity(), getString(R.string.ga_screen_job_assigned));

        if (rootView!=null)
            init();

        // Global interval while this screen is resumed. populateData sets it back to 30000 when
        // leaving for the job list.
        Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_ON_JOB;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    }

    /**
     * Hides the keyboard first, then dispatches on the tapped view by reference comparison against
     * the fields bound in init.
     */
    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyboard(getActivity());

        // The call is only placed when CALL_PHONE is already granted; otherwise the permission is
        // requested and nothing is dialled on this tap.
        if (v==btn_call) {
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (advanceBooking != null) {
                    // Dials the customer's mobile number from the latest polled booking directly,
                    // using ACTION_CALL rather than opening the dialer.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + advanceBooking.getCustomer().getMobile()));
                    startActivity(intent);
                }
            } else {
                ActivityCompat.requestPermissions((Activity)mContext,
                        new String[]{android.Manifest.permission.CALL_PHONE},
                        Constants.PERMISSIONS_REQUEST_ACCESS_CALL_PHONE);
            }
        } else if (v == tv_address_from ||
                   v == btn_map_from) {
            // Opens the full map screen for the pickup point, passing the screen ID and the whole
            // current booking under "selected_booking".
            Bundle args = new Bundle();
            args.putInt("screen_id", Constants.SCREEN_CURRENT_BOOKING_ADDRESS_FROM);
            args.putSerializable("selected_booking", advanceBooking);
            MainActivity.switchFragment(getString(R.string.fragment_full_map), args, true);
        } else if (v == tv_address_to ||
                   v == btn_map_to) {
            // The same as the pickup branch but with the drop-off screen ID, so the map screen can
            // tell which end of the trip to show.
            Bundle args = new Bundle();
            args.putInt("screen_id", Constants.SCREEN_CURRENT_BOOKING_ADDRESS_TO);
            args.putSerializable("selected_booking", advanceBooking);
            MainActivity.switchFragment(getString(R.string.fragment_full_map), args, true);
        }
    }

    /**
     * Handles three kinds of response by processID: the booking-detail poll and the two place-name
     * lookups for pickup and drop-off.
     */
    @Override
    public void callbackJson(String result, int processID, int index) {
        if (processID == Constants.ID_API_GET_BOOKING_DETAIL) {
            // A null or empty body is ignored without a dialog; the next scheduled poll simply
            // tries again.
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Value
                    int errorCode = 0;

                    // An error_code that is missing or holds JSON null (which org.json's getString
                    // returns as the text "null") is treated as 0.
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null"))
                        errorCode = jsonObj.getInt("error_code");
                    // message json array
                    List<ErrorMessage> messageList = new ArrayList<>();
                    // getString returns the nested object as JSON text, so the startsWith("{")
                    // test checks that "message" really is an object before it is read as one.
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");
                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");
                            // Each entry of the language array becomes one ErrorMessage, with a
                            // missing or null code or text stored as an empty string; the list
                            // order later picks the message by language ID.
                            for (int i=0; i<messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode((msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null"))?msgObj.getString("code"):"");
                                errorMessage.setMessage((msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null"))?msgObj.getString("message"):"");

                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                    // Only the success code leads to parsing. ERROR_CODE_TOKEN_INVALID leads to a
                    // logout dialog, and every other code shows the server message.
                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        // Both "data" and "data.booking_info" must be JSON objects; if either is
                        // missing, the server message is shown instead of updating the booking.
                        if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            if (dataObj.has("booking_info") && dataObj.getString("booking_info").startsWith("{")) {
                                JSONObject bookingObject = dataObj.getJSONObject("booking_info");

                                // Every field follows one pattern: the key must exist and not be
                                // JSON null, otherwise the default is used, which is an empty
                                // string for text, 0 for numbers and false for flags.
                                Job booking = new Job();
                                booking.setBookingId((bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null"))?bookingObject.getString("booking_id"):"");
                                booking.setBookingNo((bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null"))?bookingObject.getString("booking_no"):"");
                                booking.setBookingDate((bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null"))?bookingObject.getString("booking_date"):"");
                                booking.setPlaceIDFrom((bookingObject.has("placeid_from") && !bookingObject.getString("placeid_from").equalsIgnoreCase("null"))?bookingObject.getString("placeid_from"):"");
                                booking.setBookingFrom((bookingObject.has("booking_from") && !bookingObject.getString("booking_from").equalsIgnoreCase("null"))?bookingObject.getString("booking_from"):"");
                                booking.setBookingFromLat((bookingObject.has("booking_from_lat") && !bookingObject.getString("booking_from_lat").equalsIgnoreCase("null"))?bookingObject.getDouble("booking_from_lat"):0);
                                booking.setPlaceIDTo((bookingObject.has("placeid_to") && !bookingObject.getString("placeid_to").equalsIgnoreCase("null"))?bookingObject.getString("placeid_to"):"");
                                booking.setBookingFromLong((bookingObject.has("booking_from_long") && !bookingObject.getString("booking_from_long").equalsIgnoreCase("null"))?bookingObject.getDouble("booking_from_long"):0);
                                booking.setBookingTo((bookingObject.has("booking_to") && !bookingObject.getString("booking_to").equalsIgnoreCase("null"))?bookingObject.getString("booking_to"):"");
                                booking.setBookingToLat((bookingObject.has("booking_to_lat") && !bookingObject.getString("booking_to_lat").equalsIgnoreCase("null"))?bookingObject.getDouble("booking_to_lat"):0);
                                booking.setBookingToLong((bookingObject.has("booking_to_long") && !bookingObject.getString("booking_to_long").equalsIgnoreCase("null"))?bookingObject.getDouble("booking_to_long"):0);
                                booking.setBookingNote((bookingObject.has("booking_note") && !bookingObject.getString("booking_note").equalsIgnoreCase("null"))?bookingObject.getString("booking_note"):"");
                                booking.setBookingPickUp((bookingObject.has("booking_pick_up") && !bookingObject.getString("booking_pick_up").equalsIgnoreCase("null"))?bookingObject.getString("booking_pick_up"):"");
                                booking.setBookingReason((bookingObject.has("booking_reason") && !bookingObject.getString("booking_reason").equalsIgnoreCase("null"))?bookingObject.getString("booking_reason"):"");
                                booking.setBookingComment((bookingObject.has("booking_comment") && !bookingObject.getString("booking_comment").equalsIgnoreCase("null"))?bookingObject.getString("booking_comment"):"");
                                booking.setBookingStatus((bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null"))?bookingObject.getString("booking_status"):"");
                                booking.setBookingStatusValue((bookingObject.has("booking_status_value") && !bookingObject.getString("booking_status_value").equalsIgnoreCase("null"))?bookingObject.getInt("booking_status_value"):0);
                                booking.setPayWithMcpayment((bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null"))?bookingObject.getBoolean("pay_with_mcpayment"):false);
                                booking.setMcpaymentStatus((bookingObject.has("mcpayment_status") && !bookingObject.getString("mcpayment_status").equalsIgnoreCase("null"))?bookingObject.getBoolean("mcpayment_status"):false);
                                booking.setEstimatedFare((bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null"))?bookingObject.getDouble("estimated_fare"):0);
                                booking.setBookingFee((bookingObject.has("booking_fee") && !bookingObject.getString("booking_fee").equalsIgnoreCase("null"))?bookingObject.getDouble("booking_fee"):0);
                                booking.setExtraAmount((bookingObject.has("extra_amount") && !bookingObject.getString("extra_amount").equalsIgnoreCase("null"))?bookingObject.getDouble("extra_amount"):0);
                                booking.setTipsAmount((bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null"))?bookingObject.getDouble("tips_amount"):0);
                                booking.setTotalAmount((bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null"))?bookingObject.getDouble("total_amount"):0);
                                booking.setTotalAmountAfterDiscount((bookingObject.has("total_amount_after_discount") && !bookingObject.getString("total_amount_after_discount").equalsIgnoreCase("null"))?bookingObject.getDouble("total_amount_after_discount"):0);
                                booking.setPickupOn((bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null"))?bookingObject.getString("pickup_on"):"");
                                booking.setBookingType((bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null"))?bookingObject.getString("booking_type"):"");
                                booking.setMcpaymentMessage((bookingObject.has("mcpayment_message") && !bookingObject.getString("mcpayment_message").equalsIgnoreCase("null"))?bookingObject.getString("mcpayment_message"):"");
                                booking.setTunnelName((bookingObject.has("tunnel_name") && !bookingObject.getString("tunnel_name").equalsIgnoreCase("null"))?bookingObject.getString("tunnel_name"):"");
                                booking.setTimeOut((bookingObject.has("time_out") && !bookingObject.getString("time_out").equalsIgnoreCase("null"))?bookingObject.getInt("time_out"):0);

                                // Customer and promotion blocks are only attached when present as
                                // objects; otherwise the Job keeps whatever it has by default.
                                if (bookingObject.has("customer_info") && bookingObject.getString("customer_info").startsWith("{")) {
                                    JSONObject customerObject = bookingObject.getJSONObject("customer_info");

                                    Customer customer = new Customer();
                                    customer.setFullName((customerObject.has("customer_full_name") && !customerObject.getString("customer_full_name").equalsIgnoreCase("null"))?customerObject.getString("customer_full_name"):"");
                                    customer.setPhotoUrl((customerObject.has("customer_photo") && !customerObject.getString("customer_photo").equalsIgnoreCase("null"))?customerObject.getString("customer_photo"):"");
                                    customer.setMobile((customerObject.has("customer_mobile") && !customerObject.getString("customer_mobile").equalsIgnoreCase("null"))?customerObject.getString("customer_mobile"):"");
                                    customer.setEmail((customerObject.has("customer_email") && !customerObject.getString("customer_email").equalsIgnoreCase("null"))?customerObject.getString("customer_email"):"");

                                    booking.setCustomer(customer);
                                }
                                if(bookingObject.has("promotion_info") && bookingObject.getString("promotion_info").startsWith("{")){
                                    JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
                                    Promotion promotion = new Promotion();
                                    promotion.setTitle((promotionInfoObject.has("promo_title") && !promotionInfoObject.getString("promo_title").equalsIgnoreCase("null"))?promotionInfoObject.getString("promo_title"):"");
                                    promotion.setDesc((promotionInfoObject.has("promo_desc") && !promotionInfoObject.getString("promo_desc").equalsIgnoreCase("null"))?promotionInfoObject.getString("promo_desc"):"");
                                    promotion.setAmount((promotionInfoObject.has("promo_amount") && !promotionInfoObject.getString("promo_amount").equalsIgnoreCase("null"))?promotionInfoObject.getDouble("promo_amount"):0);
                                    promotion.setType((promotionInfoObject.has("promo_type") && !promotionInfoObject.getString("promo_type").equalsIgnoreCase("null"))?promotionInfoObject.getString("promo_type"):"");

                                    booking.setPromotion(promotion);
                                }

                                // The no-show countdown and flag are copied from the stored
                                // booking, because the server response does not carry them; this
                                // keeps the local countdown across polls.
                                Job storedBooking = db.getCurrentBookingById(advanceBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                                booking.setNoShowCountDownTimeLeft(storedBooking.getNoShowCountDownTimeLeft());
                                booking.setIsNoShowEnabled(storedBooking.getIsNoShowEnabled());

                                // Update to global
                                advanceBooking = booking;
                                // Update to DB
                                db.updateCurrentBooking(advanceBooking, appPrefs.getDriverInfo().getToken());

                                // Get current locale
                                Locale locale = getResources().getConfiguration().locale;
                                String url;
                                // Convert "PlacedID" to "Address"
                                if (booking.getPlaceIDFrom() != null && !booking.getPlaceIDFrom().equals("")) {
                                    if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "PlaceIDFrom: " + booking.getPlaceIDFrom());
                                    if (Locale.getDefault().getLanguage().equals("zh"))
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_API_KEY&language=zh-TW";
                                    else
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_API_KEY&language=en";
                                    new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_FROM, false, false);
                                }
                                // The drop-off lookup works the same way as the pickup lookup,
                                // with replies routed as ID_API_GET_FORMATTED_ADDRESS_TO.
                                if (booking.getPlaceIDTo() != null && !booking.getPlaceIDTo().equals("")) {
                                    if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "PlaceIDTo: " + booking.getPlaceIDTo());
                                    if (Locale.getDefault().getLanguage().equals("zh"))
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_GOOGLE_API_KEY&language=zh-TW";
                                    else
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_GOOGLE_API_KEY&language=en";
                                    new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_TO, false, false);
                                }

                                // Runs before the place lookups return, so the server's address
                                // text shows first and the place names replace it when their
                                // replies arrive.
                                populateData(advanceBooking.getBookingStatusValue());

                            } else if (dialogError == null || !dialogError.isShowing()) {
                                if (messageList != null && messageList.size() > 0) {
                                    dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error),
                                            messageList.get(db.getSelectedLanguage().getId()-1).getMessage(),
                                            getString(R.string.btn_ok),
                                            Constants.POPUP_API_CALL_FAILED, popupCallback);
                                    dialogError.show();
                                }
                            }
                        } else if (dialogError == null || !dialogError.isShowing()) {
                            if (messageList != null && messageList.size() > 0) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error),
                                        messageList.get(db.getSelectedLanguage().getId()-1).getMessage(),
                                        getString(R.string.btn_ok),
                                        Constants.POPUP_API_CALL_FAILED, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        if (dialogError == null || !dialogError.isShowing()) {
                            if (messageList != null && messageList.size() > 0) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error),
                                        messageList.get(db.getSelectedLanguage().getId()-1).getMessage(),
                                        getString(R.string.btn_ok),
                                        Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else if (dialogError == null || !dialogError.isShowing()) {
                        if (messageList != null && messageList.size() > 0) {
                            dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error),
                                    messageList.get(db.getSelectedLanguage().getId()-1).getMessage(),
                                    getString(R.string.btn_ok),
                                    Constants.POPUP_API_CALL_FAILED, popupCallback);
                            dialogError.show();
                        }
                    }
                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }
                } catch (Exception e) {
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }
                }
            }
        } else if (processID == Constants.ID_API_GET_FORMATTED_ADDRESS_FROM) {
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            try {
                JSONObject jsonObj = new JSONObject(result);

                JSONObject resultObj = null;
                if (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null"))
                    resultObj = jsonObj.getJSONObject("result");
                String addressName = ((resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null"))?resultObj.getString("name"):"");

                advanceBooking.setBookingFrom(addressName);
                tv_address_from.setText(advanceBooking.getBookingFrom());

            } catch (JSONException e) {
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                }
            } catch (Exception e) {
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                }
            }
        } else if (processID == Constants.ID_API_GET_FORMATTED_ADDRESS_TO) {
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            try {
                JSONObject jsonObj = new JSONObject(result);

                JSONObject resultObj = null;
                if (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null"))
                    resultObj = jsonObj.getJSONObject("result");
                String addressName = ((resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null"))?resultObj.getString("name"):"");

                advanceBooking.setBookingTo(addressName);
                tv_address_to.setText(advanceBooking.getBookingTo());

            } catch (JSONException e) {
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                }
            } catch (Exception e) {
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Failed requests give no feedback on this screen; for the poll, the already scheduled next
     * run acts as the retry.
     */
    @Override
    public void jsonError(String msg, int processID) {

    }

    /**
     * The no-internet button opens system settings, and the invalid-token button logs out and
     * closes the activity; any other processID, such as POPUP_API_CALL_FAILED, is ignored here.
     */
    @Override
    public void callBackPopup(Object data, int processID, int index) {
        if (processID == Constants.POPUP_NO_INTERNET) {
            // Open system settings
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (processID == Constants.POPUP_API_CALL_INVALID_TOKEN) {
            MainActivity.logoutFromApp();
            getActivity().finish();
        }
    }

    /**
     * Fills every view from advanceBooking, then uses the status code to decide whether the screen
     * stays open and keeps polling or hands back to the job list.
     */
    private void populateData(int bookingStatusCode) {
        // Customer
        tv_customer_name.setText(advanceBooking.getCustomer().getFullName());

        tv_address_from.setText(advanceBooking.getBookingFrom());
        tv_address_to.setText(advanceBooking.getBookingTo());

        boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
        // McPayment bookings show the masterpass icon and all others the cash icon, with separate
        // drawables for tablets.
        if (tabletSize) {
            if (advanceBooking.getPayWithMcpayment())
                iv_payment_type.setImageResource(R.drawable.ic_masterpass_tablet);
            else
                iv_payment_type.setImageResource(R.drawable.ic_cash_tablet);
        } else {
            if (advanceBooking.getPayWithMcpayment())
                iv_payment_type.setImageResource(R.drawable.ic_masterpass);
            else
                iv_payment_type.setImageResource(R.drawable.ic_cash);
        }

        // Formats with two decimals in the default locale, so an estimated fare of 12.5 shows as
        // "$12.50" and a missing fare, parsed as 0, shows as "$0.00".
        tv_fare.setText("$" + String.format("%.2f", advanceBooking.getEstimatedFare()));
        // Tips are shown in parentheses after the localized tips label, for example a tip of 3
        // gives "(<label>: $3.00)".
        tv_tips.setText("(" + getString(R.string.text_tips) + ": $" + String.format("%.2f", advanceBooking.getTipsAmount())+")");
        if (Constants.DEBUG_MODE) {
            Log.i("YoYoTaxiDriver", "getTunnelName: " + advanceBooking.getTunnelName());
            Log.i("YoYoTaxiDriver", "getBookingNote: " + advanceBooking.getBookingNote());
        }
        // Notes start with the tunnel in parentheses followed by a space. The three known names,
        // matched case-insensitively, are replaced by localized labels and any other name is shown
        // as sent. The booking note is then appended, so "western" plus "Gate 3" gives "(<western
        // label>) Gate 3".
        String notes = "";
        if (advanceBooking.getTunnelName() != null && !advanceBooking.getTunnelName().equals("")) {
            if (advanceBooking.getTunnelName().equalsIgnoreCase("Eastern"))
                notes = "("+mContext.getString(R.string.tunnel_eastern)+") ";
            else if (advanceBooking.getTunnelName().equalsIgnoreCase("Western"))
                notes = "("+mContext.getString(R.string.tunnel_western)+") ";
            else if (advanceBooking.getTunnelName().equalsIgnoreCase("HungHom"))
                notes = "("+mContext.getString(R.string.tunnel_hunghom)+") ";
            else
                notes = "(" + advanceBooking.getTunnelName() + ") ";
        }
        if (advanceBooking.getBookingNote() != null && !advanceBooking.getBookingNote().equals(""))
            notes = notes + advanceBooking.getBookingNote();
        tv_notes.setText(notes);

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getBookingStatus(): " + advanceBooking.getBookingStatus());
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getNoShowCountDownTimeLeft(): " + advanceBooking.getNoShowCountDownTimeLeft());
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getIsNoShowEnabled(): " + advanceBooking.getIsNoShowEnabled());
        }

        // Canceled and pending stop polling, return to the job list and delete the stored booking.
        // The five in-progress statuses keep the screen and the poll running. Any other value,
        // including 0 when booking_status_value was absent, stops polling and returns to the job
        // list without deleting the stored booking.
        switch (bookingStatusCode) {
            case Constants.BOOKING_STATUS_CODE_CANCELED:
                tv_job_status.setText("");
                handler.removeCallbacks(rGetBookingDetails);

                // switch to JobFragment
                if (MainActivity.fm != null) {
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
                    Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
                }

                // Delete current booking
                db.deleteCurrentBooking(advanceBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            case Constants.BOOKING_STATUS_CODE_PENDING:
                tv_job_status.setText("");
                handler.removeCallbacks(rGetBookingDetails);

                // switch to JobFragment
                if (MainActivity.fm != null) {
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
                    Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
                }

                // Delete current booking
                db.deleteCurrentBooking(advanceBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            case Constants.BOOKING_STATUS_CODE_PROCESSING:
            case Constants.BOOKING_STATUS_CODE_PICKED_UP:
            case Constants.BOOKING_STATUS_CODE_NO_SHOW:
            case Constants.BOOKING_STATUS_CODE_COMPLETED:
            case Constants.BOOKING_STATUS_CODE_ARRIVED:
                // Booking still in progress, keep polling
                break;
            // Unlike the canceled and pending cases, this branch checks handler for null before
            // removing the poll, and it leaves the stored booking in the database.
            default:
                tv_job_status.setText("");

                if (handler != null)
                    handler.removeCallbacks(rGetBookingDetails);

                // switch to JobFragment
                if (MainActivity.fm != null) {
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
                    Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
                }

                break;
        }
    }

    /**
     * Returns false, so a long press is not consumed and the normal click handling still applies.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

}
