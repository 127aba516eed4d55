/*
 * Shows one taxi job assigned to the driver and moves it through its states from this screen. init
 * reads the job passed in the arguments, merges it with the copy kept in the local database, binds
 * the views and starts a poll of the booking-details API that reschedules itself. callbackJson
 * parses each reply into a fresh Job, keeps the no-show fields that only the device holds, saves
 * the job and hands it to populateData, which picks the buttons to show or leaves the screen once
 * the job has ended. Button taps set selectedBookingStatus and post a status update, and its reply
 * takes the same path. A second handler runs the no-show countdown, whose time left is kept in
 * currentBooking and in the database so it survives the view being rebuilt.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.Manifest;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.MainActivity;
import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.dialogs.DialogTwoButtons;
import sg.obsatix.yoyotaxidriver.models.Customer;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.models.Promotion;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;
import sg.obsatix.yoyotaxidriver.views.RippleView;

/**
 * The class is its own JSON callback, popup callback, click listener and long-click listener.
 * Every network reply, dialog button and tap therefore comes back to a method on this one
 * instance. Replies and dialog buttons are told apart by process ID, and taps by comparing the
 * touched view with the stored widget fields.
 */
public class JobDetailsFragment extends Fragment implements
        View.OnClickListener, JsonCallback, PopupCallback, View.OnLongClickListener {

    /**
     * onResume uses it to tell whether a layout already exists.
     */
    private View rootView;
    /**
     * Set to the hosting activity on each init, which replaces anything create stored. The
     * DatabaseHandler, AppPreferences, dialogs and GET tasks are all built from it, and the call
     * button casts it to Activity to request a permission, so it must be an Activity when that
     * runs.
     */
    private Context mContext;
    /**
     * Passed as the progress flag to the booking-details and status-update tasks. It is static, so
     * one value is shared by every instance of this fragment, and the code here only sets it to
     * true, each time just before it posts a request.
     */
    private static boolean IS_SHOW_PROGRESS = false;
    /**
     * Rebuilt on every init. The runnables recreate it only if it is still null when they run.
     */
    private DatabaseHandler db;
    private AppPreferences appPrefs;
    /**
     * Both point to this fragment. They are assigned in onCreateView before init runs, because the
     * dialogs and posted runnables that init creates pass them on.
     */
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * dialogNoInternet is kept so that a second offline check does not stack another copy while
     * one is on screen. dialogError is replaced only under the condition used in callbackJson.
     */
    private DialogOK dialogNoInternet, dialogError, dialogOK;
    private DialogTwoButtons dialogPhone;
    /**
     * handler carries the details poll and the status update. handlerCountdown carries only the
     * no-show countdown, so each can be cleared without touching the other.
     */
    private Handler handler, handlerCountdown;
    /**
     * Multiplier for the fade-in length in init. At its value of 1 the fade lasts 1 × 500 = 500
     * ms.
     */
    private int animationIndex = 1;

    /**
     * Starts as the Job from the "current_booking" argument. Each successful details or status
     * reply replaces it with a newly parsed Job. The countdown runnable reads and writes its time
     * left and its no-show flag, so those two fields are copied over from the database whenever it
     * is replaced.
     */
    private Job currentBooking = null;
    /**
     * Text that rUpdateBookingStatus sends as "Status". The click handlers set it to "arrived",
     * "no show" or "picked up" just before posting that runnable, which reads it only when it
     * runs.
     */
    private String selectedBookingStatus = "";

    // UI Widgets
    private LinearLayout layout_btns, layout_btns_in_progress;
    private RelativeLayout layout_btns_right;
    private Button btn_arrived, btn_no_show, btn_picked_up, btn_end_trip;
    private RippleView rv_end_trip;
    private ScrollView layout_jobs;
    private ImageView iv_bg, iv_payment_type;
    private TextView tv_job_status, tv_job_status_description, tv_customer_name,
            tv_label_from, tv_address_from,
            tv_label_to, tv_address_to,
            tv_label_payment_type, tv_fare, tv_tips,
            tv_label_notes_to_driver, tv_notes;
    private ImageButton btn_call, btn_map_from, btn_map_to;
    private LinearLayout layout_customer_info,
            layout_address_from,
            layout_address_to,
            layout_fare_and_notes,
            layout_payment_type;
    private RelativeLayout layout_address_map_from,
            layout_address_map_to;

    /**
     * Working value for the countdown, lowered by 1000 on each tick. It starts at
     * Constants.NO_SHOW_COUNTDOWN_TIME and is set back to that after a no-show is sent.
     * rNoShowCountdown reloads it from currentBooking at the start of each tick, so the value that
     * carries from tick to tick is the booking's, not this field's.
     */
    private long noShowCountdownTiming = Constants.NO_SHOW_COUNTDOWN_TIME;

    /**
     * Stores the given context on the instance it is called on and returns a different, newly
     * constructed fragment. The returned fragment gets its own context later, when init reads
     * getActivity.
     */
    public JobDetailsFragment create(Context context) {
        mContext = context;
        return new JobDetailsFragment();
    }

    /**
     * Needs arguments that hold a serializable Job under "current_booking". init reads that job's
     * booking ID straight away, so the fragment can't be shown without it. The layout is inflated
     * before init because init finds every widget through rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Asks the window to keep the soft keyboard hidden while this screen is open.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utils.updateActionBar(getActivity(), getString(R.string.title_yoyo_taxi), true, false, true, null);

        // Inflate the layout for this fragment
        rootView = inflater
                .inflate(R.layout.fragment_job_details, container, false);

        // The callbacks are set before init because init may build the no-internet dialog with
        // popupCallback and post a request that uses jsonCallback.
        this.jsonCallback = this;
        this.popupCallback = this;
        this.currentBooking = (Job) getArguments().getSerializable("current_booking");
        init();

        return rootView;
    }

    /**
     * Runs from onCreateView and again from every onResume while rootView exists, so it runs twice
     * on first display. Each run rebuilds the database handler, finds and styles the views again,
     * replays the fade-in and, when online, posts rGetBookingDetails again. That runnable removes
     * its own pending copy first, so only one poll chain keeps running however many times init is
     * called.
     */
    public void init() {
        this.mContext = getActivity();

        // The preferences object is made once and kept, while db is rebuilt on every call.
        if (appPrefs == null) {
            appPrefs = new AppPreferences(mContext);
        }

        this.db = new DatabaseHandler(mContext);
        // The handlers are kept across inits, so what is pending on them is what onDestroyView
        // and the runnables' own removals reach.
        if (handler == null)
            this.handler = new Handler();
        if (handlerCountdown == null)
            this.handlerCountdown = new Handler();

        // The stored record holds the countdown as the runnable last saved it, while the arguments
        // may hold an older, larger value from when the screen was opened. Keeping the smaller
        // time left stops the countdown from going back. For example, an argument of 60000 and a
        // stored 42000 give 42000, while a stored 70000 is ignored.
        Job storedBooking = db.getCurrentBookingById(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
        if (storedBooking.getNoShowCountDownTimeLeft() < currentBooking.getNoShowCountDownTimeLeft()) {
            currentBooking.setNoShowCountDownTimeLeft(storedBooking.getNoShowCountDownTimeLeft());
        }

        // The no-show flag can only be raised here, never lowered. If either the argument or the
        // stored copy says no-show is enabled, the merged booking keeps it enabled.
        if (currentBooking.getIsNoShowEnabled() == false) {
            currentBooking.setIsNoShowEnabled(storedBooking.getIsNoShowEnabled());
        }

        // Every lookup goes through rootView, so init needs onCreateView to have inflated the
        // layout first.
        layout_btns = (LinearLayout) rootView.findViewById(R.id.layout_btns);
        layout_btns_in_progress = (LinearLayout) rootView.findViewById(R.id.layout_btns_in_progress);
        layout_btns_right = (RelativeLayout) rootView.findViewById(R.id.layout_btns_right);
        btn_arrived = (Button) rootView.findViewById(R.id.btn_arrived);
        btn_arrived.setTypeface(Utils.getFontAvenirLight(getActivity()));
        btn_no_show = (Button) rootView.findViewById(R.id.btn_no_show);
        btn_no_show.setTypeface(Utils.getFontAvenirLight(getActivity()));
        btn_picked_up = (Button) rootView.findViewById(R.id.btn_picked_up);
        btn_picked_up.setTypeface(Utils.getFontAvenirLight(getActivity()));
        rv_end_trip = (RippleView) rootView.findViewById(R.id.rv_end_trip);
        btn_end_trip = (Button) rootView.findViewById(R.id.btn_end_trip);
        btn_end_trip.setTypeface(Utils.getFontAvenirLight(getActivity()));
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

        // The address text and the map icon next to it lead to the same full-map branch in
        // onClick. The end-trip ripple view also takes a long click, which onLongClick handles.
        btn_call.setOnClickListener(this);
        tv_address_from.setOnClickListener(this);
        btn_map_from.setOnClickListener(this);
        tv_address_to.setOnClickListener(this);
        btn_map_to.setOnClickListener(this);
        btn_arrived.setOnClickListener(this);
        btn_no_show.setOnClickListener(this);
        btn_picked_up.setOnClickListener(this);
        rv_end_trip.setOnClickListener(this);
        rv_end_trip.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
            }
        });
        rv_end_trip.setOnLongClickListener(this);

        // On KitKat and later the layout is pushed down by a share of the screen height, and the
        // divisor differs on tablets. The division is on ints and truncates: a 1000 px screen with
        // a divisor of 3 gets 333 px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int screenHeightInPx = 0;
            screenHeightInPx = Utils.getScreenHeight(getActivity());

            boolean isTablet = false;
            isTablet = getResources().getBoolean(R.bool.is_tablet);

            if (isTablet)
                rootView.setPadding(0, screenHeightInPx / Constants.RATIO_TABLET_SCREEN, 0, 0);
            else
                rootView.setPadding(0, screenHeightInPx / Constants.RATIO_PHONE_SCREEN, 0, 0);
        }

        // The fade runs on every init, so it replays each time the fragment resumes.
        YoYo.with(Techniques.FadeIn).duration(
                animationIndex * 500).playOn(layout_jobs);

        // When offline, the no-internet dialog is shown unless one is already showing, and no poll
        // is started. The screen then shows only the widgets as the layout defines them until a
        // later init finds a connection.
        if (!Utils.isConnectedToInternet(mContext)) {
            if (dialogNoInternet == null || !dialogNoInternet.isShowing()) {
                dialogNoInternet = new DialogOK(mContext,
                        getString(R.string.dialog_title_error),
                        getString(R.string.error_message_no_internet),
                        getString(R.string.btn_go_to_settings),
                        Constants.POPUP_NO_INTERNET,
                        popupCallback);
                dialogNoInternet.show();
            }
        } else {
            // Once the connection is back, a leftover no-internet dialog is closed before polling
            // begins.
            if (dialogNoInternet != null && dialogNoInternet.isShowing()) {
                dialogNoInternet.dismiss();
            }

            // post rather than postDelayed, so the first details request goes out on the next pass
            // of the main loop instead of after the poll delay.
            IS_SHOW_PROGRESS = true;
            handler.post(rGetBookingDetails);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the polling chain and the no-show countdown so they do not run after the view is
        // gone. The countdown's time left is stored, and populateData starts it again.
        handler.removeCallbacks(rGetBookingDetails);
        handlerCountdown.removeCallbacks(rNoShowCountdown);
    }

    /**
     * Sends a screen view to analytics, rebinds the screen when a layout exists and switches
     * location updates to the on-job interval.
     */
    @Override
    public void onResume() {
        super.onResume();

        Utils.updateGA(getActivity(), getString(R.string.ga_screen_job_assigned));

        // rootView is non-null only once onCreateView has inflated the layout, and init depends on
        // that layout to find its views.
        if (rootView != null) {
            init();
        }

        // Constants.LOCATION_UPDATE_INTERVAL is a static field that other code reads. While a job
        // is on screen it holds the on-job interval, and the default case of populateData sets it
        // back to the no-job interval.
        Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_ON_JOB;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyboard(getActivity());

        // With CALL_PHONE granted, the tap dials the customer's mobile at once through
        // ACTION_CALL. Otherwise the tap only asks for the permission, so the call starts on a
        // later tap once it has been granted.
        if (v == btn_call) {
            int permissionCheck = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (currentBooking != null) {
                    // The number is appended to "tel:" exactly as stored. A booking parsed without
                    // a mobile holds "", which gives a bare "tel:" URI.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + currentBooking.getCustomer().getMobile()));
                    startActivity(intent);
                }
            } else {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CALL_PHONE},
                        Constants.PERMISSIONS_REQUEST_ACCESS_CALL_PHONE);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                }
            }
        } else if (v == tv_address_from || v == btn_map_from) {
            // Both map branches hand the full-map screen the whole current booking and a screen ID
            // that tells it which end of the trip to show.
            Bundle bundle = new Bundle();
            bundle.putInt("screen_id", Constants.SCREEN_CURRENT_BOOKING_ADDRESS_FROM);
            bundle.putSerializable("selected_booking", this.currentBooking);
            MainActivity.switchFragment(getString(R.string.fragment_full_map), bundle, true);
        } else if (v == tv_address_to || v == btn_map_to) {
            Bundle bundle = new Bundle();
            bundle.putInt("screen_id", Constants.SCREEN_CURRENT_BOOKING_ADDRESS_TO);
            bundle.putSerializable("selected_booking", this.currentBooking);
            MainActivity.switchFragment(getString(R.string.fragment_full_map), bundle, true);
        } else if (v == btn_arrived) {
            // Tapping "arrived" swaps that button for the no-show button. The no-show button
            // starts disabled and stays disabled until the countdown reaches zero.
            btn_arrived.setVisibility(View.GONE);
            btn_no_show.setVisibility(View.VISIBLE);

            Utils.updateGA(getActivity(), getString(R.string.ga_screen_driver_arrive));

            btn_no_show.setEnabled(false);

            // The lowered flag is written to the database at once, so a rebuilt view or a details
            // reply that merges from storage does not re-enable no-show early.
            currentBooking.setIsNoShowEnabled(false);
            db.addCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());

            // Removing the countdown before posting it keeps a single chain. Two chains would each
            // subtract 1000 per tick, so the button would unlock twice as fast.
            handlerCountdown.removeCallbacks(rNoShowCountdown);
            handlerCountdown.post(rNoShowCountdown);

            // The status is set before the runnable is posted because the runnable reads the field
            // only when it runs.
            selectedBookingStatus = "arrived";

            IS_SHOW_PROGRESS = true;
            handler.post(rUpdateBookingStatus);
        } else if (v == btn_no_show) {

            // A no-show is sent only when online. Offline, the tap just shows the no-internet
            // dialog, and the stored booking and countdown are left untouched.
            if (!Utils.isConnectedToInternet(mContext)) {
                if (dialogNoInternet == null || !dialogNoInternet.isShowing()) {
                    dialogNoInternet = new DialogOK(mContext,
                            getString(R.string.dialog_title_error),
                            getString(R.string.error_message_no_internet),
                            getString(R.string.btn_go_to_settings),
                            Constants.POPUP_NO_INTERNET,
                            popupCallback);
                    dialogNoInternet.show();
                }
            } else {
                Utils.updateGA(getActivity(), getString(R.string.ga_screen_no_show));

                if (dialogNoInternet != null && dialogNoInternet.isShowing()) {
                    dialogNoInternet.dismiss();
                }

                // The stored record is deleted at the tap, before any reply comes back, so the
                // countdown state saved for this booking is gone from that point on.
                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                selectedBookingStatus = "no show";

                IS_SHOW_PROGRESS = true;
                handler.post(rUpdateBookingStatus);
                // The working countdown value goes back to its starting constant after the request
                // is posted.
                noShowCountdownTiming = Constants.NO_SHOW_COUNTDOWN_TIME;
            }
        } else if (v == btn_picked_up) {
            // Once the passenger is picked up, the countdown is stopped so that it no longer
            // rewrites the stored booking or the no-show button.
            if (handlerCountdown != null)
                handlerCountdown.removeCallbacks(rNoShowCountdown);

            Utils.updateGA(getActivity(), getString(R.string.ga_screen_passenger_boarded));

            selectedBookingStatus = "picked up";

            IS_SHOW_PROGRESS = true;
            handler.post(rUpdateBookingStatus);
        } else if (v == rv_end_trip) {

        }
    }

    /**
     * Fetches the booking with a GET and schedules itself again after
     * Constants.DELAY_REFRESH_BOOKING. It keeps polling until onDestroyView or a finishing case in
     * populateData removes it.
     */
    private Runnable rGetBookingDetails = new Runnable() {

        @Override
        public void run() {
            // Removing any pending copy first matters because init posts this runnable while a
            // delayed copy may already be queued. The run that comes first cancels the other and
            // then queues one new copy, leaving exactly one chain.
            handler.removeCallbacks(rGetBookingDetails);

            // db and appPrefs are recreated here if they are missing, because the token and
            // booking ID below come from them and from currentBooking.
            if (db == null) {
                db = new DatabaseHandler(mContext);
            }

            if (appPrefs == null) {
                appPrefs = new AppPreferences(mContext);
            }

            // The driver token and booking ID go into the query string as they are.
            String url = Constants.API_GET_BOOKING_DETAIL +
                    "?Driver_Token=" + appPrefs.getDriverInfo().getToken() +
                    "&Booking_ID=" + currentBooking.getBookingId();

            // The reply is handled by the ID_API_GET_BOOKING_DETAIL branch of callbackJson. The
            // progress flag is read from the static field when the task is built.
            new HTTPGetAsyncTask(
                    mContext,
                    url,
                    jsonCallback,
                    Constants.ID_API_GET_BOOKING_DETAIL,
                    IS_SHOW_PROGRESS,
                    false);

            // Poll the booking details again after 30 seconds
            handler.postDelayed(rGetBookingDetails, Constants.DELAY_REFRESH_BOOKING);
        }
    };

    /**
     * Sends one status change and does not reschedule itself. Its reply is handled by the
     * ID_API_POST_UPDATE_BOOKING_STATUS branch of callbackJson, which parses the returned booking
     * in the same way as the poll.
     */
    private Runnable rUpdateBookingStatus = new Runnable() {

        @Override
        public void run() {
            if (appPrefs == null) {
                appPrefs = new AppPreferences(mContext);
            }

            // The body has three keys: Driver_Token, Booking_ID and Status. Status takes whatever
            // selectedBookingStatus holds when the runnable runs, not when it was posted.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("Driver_Token", appPrefs.getDriverInfo().getToken());
            data.put("Booking_ID", currentBooking.getBookingId());
            data.put("Status", selectedBookingStatus);


            // With HTML escaping turned off, Gson writes characters such as <, >, = and & as they
            // are instead of as Unicode escapes.
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(data, Map.class);
            // This task takes the activity from getActivity() rather than mContext, along with the
            // JSON body, the endpoint constant and the process ID that callbackJson switches on.
            new HTTPPostAsyncTask(getActivity(), json, Constants.API_POST_UPDATE_BOOKING_STATUS,
                    jsonCallback, Constants.ID_API_POST_UPDATE_BOOKING_STATUS, IS_SHOW_PROGRESS, false);

        }
    };

    /**
     * Runs one tick of the no-show countdown, taking the time left from currentBooking and saving
     * it back to the database on every tick. Starting from 2500: ticks store 1500, 500 and -500,
     * and the fourth tick sees a value at or below zero and enables the button. A value that is
     * not a multiple of 1000 therefore ends below zero rather than exactly at zero.
     */
    private Runnable rNoShowCountdown = new Runnable() {

        @Override
        public void run() {
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "currentBooking.getBookingStatus(): " + currentBooking.getBookingStatus());
                Log.d("YoYoTaxiDriver", "currentBooking.getNoShowCountDownTimeLeft(): " + currentBooking.getNoShowCountDownTimeLeft());
                Log.d("YoYoTaxiDriver", "currentBooking.getIsNoShowEnabled(): " + currentBooking.getIsNoShowEnabled());
            }

            // Reloading from the booking lets the countdown resume from whatever init or a details
            // reply merged in from storage, rather than from a value left over in this field.
            noShowCountdownTiming = currentBooking.getNoShowCountDownTimeLeft();

            // While time is left, the next tick is queued first and the button is kept disabled.
            // The stored record then gets the lowered time and a false no-show flag, so a rebuilt
            // screen resumes from here.
            if (noShowCountdownTiming > 0) {
                handlerCountdown.postDelayed(rNoShowCountdown,
                        Constants.DELAY_COUNTDOWN_CHECKING);
                btn_no_show.setEnabled(false);
                noShowCountdownTiming -= 1000;

                currentBooking.setIsNoShowEnabled(false);
                currentBooking.setNoShowCountDownTimeLeft(noShowCountdownTiming);
                db.updateCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "noShowCountdownTiming: " + noShowCountdownTiming);
                }
            } else {
                // At zero or below, the chain stops and the button is enabled. The enabled flag is
                // saved so that populateData and init show the button as enabled without running
                // the countdown again.
                handlerCountdown.removeCallbacks(rNoShowCountdown);
                btn_no_show.setEnabled(true);

                currentBooking.setIsNoShowEnabled(true);
                currentBooking.setNoShowCountDownTimeLeft(noShowCountdownTiming);
                db.updateCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());
            }
        }
    };

    /**
     * Handles replies from four requests, told apart by process ID: the booking-details poll, the
     * status update and the two place-name lookups. The first two share one envelope: error_code,
     * a message object whose language array holds one message per language, and data.booking_info
     * with the booking itself.
     */
    @Override
    public void callbackJson(String result, int processID, int index) {
        if (processID == Constants.ID_API_GET_BOOKING_DETAIL) {
            // A null or empty reply is ignored without a dialog. The poll keeps running and
            // retries on its next tick.
            if (result != null && !result.equalsIgnoreCase("")) {

                JSONObject jsonObj;

                try {
                    jsonObj = new JSONObject(result);

                    //Retrieve error_code
                    int errorCode = 0;
                    // errorCode stays 0 when the key is missing or its value reads as "null".
                    if (jsonObj.has("error_code")
                            && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jsonObj.getInt("error_code");
                    }

                    // Retrieve message
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();

                    // getString returns an object value as its JSON text, so the check for a
                    // leading "{" confirms the value is an object before getJSONObject is called.
                    // The same test with "[" is used for arrays.
                    if (jsonObj.has("message")
                            && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");

                        if (messageObj.has("language")
                                && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");

                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);
                                ErrorMessage errorMessage = new ErrorMessage();
                                // Every field uses the same rule. The value is used only when the
                                // key exists and its string form is not "null", compared without
                                // regard to case. With org.json a JSON null reads as "null", so a
                                // missing key and a null value both become the default, "" for
                                // text and 0 or false for numbers and flags.
                                errorMessage.setCode(
                                        (msgObj.has("code")
                                                && !msgObj.getString("code")
                                                .equalsIgnoreCase("null")) ? msgObj
                                                .getString("code") : "");
                                errorMessage
                                        .setMessage((msgObj
                                                .has("message") && !msgObj
                                                .getString("message")
                                                .equalsIgnoreCase("null")) ? msgObj
                                                .getString("message")
                                                : "");
                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE) {
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    // On success the whole booking is parsed into a new Job. Parsing stops at the
                    // first JSONException, in which case nothing below runs and currentBooking
                    // stays as it was.
                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {

                        // Retrieve data
                        if (jsonObj.has("data") &&
                                jsonObj.getString("data").startsWith("{")) {

                            JSONObject dataObj = jsonObj.getJSONObject("data");

                            // Retrieve avaliable booking
                            if (dataObj.has("booking_info") &&
                                    dataObj.getString("booking_info").startsWith("{")) {

                                JSONObject bookingObject = dataObj.getJSONObject("booking_info");
                                // A fresh Job is built instead of updating currentBooking, so any
                                // field the reply leaves out takes its default rather than keeping
                                // its earlier value.
                                Job booking = new Job();

                                booking.setBookingId(
                                        (bookingObject.has("booking_id")
                                                && !bookingObject.getString("booking_id")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_id") :
                                                "");

                                booking.setBookingNo(
                                        (bookingObject.has("booking_no")
                                                && !bookingObject.getString("booking_no")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_no") :
                                                "");

                                booking.setBookingDate(
                                        (bookingObject.has("booking_date")
                                                && !bookingObject.getString("booking_date")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_date") :
                                                "");

                                booking.setPlaceIDFrom(
                                        (bookingObject.has("placeid_from")
                                                && !bookingObject.getString("placeid_from")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("placeid_from") :
                                                "");

                                booking.setBookingFrom(
                                        (bookingObject.has("booking_from")
                                                && !bookingObject.getString("booking_from")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_from") :
                                                "");

                                // getDouble accepts a JSON number or a numeric string. A
                                // non-numeric string throws JSONException, which ends the whole
                                // parse.
                                booking.setBookingFromLat(
                                        (bookingObject.has("booking_from_lat")
                                                && !bookingObject.getString("booking_from_lat")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_from_lat") :
                                                0);

                                booking.setPlaceIDTo(
                                        (bookingObject.has("placeid_to")
                                                && !bookingObject.getString("placeid_to")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("placeid_to") :
                                                "");

                                booking.setBookingFromLong(
                                        (bookingObject.has("booking_from_long")
                                                && !bookingObject.getString("booking_from_long")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_from_long") :
                                                0);

                                booking.setBookingTo(
                                        (bookingObject.has("booking_to")
                                                && !bookingObject.getString("booking_to")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_to") :
                                                "");

                                booking.setBookingToLat(
                                        (bookingObject.has("booking_to_lat")
                                                && !bookingObject.getString("booking_to_lat")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_to_lat") :
                                                0);

                                booking.setBookingToLong(
                                        (bookingObject.has("booking_to_long")
                                                && !bookingObject.getString("booking_to_long")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_to_long") :
                                                0);

                                booking.setBookingNote(
                                        (bookingObject.has("booking_note")
                                                && !bookingObject.getString("booking_note")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_note") :
                                                "");

                                booking.setBookingPickUp(
                                        (bookingObject.has("booking_pick_up")
                                                && !bookingObject.getString("booking_pick_up")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_pick_up") :
                                                "");

                                booking.setBookingReason(
                                        (bookingObject.has("booking_reason")
                                                && !bookingObject.getString("booking_reason")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_reason") :
                                                "");

                                booking.setBookingComment(
                                        (bookingObject.has("booking_comment")
                                                && !bookingObject.getString("booking_comment")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_comment") :
                                                "");

                                booking.setBookingStatus(
                                        (bookingObject.has("booking_status")
                                                && !bookingObject.getString("booking_status")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_status") :
                                                "");

                                booking.setBookingStatusValue(
                                        (bookingObject.has("booking_status_value")
                                                && !bookingObject.getString("booking_status_value")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getInt("booking_status_value") :
                                                0);

                                // getBoolean accepts true, false or those words as strings. Any
                                // other value throws and ends the parse.
                                booking.setPayWithMcpayment(
                                        (bookingObject.has("pay_with_mcpayment")
                                                && !bookingObject.getString("pay_with_mcpayment")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getBoolean("pay_with_mcpayment") :
                                                false);

                                booking.setMcpaymentStatus(
                                        (bookingObject.has("mcpayment_status")
                                                && !bookingObject.getString("mcpayment_status")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getBoolean("mcpayment_status") :
                                                false);

                                booking.setEstimatedFare(
                                        (bookingObject.has("estimated_fare")
                                                && !bookingObject.getString("estimated_fare")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("estimated_fare") :
                                                0);

                                booking.setBookingFee(
                                        (bookingObject.has("booking_fee")
                                                && !bookingObject.getString("booking_fee")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_fee") :
                                                0);

                                booking.setExtraAmount(
                                        (bookingObject.has("extra_amount")
                                                && !bookingObject.getString("extra_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("extra_amount") :
                                                0);

                                booking.setTipsAmount(
                                        (bookingObject.has("tips_amount")
                                                && !bookingObject.getString("tips_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("tips_amount") :
                                                0);

                                booking.setTotalAmount(
                                        (bookingObject.has("total_amount")
                                                && !bookingObject.getString("total_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("total_amount") :
                                                0);

                                booking.setTotalAmountAfterDiscount(
                                        (bookingObject.has("total_amount_after_discount")
                                                && !bookingObject.getString("total_amount_after_discount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("total_amount_after_discount") :
                                                0);

                                booking.setPickupOn(
                                        (bookingObject.has("pickup_on")
                                                && !bookingObject.getString("pickup_on")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("pickup_on") :
                                                "");

                                booking.setBookingType(
                                        (bookingObject.has("booking_type")
                                                && !bookingObject.getString("booking_type")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_type") :
                                                "");

                                booking.setMcpaymentMessage(
                                        (bookingObject.has("mcpayment_message")
                                                && !bookingObject.getString("mcpayment_message")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("mcpayment_message") :
                                                "");

                                booking.setTunnelName(
                                        (bookingObject.has("tunnel_name")
                                                && !bookingObject.getString("tunnel_name")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("tunnel_name") :
                                                "");

                                booking.setTimeOut(
                                        (bookingObject.has("time_out")
                                                && !bookingObject.getString("time_out")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getInt("time_out") :
                                                0);

                                // Retrieve customer
                                if (bookingObject.has("customer_info") &&
                                        bookingObject.getString("customer_info").startsWith("{")) {

                                    JSONObject customerObject = bookingObject.getJSONObject("customer_info");
                                    Customer customer = new Customer();

                                    customer.setFullName(
                                            (customerObject.has("customer_full_name")
                                                    && !customerObject.getString("customer_full_name")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_full_name") :
                                                    "");

                                    customer.setPhotoUrl(
                                            (customerObject.has("customer_photo")
                                                    && !customerObject.getString("customer_photo")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_photo") :
                                                    "");

                                    customer.setMobile(
                                            (customerObject.has("customer_mobile")
                                                    && !customerObject.getString("customer_mobile")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_mobile") :
                                                    "");

                                    customer.setEmail(
                                            (customerObject.has("customer_email")
                                                    && !customerObject.getString("customer_email")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_email") :
                                                    "");

                                    // Add customer
                                    booking.setCustomer(customer);
                                }

                                // Retrieve promotion
                                if (bookingObject.has("promotion_info") &&
                                        bookingObject.getString("promotion_info").startsWith("{")) {

                                    JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
                                    Promotion promotion = new Promotion();

                                    promotion.setTitle(
                                            (promotionInfoObject.has("promo_title")
                                                    && !promotionInfoObject.getString("promo_title")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_title") :
                                                    "");

                                    promotion.setDesc(
                                            (promotionInfoObject.has("promo_desc")
                                                    && !promotionInfoObject.getString("promo_desc")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_desc") :
                                                    "");

                                    promotion.setAmount(
                                            (promotionInfoObject.has("promo_amount")
                                                    && !promotionInfoObject.getString("promo_amount")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getDouble("promo_amount") :
                                                    0);

                                    promotion.setType(
                                            (promotionInfoObject.has("promo_type")
                                                    && !promotionInfoObject.getString("promo_type")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_type") :
                                                    "");

                                    booking.setPromotion(promotion);
                                }

                                // The reply does not carry the no-show countdown or its flag, so
                                // both are copied from the stored record before currentBooking is
                                // replaced and saved. Without this, every poll would overwrite the
                                // countdown state that rNoShowCountdown keeps.
                                Job storedBooking = db.getCurrentBookingById(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                                booking.setNoShowCountDownTimeLeft(storedBooking.getNoShowCountDownTimeLeft());
                                booking.setIsNoShowEnabled(storedBooking.getIsNoShowEnabled());

                                // Add booking to current booking
                                currentBooking = booking;
                                // The merged booking is saved before the views are filled, so a
                                // view rebuilt later merges from this version.
                                db.updateCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());

                                Locale currentLocale = getResources().getConfiguration().locale;
                                String url = "";

                                // When the booking names a place ID, a place-details lookup is
                                // started to get the place's name. Its reply replaces the address
                                // shown, through the ID_API_GET_FORMATTED_ADDRESS_FROM branch.
                                if (booking.getPlaceIDFrom() != null && !booking.getPlaceIDFrom().equals("")) {
                                    if (Constants.DEBUG_MODE) {
                                        Log.d("YoYoTaxiDriver", "PlaceIDFrom: " + booking.getPlaceIDFrom());
                                    }

                                    // The language is taken from the JVM default locale. Any "zh"
                                    // language asks for zh-TW names, and every other language asks
                                    // for English.
                                    if (Locale.getDefault().getLanguage().equals("zh")) {
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                                booking.getPlaceIDFrom() +
                                                "&key=YOUR_GOOGLE_API_KEY" +
                                                "&" + "language=zh-TW";
                                    } else {
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                                booking.getPlaceIDFrom() +
                                                "&key=YOUR_GOOGLE_API_KEY" +
                                                "&" + "language=en";
                                    }

                                    // The lookup runs without a progress indicator, so it does not
                                    // block the screen while the details are shown.
                                    new HTTPGetAsyncTask(
                                            mContext,
                                            url,
                                            jsonCallback,
                                            Constants.ID_API_GET_FORMATTED_ADDRESS_FROM,
                                            false,
                                            false);
                                }

                                if (booking.getPlaceIDTo() != null && !booking.getPlaceIDTo().equals("")) {
                                    if (Constants.DEBUG_MODE) {
                                        Log.d("YoYoTaxiDriver", "PlaceIDTo: " + booking.getPlaceIDTo());
                                    }

                                    if (Locale.getDefault().getLanguage().equals("zh")) {
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                                booking.getPlaceIDTo() +
                                                "&key=YOUR_GOOGLE_API_KEY" +
                                                "&" + "language=zh-TW";
                                    } else {
                                        url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                                booking.getPlaceIDTo() +
                                                "&key=YOUR_GOOGLE_API_KEY" +
                                                "&" + "language=en";
                                    }

                                    new HTTPGetAsyncTask(
                                            mContext,
                                            url,
                                            jsonCallback,
                                            Constants.ID_API_GET_FORMATTED_ADDRESS_TO,
                                            false,
                                            false);
                                }

                                // populateData runs before either lookup has answered. The
                                // server's address text is shown first and is replaced when each
                                // lookup replies.
                                populateData(currentBooking.getBookingStatusValue());
                            } else {
                                // A new error dialog is built when none has been created yet, or
                                // when the last one is closed and the reply carried at least one
                                // message. The message is taken by selected language ID minus one:
                                // ID 2 picks the second entry of the language array.
                                if (dialogError == null
                                        || (!dialogError.isShowing()
                                        && messageList != null
                                        && messageList.size() > 0)) {
                                    dialogError = new DialogOK(getActivity(),
                                            getString(R.string.dialog_title_error), messageList.get((db
                                            .getSelectedLanguage().getId() - 1))
                                            .getMessage(), getString(R.string.btn_ok),
                                            Constants.POPUP_API_CALL_FAILED, popupCallback);
                                    dialogError.show();
                                }
                            }

                        } else {
                            if (dialogError == null
                                    || (!dialogError.isShowing()
                                    && messageList != null
                                    && messageList.size() > 0)) {
                                dialogError = new DialogOK(getActivity(),
                                        getString(R.string.dialog_title_error), messageList.get((db
                                        .getSelectedLanguage().getId() - 1))
                                        .getMessage(), getString(R.string.btn_ok),
                                        Constants.POPUP_API_CALL_FAILED, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        if (dialogError == null
                                || (!dialogError.isShowing()
                                && messageList != null
                                && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(),
                                    getString(R.string.dialog_title_error), messageList.get((db
                                    .getSelectedLanguage().getId() - 1))
                                    .getMessage(), getString(R.string.btn_ok),
                                    Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else {
                        if (dialogError == null
                                || (!dialogError.isShowing()
                                && messageList != null
                                && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(),
                                    getString(R.string.dialog_title_error), messageList.get((db
                                    .getSelectedLanguage().getId() - 1))
                                    .getMessage(), getString(R.string.btn_ok),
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
        } else if (processID == Constants.ID_API_POST_UPDATE_BOOKING_STATUS) {
            // Same envelope and booking parsing as the details branch. The differences are that
            // the new Job is created before the data check, and that the no-show fields are merged
            // after currentBooking has already been replaced.
            if (result != null && !result.equalsIgnoreCase("")) {

                JSONObject jsonObj;

                try {
                    jsonObj = new JSONObject(result);

                    //Retrieve error_code
                    int errorCode = 0;
                    if (jsonObj.has("error_code")
                            && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
                        errorCode = jsonObj.getInt("error_code");
                    }

                    // Retrieve message
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();

                    if (jsonObj.has("message")
                            && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");

                        if (messageObj.has("language")
                                && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");

                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(
                                        (msgObj.has("code")
                                                && !msgObj.getString("code")
                                                .equalsIgnoreCase("null")) ? msgObj
                                                .getString("code") : "");
                                errorMessage
                                        .setMessage((msgObj
                                                .has("message") && !msgObj
                                                .getString("message")
                                                .equalsIgnoreCase("null")) ? msgObj
                                                .getString("message")
                                                : "");
                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE) {
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {

                        // Created outside the data check, so this Job is the one assigned to
                        // currentBooking below on every success reply.
                        Job booking = new Job();

                        // Retrieve data
                        if (jsonObj.has("data") &&
                                jsonObj.getString("data").startsWith("{")) {

                            JSONObject dataObj = jsonObj.getJSONObject("data");

                            // Retrieve avaliable booking
                            if (dataObj.has("booking_info") &&
                                    dataObj.getString("booking_info").startsWith("{")) {

                                JSONObject bookingObject = dataObj.getJSONObject("booking_info");
                                booking.setBookingId(
                                        (bookingObject.has("booking_id")
                                                && !bookingObject.getString("booking_id")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_id") :
                                                "");

                                booking.setBookingNo(
                                        (bookingObject.has("booking_no")
                                                && !bookingObject.getString("booking_no")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_no") :
                                                "");

                                booking.setBookingDate(
                                        (bookingObject.has("booking_date")
                                                && !bookingObject.getString("booking_date")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_date") :
                                                "");

                                booking.setPlaceIDFrom(
                                        (bookingObject.has("placeid_from")
                                                && !bookingObject.getString("placeid_from")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("placeid_from") :
                                                "");

                                booking.setBookingFrom(
                                        (bookingObject.has("booking_from")
                                                && !bookingObject.getString("booking_from")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_from") :
                                                "");

                                booking.setBookingFromLat(
                                        (bookingObject.has("booking_from_lat")
                                                && !bookingObject.getString("booking_from_lat")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_from_lat") :
                                                0);

                                booking.setBookingFromLong(
                                        (bookingObject.has("booking_from_long")
                                                && !bookingObject.getString("booking_from_long")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_from_long") :
                                                0);

                                booking.setPlaceIDTo(
                                        (bookingObject.has("placeid_to")
                                                && !bookingObject.getString("placeid_to")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("placeid_to") :
                                                "");

                                booking.setBookingTo(
                                        (bookingObject.has("booking_to")
                                                && !bookingObject.getString("booking_to")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_to") :
                                                "");

                                booking.setBookingToLat(
                                        (bookingObject.has("booking_to_lat")
                                                && !bookingObject.getString("booking_to_lat")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_to_lat") :
                                                0);

                                booking.setBookingToLong(
                                        (bookingObject.has("booking_to_long")
                                                && !bookingObject.getString("booking_to_long")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_to_long") :
                                                0);

                                booking.setBookingNote(
                                        (bookingObject.has("booking_note")
                                                && !bookingObject.getString("booking_note")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_note") :
                                                "");

                                booking.setBookingPickUp(
                                        (bookingObject.has("booking_pick_up")
                                                && !bookingObject.getString("booking_pick_up")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_pick_up") :
                                                "");

                                booking.setBookingReason(
                                        (bookingObject.has("booking_reason")
                                                && !bookingObject.getString("booking_reason")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_reason") :
                                                "");

                                booking.setBookingComment(
                                        (bookingObject.has("booking_comment")
                                                && !bookingObject.getString("booking_comment")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_comment") :
                                                "");

                                booking.setBookingStatus(
                                        (bookingObject.has("booking_status")
                                                && !bookingObject.getString("booking_status")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_status") :
                                                "");

                                booking.setBookingStatusValue(
                                        (bookingObject.has("booking_status_value")
                                                && !bookingObject.getString("booking_status_value")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getInt("booking_status_value") :
                                                0);

                                booking.setPayWithMcpayment(
                                        (bookingObject.has("pay_with_mcpayment")
                                                && !bookingObject.getString("pay_with_mcpayment")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getBoolean("pay_with_mcpayment") :
                                                false);

                                booking.setMcpaymentStatus(
                                        (bookingObject.has("mcpayment_status")
                                                && !bookingObject.getString("mcpayment_status")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getBoolean("mcpayment_status") :
                                                false);

                                booking.setEstimatedFare(
                                        (bookingObject.has("estimated_fare")
                                                && !bookingObject.getString("estimated_fare")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("estimated_fare") :
                                                0);

                                booking.setBookingFee(
                                        (bookingObject.has("booking_fee")
                                                && !bookingObject.getString("booking_fee")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("booking_fee") :
                                                0);

                                booking.setExtraAmount(
                                        (bookingObject.has("extra_amount")
                                                && !bookingObject.getString("extra_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("extra_amount") :
                                                0);

                                booking.setTipsAmount(
                                        (bookingObject.has("tips_amount")
                                                && !bookingObject.getString("tips_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("tips_amount") :
                                                0);

                                booking.setTotalAmount(
                                        (bookingObject.has("total_amount")
                                                && !bookingObject.getString("total_amount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("total_amount") :
                                                0);

                                booking.setTotalAmountAfterDiscount(
                                        (bookingObject.has("total_amount_after_discount")
                                                && !bookingObject.getString("total_amount_after_discount")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getDouble("total_amount_after_discount") :
                                                0);

                                booking.setPickupOn(
                                        (bookingObject.has("pickup_on")
                                                && !bookingObject.getString("pickup_on")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("pickup_on") :
                                                "");

                                booking.setBookingType(
                                        (bookingObject.has("booking_type")
                                                && !bookingObject.getString("booking_type")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("booking_type") :
                                                "");

                                booking.setMcpaymentMessage(
                                        (bookingObject.has("mcpayment_message")
                                                && !bookingObject.getString("mcpayment_message")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("mcpayment_message") :
                                                "");

                                booking.setTunnelName(
                                        (bookingObject.has("tunnel_name")
                                                && !bookingObject.getString("tunnel_name")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getString("tunnel_name") :
                                                "");

                                booking.setTimeOut(
                                        (bookingObject.has("time_out")
                                                && !bookingObject.getString("time_out")
                                                .equalsIgnoreCase("null")) ? bookingObject
                                                .getInt("time_out") :
                                                0);

                                // Retrieve customer
                                if (bookingObject.has("customer_info") &&
                                        bookingObject.getString("customer_info").startsWith("{")) {

                                    JSONObject customerObject = bookingObject.getJSONObject("customer_info");
                                    Customer customer = new Customer();

                                    customer.setFullName(
                                            (customerObject.has("customer_full_name")
                                                    && !customerObject.getString("customer_full_name")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_full_name") :
                                                    "");

                                    customer.setPhotoUrl(
                                            (customerObject.has("customer_photo")
                                                    && !customerObject.getString("customer_photo")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_photo") :
                                                    "");

                                    customer.setMobile(
                                            (customerObject.has("customer_mobile")
                                                    && !customerObject.getString("customer_mobile")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_mobile") :
                                                    "");

                                    customer.setEmail(
                                            (customerObject.has("customer_email")
                                                    && !customerObject.getString("customer_email")
                                                    .equalsIgnoreCase("null")) ? customerObject
                                                    .getString("customer_email") :
                                                    "");

                                    // Add customer
                                    booking.setCustomer(customer);
                                }

                                // Retrieve promotion
                                if (bookingObject.has("promotion_info") &&
                                        bookingObject.getString("promotion_info").startsWith("{")) {

                                    JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
                                    Promotion promotion = new Promotion();

                                    promotion.setTitle(
                                            (promotionInfoObject.has("promo_title")
                                                    && !promotionInfoObject.getString("promo_title")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_title") :
                                                    "");

                                    promotion.setDesc(
                                            (promotionInfoObject.has("promo_desc")
                                                    && !promotionInfoObject.getString("promo_desc")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_desc") :
                                                    "");

                                    promotion.setAmount(
                                            (promotionInfoObject.has("promo_amount")
                                                    && !promotionInfoObject.getString("promo_amount")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getDouble("promo_amount") :
                                                    0);

                                    promotion.setType(
                                            (promotionInfoObject.has("promo_type")
                                                    && !promotionInfoObject.getString("promo_type")
                                                    .equalsIgnoreCase("null")) ? promotionInfoObject
                                                    .getString("promo_type") :
                                                    "");

                                    booking.setPromotion(promotion);
                                }
                            }
                        }

                        // Add booking to current booking
                        currentBooking = booking;
                        // The stored no-show countdown and flag are copied onto the new booking
                        // before it is saved, for the same reason as in the details branch.
                        Job storedBooking = db.getCurrentBookingById(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                        currentBooking.setNoShowCountDownTimeLeft(storedBooking.getNoShowCountDownTimeLeft());
                        currentBooking.setIsNoShowEnabled(storedBooking.getIsNoShowEnabled());
                        db.updateCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());

                        Locale currentLocale = getResources().getConfiguration().locale;
                        String url = "";

                        // The place-name lookups are started again here, so a status change also
                        // refreshes both addresses.
                        if (booking.getPlaceIDFrom() != null && !booking.getPlaceIDFrom().equals("")) {
                            if (Constants.DEBUG_MODE) {
                                Log.d("YoYoTaxiDriver", "PlaceIDFrom: " + booking.getPlaceIDFrom());
                            }

                            if (Locale.getDefault().getLanguage().equals("zh")) {
                                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                        booking.getPlaceIDFrom() +
                                        "&key=YOUR_GOOGLE_API_KEY" +
                                        "&" + "language=zh-TW";
                            } else {
                                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                        booking.getPlaceIDFrom() +
                                        "&key=YOUR_GOOGLE_API_KEY" +
                                        "&" + "language=en";
                            }

                            new HTTPGetAsyncTask(
                                    mContext,
                                    url,
                                    jsonCallback,
                                    Constants.ID_API_GET_FORMATTED_ADDRESS_FROM,
                                    false,
                                    false);
                        }

                        if (booking.getPlaceIDTo() != null && !booking.getPlaceIDTo().equals("")) {
                            if (Constants.DEBUG_MODE) {
                                Log.d("YoYoTaxiDriver", "PlaceIDTo: " + booking.getPlaceIDTo());
                            }

                            if (Locale.getDefault().getLanguage().equals("zh")) {
                                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                        booking.getPlaceIDTo() +
                                        "&key=YOUR_GOOGLE_API_KEY" +
                                        "&" + "language=zh-TW";
                            } else {
                                url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" +
                                        booking.getPlaceIDTo() +
                                        "&key=YOUR_GOOGLE_API_KEY" +
                                        "&" + "language=en";
                            }

                            new HTTPGetAsyncTask(
                                    mContext,
                                    url,
                                    jsonCallback,
                                    Constants.ID_API_GET_FORMATTED_ADDRESS_TO,
                                    false,
                                    false);
                        }

                        // The screen state follows the status the server returns, not the status
                        // that was sent.
                        populateData(currentBooking.getBookingStatusValue());
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        if (dialogError == null
                                || (!dialogError.isShowing()
                                && messageList != null
                                && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(),
                                    getString(R.string.dialog_title_error), messageList.get((db
                                    .getSelectedLanguage().getId() - 1))
                                    .getMessage(), getString(R.string.btn_ok),
                                    Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    } else {
                        if (dialogError == null
                                || (!dialogError.isShowing()
                                && messageList != null
                                && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(),
                                    getString(R.string.dialog_title_error), messageList.get((db
                                    .getSelectedLanguage().getId() - 1))
                                    .getMessage(), getString(R.string.btn_ok),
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
            // Handles the place-details reply for the pickup point. Its "name" becomes the pickup
            // address on both currentBooking and the text view.
            if (appPrefs == null) {
                appPrefs = new AppPreferences(mContext);
            }

            JSONObject jsonObj, resultObj = null;

            try {
                // If the reply has no result object, resultObj stays null, the name check throws,
                // and the catch below leaves the address shown as it was.
                jsonObj = new JSONObject(result);

                // Retrieve format address
                if (jsonObj.has("result") &&
                        !jsonObj.getString("result").equalsIgnoreCase("null")) {

                    resultObj = jsonObj.getJSONObject("result");
                }

                // A result without a name sets the address to "", which empties the pickup text.
                String addressName = "";
                if (resultObj.has("name") &&
                        !resultObj.getString("name").equalsIgnoreCase("null")) {

                    addressName = resultObj.getString("name");
                }

                // The name is set only on the in-memory booking and the view. The database is not
                // written here, and the next details reply brings back the server's text until the
                // new lookup answers again.
                currentBooking.setBookingFrom(addressName);
                tv_address_from.setText(currentBooking.getBookingFrom());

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
            // Same handling as the pickup branch, applied to the drop-off address and its text
            // view.
            if (appPrefs == null) {
                appPrefs = new AppPreferences(mContext);
            }

            JSONObject jsonObj, resultObj = null;

            try {
                jsonObj = new JSONObject(result);

                // Retrieve format address
                if (jsonObj.has("result") &&
                        !jsonObj.getString("result").equalsIgnoreCase("null")) {

                    resultObj = jsonObj.getJSONObject("result");
                }

                String addressName = "";
                if (resultObj.has("name") &&
                        !resultObj.getString("name").equalsIgnoreCase("null")) {

                    addressName = resultObj.getString("name");
                }

                currentBooking.setBookingTo(addressName);
                tv_address_to.setText(currentBooking.getBookingTo());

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

    @Override
    public void jsonError(String msg, int processID) {
    }

    /**
     * Only two popup IDs do anything: the no-internet button opens the system Settings screen, and
     * the invalid-token button logs out. Other IDs, such as POPUP_API_CALL_FAILED, only close
     * their dialog.
     */
    @Override
    public void callBackPopup(Object data, int processID, int index) {
        if (processID == Constants.POPUP_NO_INTERNET) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (processID == Constants.POPUP_API_CALL_INVALID_TOKEN) {
            // The session is cleared before the activity is finished, so the driver has to log in
            // again.
            MainActivity.logoutFromApp();
            getActivity().finish();
        }
    }

    /**
     * Fills the widgets from currentBooking and then chooses the buttons by status code. Every
     * poll reply calls it again, so each case must be safe to repeat. That is why the countdown is
     * removed before it is posted and why the leaving cases stop the poll before switching
     * screens.
     */
    private void populateData(int bookingStatusCode) {
        tv_customer_name.setText(currentBooking.getCustomer().getFullName());
        tv_address_from.setText(currentBooking.getBookingFrom());
        tv_address_to.setText(currentBooking.getBookingTo());

        boolean isTablet = false;
        isTablet = getResources().getBoolean(R.bool.is_tablet);

        // The payment icon depends on two things: tablet or phone, and whether getPayWithMcpayment
        // is true (card icon) or false (cash icon).
        if (isTablet) {
            if (currentBooking.getPayWithMcpayment()) {
                iv_payment_type.setImageResource(R.drawable.ic_masterpass_tablet);
            } else {
                iv_payment_type.setImageResource(R.drawable.ic_cash_tablet);
            }
        } else {
            if (currentBooking.getPayWithMcpayment()) {
                iv_payment_type.setImageResource(R.drawable.ic_masterpass);
            } else {
                iv_payment_type.setImageResource(R.drawable.ic_cash);
            }
        }

        // The fare is formatted to two decimals, so 12.5 shows as "$12.50". String.format uses the
        // default locale, so the decimal separator follows that locale.
        tv_fare.setText("$" + String.format("%.2f", currentBooking.getEstimatedFare()));

        // Tips appear only when above zero. For example, 5 becomes "(" + the tips label + ":
        // $5.00)", and zero or less hides the line.
        if (currentBooking.getTipsAmount() > 0) {
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText("(" +
                    getString(R.string.text_tips) +
                    ": $" +
                    String.format("%.2f", currentBooking.getTipsAmount()) + ")");
        } else {
            tv_tips.setVisibility(View.GONE);
        }

        if (Constants.DEBUG_MODE) {
            Log.i("YoYoTaxiDriver", "getTunnelName: " + currentBooking.getTunnelName());
            Log.i("YoYoTaxiDriver", "getBookingNote: " + currentBooking.getBookingNote());
        }

        String notes = "";

        // The three known tunnel names are matched without regard to case and replaced by
        // localized strings. Any other name is shown as it stands in parentheses. The part always
        // ends with a space, so the note follows it: a tunnel of "eastern" and a note of "Gate 3"
        // give "(" + the eastern tunnel string + ") Gate 3".
        if (currentBooking.getTunnelName() != null && !currentBooking.getTunnelName().equals("")) {
            if (currentBooking.getTunnelName().equalsIgnoreCase("Eastern")) {
                notes = "(" +
                        mContext.getString(R.string.tunnel_eastern) +
                        ") ";
            } else if (currentBooking.getTunnelName().equalsIgnoreCase("Western")) {
                notes = "(" +
                        mContext.getString(R.string.tunnel_western) +
                        ") ";
            } else if (currentBooking.getTunnelName().equalsIgnoreCase("HungHom")) {
                notes = "(" +
                        mContext.getString(R.string.tunnel_hunghom) +
                        ") ";
            } else {
                notes = "(" +
                        currentBooking.getTunnelName() +
                        ") ";
            }
        }

        if (currentBooking.getBookingNote() != null && currentBooking.getBookingNote() != "") {
            notes += currentBooking.getBookingNote();
        }

        // The notes label and text are hidden together when there is neither a tunnel nor a note.
        if (notes.equalsIgnoreCase("")) {
            tv_label_notes_to_driver.setVisibility(View.GONE);
            tv_notes.setVisibility(View.GONE);
        } else {
            tv_label_notes_to_driver.setVisibility(View.VISIBLE);
            tv_notes.setVisibility(View.VISIBLE);
        }

        tv_notes.setText(notes);

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getBookingStatus(): " + currentBooking.getBookingStatus());
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getNoShowCountDownTimeLeft(): " + currentBooking.getNoShowCountDownTimeLeft());
            Log.d("YoYoTaxiDriver", "populateData currentBooking.getIsNoShowEnabled(): " + currentBooking.getIsNoShowEnabled());
        }

        // Cases that mean the job is over stop the poll, go back to the job list and delete the
        // stored record. Active cases choose which of the arrived, no-show, picked-up and end-trip
        // controls to show.
        switch (bookingStatusCode) {
            // A canceled job clears the status text, stops polling, leaves for the job list when
            // MainActivity.fm exists and removes the stored booking. The pending, no-show and
            // completed cases do the same.
            case Constants.BOOKING_STATUS_CODE_CANCELED:
                tv_job_status.setText("");
                handler.removeCallbacks(rGetBookingDetails);

                // The screen is switched only when the activity's fragment manager is set. The
                // stored booking is deleted either way.
                if (MainActivity.fm != null)
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);

                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            case Constants.BOOKING_STATUS_CODE_PENDING:
                tv_job_status.setText("");
                handler.removeCallbacks(rGetBookingDetails);

                if (MainActivity.fm != null)
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);

                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            // While the job is assigned, the stored record decides whether the driver has already
            // arrived. An arrived status or a raised no-show flag shows the no-show button in
            // place of "arrived".
            case Constants.BOOKING_STATUS_CODE_PROCESSING: // assigned
                tv_job_status.setText(getString(R.string.text_job_status_assigned));
                tv_job_status_description.setText(getString(R.string.text_description_job_assigned));

                Job storedBooking = db.getCurrentBookingById(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                if (storedBooking.getBookingStatusValue() == Constants.BOOKING_STATUS_CODE_ARRIVED || storedBooking.getIsNoShowEnabled()) {
                    btn_arrived.setVisibility(View.GONE);
                    btn_no_show.setVisibility(View.VISIBLE);

                    // A raised flag means the countdown is over, so the button is enabled and no
                    // countdown runs. Otherwise the countdown resumes. The runnable reads the time
                    // left from currentBooking, which callbackJson already filled from the same
                    // stored record.
                    if (storedBooking.getIsNoShowEnabled()) {
                        btn_no_show.setEnabled(true);
                    } else {
                        btn_no_show.setEnabled(false);
                        noShowCountdownTiming = storedBooking.getNoShowCountDownTimeLeft();

                        // The handler is created here if it is missing, in case this runs before
                        // init has made it.
                        if (handlerCountdown == null)
                            handlerCountdown = new Handler();

                        handlerCountdown.removeCallbacks(rNoShowCountdown);
                        handlerCountdown.post(rNoShowCountdown);
                    }
                } else {
                    btn_arrived.setVisibility(View.VISIBLE);
                    btn_no_show.setVisibility(View.GONE);
                }

                // Picking up stays possible while assigned, whether or not the driver has arrived.
                btn_picked_up.setVisibility(View.VISIBLE);
                rv_end_trip.setVisibility(View.GONE);
                break;
            // With the passenger on board, only the end-trip control remains. The stored record,
            // and with it the kept no-show state, is deleted.
            case Constants.BOOKING_STATUS_CODE_PICKED_UP: // passenger on board
                tv_job_status.setText(getString(R.string.text_job_status_passenger_on_board));
                tv_job_status_description.setText(getString(R.string.text_description_job_pickedup));
                btn_arrived.setVisibility(View.GONE);
                btn_no_show.setVisibility(View.GONE);
                btn_picked_up.setVisibility(View.GONE);
                rv_end_trip.setVisibility(View.VISIBLE);

                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            // Same leaving steps as canceled. The handler null checks here and below guard the
            // poll removal.
            case Constants.BOOKING_STATUS_CODE_NO_SHOW:
                tv_job_status.setText("");

                if (handler != null)
                    handler.removeCallbacks(rGetBookingDetails);

                if (MainActivity.fm != null)
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);

                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            case Constants.BOOKING_STATUS_CODE_COMPLETED:
                tv_job_status.setText("");

                if (handler != null)
                    handler.removeCallbacks(rGetBookingDetails);

                if (MainActivity.fm != null)
                    MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);

                db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
                break;
            // Arrived shows the no-show and picked-up buttons and restarts the countdown. Because
            // every poll reply lands here while the status holds, the removal before posting keeps
            // one chain. A countdown that has already ended just re-enables the button on its
            // first tick.
            case Constants.BOOKING_STATUS_CODE_ARRIVED:
                tv_job_status.setText(getString(R.string.text_job_status_assigned));
                tv_job_status_description.setText(getString(R.string.text_description_job_assigned));
                btn_arrived.setVisibility(View.GONE);
                btn_no_show.setVisibility(View.VISIBLE);
                btn_picked_up.setVisibility(View.VISIBLE);
                rv_end_trip.setVisibility(View.GONE);

                handlerCountdown.removeCallbacks(rNoShowCountdown);
                handlerCountdown.post(rNoShowCountdown);
                break;
            // Any other status code is treated as the end of the job. When MainActivity.fm is null
            // the method returns before the location interval is reset, so the on-job interval
            // stays in effect.
            default:
                tv_job_status.setText("");

                if (handler != null)
                    handler.removeCallbacks(rGetBookingDetails);

                if (MainActivity.fm == null)
                    return;

                MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
                Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
                break;
        }
    }

    /**
     * Long-pressing the end-trip control opens the trip summary with the current booking. A short
     * press does not do this.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == rv_end_trip) {

            // The click handler runs first for the same view, which also hides the soft keyboard.
            rv_end_trip.callOnClick();

            // The screen is switched only while the fragment is attached to an activity and the
            // fragment manager exists. Otherwise the long press is still consumed but nothing else
            // happens.
            if (getActivity() != null && isAdded() && MainActivity.fm != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_booking", currentBooking);
                MainActivity.switchFragment(getActivity().getResources().getString(R.string.fragment_trip_summary), bundle, false);
            }
            // Returning true consumes the long press, so no normal click follows when the finger
            // is lifted.
            return true;
        }
        return false;
    }
}
