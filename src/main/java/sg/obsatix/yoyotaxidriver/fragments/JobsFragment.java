/*
 * Shows a taxi driver's job board and keeps it current by polling the server. A status request
 * runs first. Its reply shows the break screen, hands an open booking to the booking-details
 * screen, or moves on to an incoming-bookings request whose reply fills the job list and the
 * upcoming-advance banner. Nearly all state is static so the Runnables, the static refresh and
 * acceptBooking entry points and MainActivity can reach it. For that reason onCreateView and init
 * must run first: they bind the views, handlers, database and callbacks those static paths
 * dereference. Every HTTP reply arrives in callbackJson, dispatched on a process id. A countdown
 * that drops 1000 ms per tick triggers automatic re-polls, and a second handler checks advance
 * pickup times for reminders.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.Animator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.EmergencyActivity;
import sg.obsatix.yoyotaxidriver.MainActivity;
import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.adapters.JobListAdapter;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.maps.MyLocation;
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

/**
 * Acts as its own click listener, HTTP reply sink and dialog-button sink. onCreateView stores this
 * instance in the static jsonCallback and popupCallback, so replies to requests started from the
 * static Runnables reach the instance created most recently.
 */
public class JobsFragment extends Fragment implements View.OnClickListener, JsonCallback, PopupCallback {
    /**
     * Shared by every static path here and replaced by create() and by each init(). Several
     * branches cast it to Activity to call isFinishing(), so it has to be an Activity context
     * rather than the application context.
     */
    private static Context mContext;
    /**
     * Kept static so onResume can tell, from a non-null value, that onCreateView has already
     * inflated the layout and init can look views up in it again.
     */
    private static View rootView;
    private static AppPreferences appPrefs;
    private static DatabaseHandler db;
    /**
     * Backs the list adapter. init replaces it, and every incoming-bookings reply clears and
     * refills it. A position in it matches the row index sent with that reply's address lookups
     * only until the next reply rebuilds the list.
     */
    private static ArrayList<Job> jobList;
    private DialogOK dialogOK;
    /**
     * Held between calls so a new error dialog is built only when none exists yet or the last one
     * has closed, which stops repeated poll failures from stacking dialogs.
     */
    private static DialogOK dialogError;
    /**
     * Shared by acceptBooking, refresh, the swipe listener and the countdown so that at most one
     * no-internet dialog is up at a time. Each of those paths dismisses it again once connectivity
     * is back.
     */
    private static DialogOK dialogNoInternet;
    /**
     * Lets getCurrentLocation skip building a second location dialog while one is still open.
     */
    private static DialogOK dialogGPS;
    /**
     * Both point at the fragment set up in onCreateView. The static Runnables and refresh pass
     * them to the HTTP tasks and dialogs because they have no instance of their own.
     */
    private static JsonCallback jsonCallback;
    private static PopupCallback popupCallback;
    /**
     * Progress flag passed to the status and incoming-bookings requests. Every assignment in this
     * class sets it to false, so those polls rely on the swipe spinner for feedback.
     */
    private static boolean IS_SHOW_PROGRESS = false;
    /**
     * Written only by getCurrentLocation's callback. refresh, the swipe listener and the countdown
     * declare local variables with the same name and read the last stored location from the
     * database, not from this field.
     */
    public static Location myCurrentLocation;
    private ImageButton btnRefresh;
    /**
     * Each poll step has its own Handler, so removeCallbacks can cancel one pending step without
     * touching the others. Handlers made with the no-argument constructor are bound to the
     * creating thread's looper; init runs from lifecycle callbacks, so the Runnables run where
     * they can update views.
     */
    public static Handler handlerGetDriverStatus;
    public static Handler handlerGetIncomingBooking;
    private static Handler handlerAcceptBooking;
    public static Handler handlerCountdown;
    /**
     * The booking the driver is working on. rGetDriverStatus clears it at the start of every
     * status poll, and startAdvanceBookingCountdown promotes the advance booking into it only
     * while it is null.
     */
    private static Job currentBooking = null;
    /**
     * Non-null while the upcoming-advance banner should show. rAdvanceJobCountdown keeps
     * rescheduling itself only while this holds a booking, and tapping the banner hands it to the
     * advance details screen.
     */
    private static Job advanceBooking = null;
    /**
     * Milliseconds left before the countdown starts the next automatic status poll.
     * rRefreshCountdown lowers it by 1000 per tick, and it is set back to REFRESH_COUNTDOWN_TIME
     * whenever a poll is started.
     */
    private static int refreshCountdownTiming = Constants.REFRESH_COUNTDOWN_TIME; // 30 seconds
    /**
     * Carries the booking id from acceptBooking to rAcceptBooking, since a Runnable takes no
     * arguments. The Runnable reads the field when it runs, not when it is posted, so a second
     * acceptBooking before the first post runs makes both runs send the later id.
     */
    private static String selectedBookingId = "";
    private static RelativeLayout layoutCountdown;
    private ListView lvJobs;
    public static RelativeLayout layoutNoJob;
    public static RelativeLayout layoutReady;
    private static RelativeLayout layoutUpcomingAdvanceJob;
    public static RelativeLayout layoutBreak;
    public static ImageView ivResting01;
    public static ImageView ivResting02;
    public static ImageView ivResting03;
    private ImageView ivNoJob;
    private TextView tvNoJob;
    private TextView tvNoJobDescription;
    private static TextView tvUpcomingAdvanceBookingDescription;
    private static TextView tvUpcomingAdvanceBookingAddress;
    private static TextView tvLabelOn;
    private static TextView tvUpcomingAdvanceBookingDateTime;
    private static TextView tvCountdownTime;
    /**
     * Multiplier for the list fade-in and banner slide-in durations; at its value of 1 both last
     * 500 ms.
     */
    private int animationIndex = 1;
    private JobListAdapter jobListAdapter;
    private static SwipeRefreshLayout refreshLayout;
    private String driverStatus = "";
    private int pageIndex = 0;
    private boolean isLastPage = false;
    /**
     * Non-null while the three-image rest animation should run. updateScreen starts the chain only
     * when this is null. Both updateScreen and onDestroyView stop the chain by removing the three
     * Runnables and setting the field back to null.
     */
    public static Handler animationHandler;

    /**
     * Stores the context statically before any view exists, so the static entry points have one to
     * use. init later overwrites it with the hosting activity.
     */
    public static JobsFragment create(Context context) {
        mContext = context;
        return new JobsFragment();
    }

    /**
     * Static entry point for accepting a booking. It depends on init having run, because
     * handlerAcceptBooking is created there. While offline it only shows the no-internet dialog,
     * and the booking is not queued for later.
     */
    public static void acceptBooking(String bookingId) {
        if (Utils.isConnectedToInternet(mContext) == false) {
            // A new dialog is built only if none exists or the last one has closed, so repeated
            // accept taps while offline show a single dialog.
            if (dialogNoInternet == null || dialogNoInternet.isShowing() == false) {
                dialogNoInternet = new DialogOK(mContext, mContext.getString(R.string.dialog_title_error), mContext.getString(R.string.error_message_no_internet),
                        mContext.getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                dialogNoInternet.show();
            }
        } else {
            if (dialogNoInternet != null && dialogNoInternet.isShowing())
                dialogNoInternet.dismiss();

            // Stored before posting because rAcceptBooking reads the field on the handler's looper
            // at run time.
            selectedBookingId = bookingId;
            handlerAcceptBooking.post(rAcceptBooking);
        }
    }

    /**
     * Starts one status poll: clears currentBooking, shows the spinner, sends the status request
     * and redraws the countdown label. The reply reaches callbackJson as
     * ID_API_POST_GET_DRIVER_STATUS, which then switches screens, shows the break view or posts
     * rGetIncomingBookings.
     */
    public static Runnable rGetDriverStatus = new Runnable() {
        @Override
        public void run() {
            // Cleared first so a booking from an earlier poll cannot block the advance-booking
            // promotion in startAdvanceBookingCountdown while the new status is pending.
            currentBooking = null;

            // Checked first so a poll started by the swipe gesture, where the spinner is already
            // on, leaves it as it is.
            if (!refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(true);

            // Call api GetDriverStatus
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            String url = Constants.API_POST_GET_DRIVER_STATUS + "?Driver_Token=" + appPrefs.getDriverInfo().getToken();
            // The reply arrives in callbackJson tagged with ID_API_POST_GET_DRIVER_STATUS, and
            // jsonCallback routes it to the fragment registered in onCreateView.
            new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_POST_GET_DRIVER_STATUS, IS_SHOW_PROGRESS, false);

            // Shows the countdown as minutes:seconds from milliseconds. The text_left string goes
            // after the time for English and before it otherwise. For 90000 ms, 90000/1000/60 = 1
            // and 90000/1000%60 = 30, so the label reads 1:30. Callers reset
            // refreshCountdownTiming right after posting this Runnable, so by the time it runs the
            // label shows the full countdown.
            if (db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_ENGLISH)
                tvCountdownTime.setText((refreshCountdownTiming / 1000 / 60) + ":" + String.format("%02d", refreshCountdownTiming / 1000 % 60) + " " + mContext.getString(R.string.text_left));
            else
                tvCountdownTime.setText(mContext.getString(R.string.text_left) + " " + (refreshCountdownTiming / 1000 / 60) + ":" + String.format("%02d", refreshCountdownTiming / 1000 % 60));
        }
    };

    /**
     * Sends the incoming-bookings request. Its reply, under ID_API_POST_GET_INCOMING_BOOKING,
     * rebuilds jobList, stops the spinner and updates the advance banner. It is posted only from
     * the status-reply handling in callbackJson.
     */
    public static Runnable rGetIncomingBookings = new Runnable() {
        @Override
        public void run() {
            // Call api GetIncomingBooking

            if (!refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(true);

            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            // Page index and size come from constants, so each poll fetches the same first page
            // and replaces the list instead of appending to it.
            String url = Constants.API_POST_GET_INCOMING_BOOKING + "?Driver_Token=" + appPrefs.getDriverInfo().getToken() + "&Page_Index=" + Constants.DEFAULT_PAGE_INDEX + "&Page_Size=" + Constants.DEFAULT_PAGE_SIZE;
            new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_POST_GET_INCOMING_BOOKING, IS_SHOW_PROGRESS, false);
        }
    };

    /**
     * Sends AcceptBooking for selectedBookingId with the progress flag set. The refresh countdown
     * is stopped first, so an automatic poll cannot rebuild the list while the accept is pending.
     * The accept callback restarts it through refresh() after an advance, failed, empty or
     * unreadable response.
     */
    private static Runnable rAcceptBooking = new Runnable() {
        @Override
        public void run() {
            handlerCountdown.removeCallbacks(rRefreshCountdown); // Stop countdown

            // Call api AcceptBooking
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            // The body is built as a map and serialised with Gson, so both values are quoted and
            // escaped as JSON strings; a token or id that contains quotes still gives valid JSON.
            Map<String, Object> jsonParams = new HashMap<String, Object>();
            jsonParams.put("Driver_Token", appPrefs.getDriverInfo().getToken());
            jsonParams.put("Booking_ID", selectedBookingId);
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without this, Gson writes characters such as <, >, = and & as unicode escapes. With
            // it disabled they are sent literally.
            gsonBuilder.disableHtmlEscaping();
            Gson gsonObject = gsonBuilder.create();
            String jsonObject = gsonObject.toJson(jsonParams, Map.class);

            // The reply is handled in callbackJson under ID_API_POST_ACCEPT_BOOKING, which either
            // opens the booking details or shows the advance banner and calls refresh().
            new HTTPPostAsyncTask(mContext, jsonObject, Constants.API_POST_ACCEPT_BOOKING, jsonCallback, Constants.ID_API_POST_ACCEPT_BOOKING, true, false);
        }
    };

    /**
     * Re-checks the advance booking's pickup time on MainActivity's shared handler every
     * DELAY_COUNTDOWN_CHECKING_ADVANCE_BOOKING ms while advanceBooking is set. When
     * startAdvanceBookingCountdown promotes the booking it clears advanceBooking, but this run
     * still reposts once because the null test came first. The next run finds null and ends the
     * chain.
     */
    public static Runnable rAdvanceJobCountdown = new Runnable() {
        @Override
        public void run() {
            // Removing any pending copy first keeps a single scheduled check even when
            // callbackJson and this Runnable both post it. The handler is created here if
            // MainActivity has none.
            if (MainActivity.advanceJobCountdownHandler != null)
                MainActivity.advanceJobCountdownHandler.removeCallbacks(rAdvanceJobCountdown);
            else
                MainActivity.advanceJobCountdownHandler = new Handler();

            if (advanceBooking != null) {
                startAdvanceBookingCountdown(advanceBooking);

                MainActivity.advanceJobCountdownHandler.postDelayed(rAdvanceJobCountdown, Constants.DELAY_COUNTDOWN_CHECKING_ADVANCE_BOOKING);
            }
        }
    };

    /**
     * First of three Runnables that cycle the rest images: fade in over 1500 ms, then fade out
     * over 1500 ms. The next image is posted 1500 ms after this fade-in starts, so it begins
     * fading in as this one begins fading out. Starts fall at 0, 1.5 s and 3 s, and the first
     * image returns at 4.5 s.
     */
    public static Runnable rAnimationResting01 = new Runnable() {
        @Override
        public void run() {
            // Fade in, then fade out, and start the next image halfway through
            YoYo.with(Techniques.FadeIn)
                    .duration(1500L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            ivResting01.setVisibility(View.VISIBLE);
                            // Scheduling from onAnimationStart means only these posts drive the
                            // chain. Removing the three Runnables from animationHandler stops it
                            // once the fades already running finish.
                            animationHandler.postDelayed(rAnimationResting02, 1500L);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The fade-out is chained in onAnimationEnd, so it starts only after
                            // the image is fully shown.
                            YoYo.with(Techniques.FadeOut)
                                    .duration(1500L)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            // Set to GONE after fading, so the image stays hidden
                                            // until its next FadeIn makes it visible again.
                                            ivResting01.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }
                                    })
                                    .playOn(ivResting01);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }
                    })
                    .playOn(ivResting01);
        }
    };

    /**
     * Second image of the rest cycle, with the same timings as rAnimationResting01; it hands on to
     * rAnimationResting03.
     */
    public static Runnable rAnimationResting02 = new Runnable() {
        @Override
        public void run() {
            // Fade in, then fade out, and start the next image halfway through
            YoYo.with(Techniques.FadeIn)
                    .duration(1500L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            ivResting02.setVisibility(View.VISIBLE);
                            animationHandler.postDelayed(rAnimationResting03, 1500L);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            YoYo.with(Techniques.FadeOut)
                                    .duration(1500L)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            ivResting02.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }
                                    })
                                    .playOn(ivResting02);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }
                    })
                    .playOn(ivResting02);
        }
    };

    /**
     * Last image of the rest cycle. It posts rAnimationResting01, closing the loop, so the three
     * images repeat until animationHandler's callbacks are removed.
     */
    public static Runnable rAnimationResting03 = new Runnable() {
        @Override
        public void run() {
            // Fade in, then fade out, and start the first image again halfway through
            YoYo.with(Techniques.FadeIn)
                    .duration(1500L)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            ivResting03.setVisibility(View.VISIBLE);
                            animationHandler.postDelayed(rAnimationResting01, 1500L);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            YoYo.with(Techniques.FadeOut)
                                    .duration(1500L)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            ivResting03.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                        }
                                    })
                                    .playOn(ivResting03);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }
                    })
                    .playOn(ivResting03);
        }
    };

    /**
     * One tick of the auto-refresh countdown. While time remains it subtracts 1000 ms and redraws
     * the label. At zero it starts a status poll and resets the time, but only when online with a
     * stored non-zero location. In both cases it reposts itself after DELAY_COUNTDOWN_CHECKING, so
     * the label follows real seconds only when that delay equals 1000 ms.
     */
    public static Runnable rRefreshCountdown = new Runnable() {
        @Override
        public void run() {
            // Removing itself first keeps a single pending tick even when refresh() or the swipe
            // listener have also posted it.
            handlerCountdown.removeCallbacks(rRefreshCountdown); // Stop countdown

            if (refreshCountdownTiming > 0) {
                // Example: starting from 30000, one tick gives 29000, shown as 0:29. After 30
                // ticks the value is 0, and the next tick takes the else branch.
                refreshCountdownTiming = refreshCountdownTiming - 1000;
                if (db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_ENGLISH)
                    tvCountdownTime.setText((refreshCountdownTiming / 1000 / 60) + ":" + String.format("%02d", refreshCountdownTiming / 1000 % 60) + " " + mContext.getString(R.string.text_left));
                else
                    tvCountdownTime.setText(mContext.getString(R.string.text_left) + " " + (refreshCountdownTiming / 1000 / 60) + ":" + String.format("%02d", refreshCountdownTiming / 1000 % 60));

                if (Constants.DEBUG_MODE)
                    Log.d("YoYoTaxiDriver", "refreshCountdownTiming: " + refreshCountdownTiming);
            } else {
                // Re-start/refresh the handler
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog branch needs both no connection and a live activity. In every
                        // other case, including a finishing activity, the poll start below is
                        // attempted.
                        if (Utils.isConnectedToInternet(mContext) == false && ((Activity) mContext).isFinishing() == false) {
                            if (dialogNoInternet == null || dialogNoInternet.isShowing() == false) {
                                dialogNoInternet = new DialogOK(mContext, mContext.getString(R.string.dialog_title_error), mContext.getString(R.string.error_message_no_internet),
                                        mContext.getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                                dialogNoInternet.show();
                            }
                        } else {
                            if (dialogNoInternet != null && dialogNoInternet.isShowing())
                                dialogNoInternet.dismiss();

                            // Check if myCurrentLocation is null or empty
                            Location myCurrentLocation = db.getMyLastLocationByDriverToken(appPrefs.getDriverInfo().getToken());
                            // A null location, or one with zero latitude or longitude, counts as
                            // unknown. The poll is then skipped and the timing stays at 0, so the
                            // next tick retries. This path does not check the resting flag the way
                            // the swipe listener does.
                            if (myCurrentLocation != null && myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {
                                IS_SHOW_PROGRESS = false;
                                if (handlerGetDriverStatus == null)
                                    handlerGetDriverStatus = new Handler();
                                else
                                    handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);

                                // Posted before the reset below, but the Runnable runs later, so
                                // its label shows the reset value.
                                handlerGetDriverStatus.post(rGetDriverStatus);
                                refreshCountdownTiming = Constants.REFRESH_COUNTDOWN_TIME;
                            }
                        }
                    }
                });

            }

            // Reposting at the end keeps the countdown running in both branches until a screen
            // switch, the banner tap or rAcceptBooking removes it.
            handlerCountdown.postDelayed(rRefreshCountdown, Constants.DELAY_COUNTDOWN_CHECKING);
        }
    };

    /**
     * Inflates the layout, registers this instance as the static reply and dialog callback, then
     * runs init, which also starts the first poll.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utils.updateActionBar(getActivity(), getString(R.string.title_yoyo_taxi), true, false, true, null);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_jobs, container, false);
        // Assigned before init because init calls refresh(), whose Runnables pass jsonCallback and
        // popupCallback to the requests and dialogs.
        jsonCallback = this;
        popupCallback = this;

        init(getActivity());

        return rootView;
    }

    /**
     * Binds views and shared helpers and starts polling. It runs from both onCreateView and
     * onResume, so on first display it runs twice. Shared helpers survive through their null
     * checks, while jobList, the adapter, the listeners and all view references are replaced each
     * time.
     */
    public void init(Context context) {
        // Replaced on each call so static code uses the current hosting activity rather than the
        // context given to create().
        mContext = context;
        if (appPrefs == null)
            appPrefs = new AppPreferences(mContext);

        if (db == null)
            db = new DatabaseHandler(mContext);

        if (handlerGetDriverStatus == null)
            handlerGetDriverStatus = new Handler();

        if (handlerGetIncomingBooking == null)
            handlerGetIncomingBooking = new Handler();

        if (handlerAcceptBooking == null)
            handlerAcceptBooking = new Handler();

        if (handlerCountdown == null)
            handlerCountdown = new Handler();

        if (MainActivity.advanceJobCountdownHandler == null)
            MainActivity.advanceJobCountdownHandler = new Handler();

        // A new list on each call. The adapter created below wraps this instance, and the
        // incoming-bookings reply fills it later.
        jobList = new ArrayList<Job>();

        // Writes a shared constant, so any other code that reads LOCATION_UPDATE_INTERVAL sees the
        // no-job interval after this screen is set up.
        Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB; // Location update interval: 30 seconds

        layoutNoJob = (RelativeLayout) rootView.findViewById(R.id.layout_no_job);
        ivNoJob = (ImageView) rootView.findViewById(R.id.iv_no_job);
        tvNoJob = (TextView) rootView.findViewById(R.id.tv_no_job);
        tvNoJob.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
        tvNoJobDescription = (TextView) rootView.findViewById(R.id.tv_no_job_description);
        tvNoJobDescription.setTypeface(Utils.getFontAvenirLight(getActivity()));
        layoutReady = (RelativeLayout) rootView.findViewById(R.id.layout_ready);
        layoutUpcomingAdvanceJob = (RelativeLayout) rootView.findViewById(R.id.layout_upcoming_advance_job);
        tvUpcomingAdvanceBookingDescription = (TextView) rootView.findViewById(R.id.tv_upcoming_advance_booking_description);
        tvUpcomingAdvanceBookingDescription.setTypeface(Utils.getFontAvenirLight(mContext));
        tvUpcomingAdvanceBookingAddress = (TextView) rootView.findViewById(R.id.tv_upcoming_advance_booking_address);
        tvUpcomingAdvanceBookingAddress.setTypeface(Utils.getFontAvenirHeavy(mContext));
        tvLabelOn = (TextView) rootView.findViewById(R.id.tv_label_on);
        tvLabelOn.setTypeface(Utils.getFontAvenirLight(mContext));
        tvUpcomingAdvanceBookingDateTime = (TextView) rootView.findViewById(R.id.tv_upcoming_advance_booking_date_time);
        tvUpcomingAdvanceBookingDateTime.setTypeface(Utils.getFontAvenirHeavy(mContext));
        layoutCountdown = (RelativeLayout) rootView.findViewById(R.id.layout_countdown);
        tvCountdownTime = (TextView) rootView.findViewById(R.id.tv_countdown_time);
        tvCountdownTime.setTypeface(Utils.getFontAvenirLight(mContext));
        btnRefresh = (ImageButton) rootView.findViewById(R.id.btn_refresh);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        lvJobs = (ListView) rootView.findViewById(R.id.lv_jobs);
        layoutBreak = (RelativeLayout) rootView.findViewById(R.id.layout_break);
        ivResting01 = (ImageView) rootView.findViewById(R.id.iv_resting_01);
        ivResting02 = (ImageView) rootView.findViewById(R.id.iv_resting_02);
        ivResting03 = (ImageView) rootView.findViewById(R.id.iv_resting_03);

        // Hidden until an incoming-bookings or accept reply reports an advance booking; tapping it
        // then opens that booking's details.
        layoutUpcomingAdvanceJob.setVisibility(View.GONE);
        layoutUpcomingAdvanceJob.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        // Pull-to-refresh repeats the connectivity check from refresh(), but it skips the poll
        // when no usable location is stored or the driver is resting.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While offline, at most one no-internet dialog is shown and no poll starts.
                if (Utils.isConnectedToInternet(mContext) == false) {
                    if (dialogNoInternet == null || dialogNoInternet.isShowing() == false) {
                        dialogNoInternet = new DialogOK(mContext, mContext.getString(R.string.dialog_title_error), mContext.getString(R.string.error_message_no_internet),
                                getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                        dialogNoInternet.show();
                    }
                } else {
                    if (dialogNoInternet != null && dialogNoInternet.isShowing())
                        dialogNoInternet.dismiss();

                    // Check if myCurrentLocation is null or empty
                    Location myCurrentLocation = db.getMyLastLocationByDriverToken(appPrefs.getDriverInfo().getToken());
                    // Zero latitude or longitude counts as no location, so a driver without a
                    // stored fix cannot start a poll by swiping.
                    if (myCurrentLocation != null && myCurrentLocation.getLatitude() != 0 && myCurrentLocation.getLongitude() != 0) {
                        // A resting driver gets no poll from the swipe, because the break layout
                        // is shown instead of the job list.
                        if (appPrefs.getIsResting() == false) {
                            IS_SHOW_PROGRESS = false;
                            if (handlerGetDriverStatus == null)
                                handlerGetDriverStatus = new Handler();
                            else
                                handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);

                            // Removing before posting leaves one pending status poll even when
                            // swipes come in quick succession.
                            handlerGetDriverStatus.post(rGetDriverStatus);

                            refreshCountdownTiming = Constants.REFRESH_COUNTDOWN_TIME; // Reset countdown timing
                            // The countdown restarts from the top, so the next automatic poll
                            // comes a full period after this manual one.
                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                            handlerCountdown.post(rRefreshCountdown);
                        }
                    }
                }
            }
        });

        // On KitKat and later the root view gets top padding equal to the screen height divided by
        // the tablet or phone ratio, using integer division. Earlier versions get no added
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = Utils.getScreenHeight(getActivity());

            boolean isTabletSize = getResources().getBoolean(R.bool.is_tablet);
            if (isTabletSize)
                rootView.setPadding(0, height / Constants.RATIO_TABLET_SCREEN, 0, 0);
            else
                rootView.setPadding(0, height / Constants.RATIO_PHONE_SCREEN, 0, 0);
        }

        // A new adapter over the new jobList. The incoming reply replaces it again after filling
        // the list.
        jobListAdapter = new JobListAdapter(getActivity(), R.layout.row_job, jobList);
        lvJobs.setAdapter(jobListAdapter);
        YoYo.with(Techniques.FadeIn)
                .duration(animationIndex * 500)
                .playOn(lvJobs);

        // refresh() only posts its work to refreshLayout, so the first poll starts after init has
        // returned.
        refresh();

        // Guarded by isAdded() because updateScreen calls getString and getResources, which need
        // the fragment to be attached to an activity.
        if (isAdded())
            updateScreen();

        // When the stored emergency status is set, the emergency screen is started and the host
        // activity finishes. refresh() has already posted its work by then.
        if (appPrefs.getEmergencyStatus() == true) {
            Intent intent = new Intent(getActivity(), EmergencyActivity.class);
            this.startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Asks MyLocation for a fix and stores the result in the database under the driver token,
     * where refresh, the swipe listener and the countdown look it up. If getLocation returns false
     * and the activity is still running, one location dialog is shown.
     */
    public static void getCurrentLocation() {
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(Location location) {
                // Got the location!
                myCurrentLocation = location;
                // A null result leaves the field null and stores nothing, so the previously stored
                // location stays in use.
                if (myCurrentLocation == null) {
                } else {
                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLatitude(): " + myCurrentLocation.getLatitude());

                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLongitude(): " + myCurrentLocation.getLongitude());

                    // Keyed by driver token, so each lookup by token reads back only that driver's
                    // last position.
                    db.addMyLastLocation(appPrefs.getDriverInfo().getToken(), myCurrentLocation);
                }
            }
        };
        MyLocation myLocation = new MyLocation();
        // The dialog is skipped while the activity is finishing, so no dialog is opened on a
        // closing window.
        if (!myLocation.getLocation(mContext, locationResult) && !((Activity) mContext).isFinishing()) {
            if (dialogGPS == null || dialogGPS.isShowing() == false) {
                dialogGPS = new DialogOK(mContext, mContext.getString(R.string.dialog_title_no_location), mContext.getString(R.string.alert_message_no_gps_detected),
                        mContext.getString(R.string.btn_ok), Constants.POPUP_SWITCH_ON_GPS, popupCallback);
                dialogGPS.show();
            }
        }
    }

    /**
     * Stops the rest animation chain when the view goes away. The poll and countdown handlers are
     * left running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animationHandler != null) {
            animationHandler.removeCallbacks(rAnimationResting01);
            animationHandler.removeCallbacks(rAnimationResting02);
            animationHandler.removeCallbacks(rAnimationResting03);
            animationHandler = null;
        }
    }

    /**
     * Re-runs init on return to the fragment so the views, the list and the poll cycle are
     * rebuilt. On first display rootView was just set in onCreateView, so init runs a second time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            init(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Handles the advance banner and the refresh button; any other view sent here does nothing.
     */
    @Override
    public void onClick(View v) {
        Utils.hideSoftKeyboard(getActivity());

        if (v == layoutUpcomingAdvanceJob) {
            // Clears any pending advance reminder before the booking opens.
            MainActivity.removeReminder();

            // Runs only when MainActivity's fragment manager exists. The four polls are cancelled
            // first, so none of them starts a request after the advance details open.
            if (MainActivity.fm != null) {
                if (handlerCountdown != null)
                    handlerCountdown.removeCallbacks(rRefreshCountdown);
                if (handlerAcceptBooking != null)
                    handlerAcceptBooking.removeCallbacks(rAcceptBooking);
                if (handlerGetDriverStatus != null)
                    handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);
                if (handlerGetIncomingBooking != null)
                    handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                Bundle bundle = new Bundle();
                bundle.putSerializable("advance_booking", advanceBooking);
                MainActivity.switchFragment(getString(R.string.fragment_advance_booking_details), bundle, true);
            }
        } else if (v == btnRefresh) {
            // Same restart path as pull-to-refresh, except that refresh() also polls when no
            // location is stored.
            refresh();
        }
    }

    /** Called with the result of an HTTP request */
    @Override
    public void callbackJson(String result, int processId, int index) {
        // Status reply. Apart from a break status, an open booking_info or an invalid-token error,
        // every outcome here posts rGetIncomingBookings and calls MainActivity.checkVersion. That
        // includes empty or unparsable replies, and it keeps the poll chain going.
        if (processId == Constants.ID_API_POST_GET_DRIVER_STATUS) {
            // An empty result also comes from jsonError, so a failed status request still moves on
            // to the incoming-bookings request.
            if (result == null || result.equalsIgnoreCase("")) {
                if (handlerGetIncomingBooking == null)
                    handlerGetIncomingBooking = new Handler();
                else
                    handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                handlerGetIncomingBooking.post(rGetIncomingBookings);
                MainActivity.checkVersion();
                return;
            }

            try {
                // A malformed body throws JSONException here and goes to the catch that continues
                // with the incoming-bookings request.
                JSONObject jsonObj = new JSONObject(result);

                // Error Code
                int errorCode = 0;
                // error_code stays 0 when it is missing or the literal null. getInt throws for
                // non-numeric text, and the catch handles that.
                if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null"))
                    errorCode = jsonObj.getInt("error_code");

                // Error Message
                List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
                // For a nested object, getString returns its JSON text, so the leading-brace test
                // tells an object from a null or a plain string. A missing message leaves the list
                // empty.
                if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                    JSONObject messageObj = jsonObj.getJSONObject("message");
                    if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                        JSONArray messageArray = messageObj.getJSONArray("language");
                        // Messages are kept in server order. Later code picks one by the selected
                        // language id minus one, so language id 2 reads element 1.
                        for (int i = 0; i < messageArray.length(); i++) {
                            JSONObject msgObj = messageArray.getJSONObject(i);

                            ErrorMessage errorMessage = new ErrorMessage();
                            // Code
                            String code = (msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "";
                            errorMessage.setCode(code);

                            // Message
                            String message = (msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "";
                            errorMessage.setMessage(message);

                            messageList.add(errorMessage);
                        }
                    }
                }

                if (Constants.DEBUG_MODE)
                    Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                // A success needs a data object to go further. Without one the code falls through
                // to the incoming-bookings request.
                if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                    if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        // Driver Status
                        driverStatus = (dataObj.has("driver_status") && !dataObj.getString("driver_status").equalsIgnoreCase("null")) ? dataObj.getString("driver_status") : "";

                        // On break the chain stops here and no incoming-bookings request is
                        // posted. The countdown is not stopped, so when it reaches zero it starts
                        // another status poll.
                        if (driverStatus.equalsIgnoreCase(Constants.DRIVER_STATUS_BREAK)) {
                            // Saved before updateScreen so that call switches to the break layout
                            // and starts the rest animation.
                            appPrefs.setIsResting(true);
                            // The poll ends here, without the incoming list, so its spinner stops.
                            refreshLayout.setRefreshing(false);

                            if (isAdded()) {
                                updateScreen();

                                // the action bar's break item is prepared again from the resting flag
                                getActivity().invalidateOptionsMenu();
                            }

                            MainActivity.checkVersion();
                        } else {
                            // Cleared before updateScreen so the break layout and its animation
                            // are taken down.
                            appPrefs.setIsResting(false);

                            if (isAdded())
                                updateScreen();

                            // An open booking_info means the driver already has a booking. It is
                            // parsed into currentBooking, and the details screen opens instead of
                            // the job list.
                            if (dataObj.has("booking_info") && dataObj.getString("booking_info").startsWith("{")) {
                                JSONObject bookingObject = dataObj.getJSONObject("booking_info");
                                // Every field below follows the same rule: it is read only when
                                // the key exists and its text is not null in any letter case, and
                                // otherwise it becomes an empty string, 0 or false.
                                currentBooking = new Job();
                                // Booking Id
                                String bookingId = (bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null")) ? bookingObject.getString("booking_id") : "";
                                currentBooking.setBookingId(bookingId);
                                // Booking No
                                String bookingNo = (bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null")) ? bookingObject.getString("booking_no") : "";
                                currentBooking.setBookingNo(bookingNo);
                                // Booking Date
                                String bookingDate = (bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null")) ? bookingObject.getString("booking_date") : "";
                                currentBooking.setBookingDate(bookingDate);
                                // Place Id From
                                String placeIDFrom = (bookingObject.has("placeid_from") && !bookingObject.getString("placeid_from").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_from") : "";
                                currentBooking.setPlaceIDFrom(placeIDFrom);
                                // Booking From
                                String bookingFrom = (bookingObject.has("booking_from") && !bookingObject.getString("booking_from").equalsIgnoreCase("null")) ? bookingObject.getString("booking_from") : "";
                                currentBooking.setBookingFrom(bookingFrom);
                                // Booking From Latitude
                                double bookingFromLat = (bookingObject.has("booking_from_lat") && !bookingObject.getString("booking_from_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_lat") : 0;
                                currentBooking.setBookingFromLat(bookingFromLat);
                                // Booking From Longitude
                                double bookingFromLong = (bookingObject.has("booking_from_long") && !bookingObject.getString("booking_from_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_long") : 0;
                                currentBooking.setBookingFromLong(bookingFromLong);
                                // Place Id To
                                String placeIDTo = (bookingObject.has("placeid_to") && !bookingObject.getString("placeid_to").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_to") : "";
                                currentBooking.setPlaceIDTo(placeIDTo);
                                // Booking To
                                String bookingTo = (bookingObject.has("booking_to") && !bookingObject.getString("booking_to").equalsIgnoreCase("null")) ? bookingObject.getString("booking_to") : "";
                                currentBooking.setBookingTo(bookingTo);
                                // Booking To Latitude
                                double bookingToLat = (bookingObject.has("booking_to_lat") && !bookingObject.getString("booking_to_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_lat") : 0;
                                currentBooking.setBookingToLat(bookingToLat);
                                // Booking To Longitude
                                double bookingToLong = (bookingObject.has("booking_to_long") && !bookingObject.getString("booking_to_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_long") : 0;
                                currentBooking.setBookingToLong(bookingToLong);
                                // Booking Note
                                String bookingNote = (bookingObject.has("booking_note") && !bookingObject.getString("booking_note").equalsIgnoreCase("null")) ? bookingObject.getString("booking_note") : "";
                                currentBooking.setBookingNote(bookingNote);
                                // Booking PickUp
                                String bookingPickUp = (bookingObject.has("booking_pick_up") && !bookingObject.getString("booking_pick_up").equalsIgnoreCase("null")) ? bookingObject.getString("booking_pick_up") : "";
                                currentBooking.setBookingPickUp(bookingPickUp);
                                // Booking Reason
                                String bookingReason = (bookingObject.has("booking_reason") && !bookingObject.getString("booking_reason").equalsIgnoreCase("null")) ? bookingObject.getString("booking_reason") : "";
                                currentBooking.setBookingReason(bookingReason);
                                // Booking Comment
                                String bookingComment = (bookingObject.has("booking_comment") && !bookingObject.getString("booking_comment").equalsIgnoreCase("null")) ? bookingObject.getString("booking_comment") : "";
                                currentBooking.setBookingComment(bookingComment);
                                // Booking Status
                                String bookingStatus = (bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null")) ? bookingObject.getString("booking_status") : "";
                                currentBooking.setBookingStatus(bookingStatus);
                                // Booking Status Value
                                int bookingStatusValue = (bookingObject.has("booking_status_value") && !bookingObject.getString("booking_status_value").equalsIgnoreCase("null")) ? bookingObject.getInt("booking_status_value") : 0;
                                currentBooking.setBookingStatusValue(bookingStatusValue);
                                // Pay With McPayment
                                boolean payWithMcPayment = (bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null")) ? bookingObject.getBoolean("pay_with_mcpayment") : false;
                                currentBooking.setPayWithMcpayment(payWithMcPayment);
                                // McPayment Status
                                boolean mcPaymentStatus = (bookingObject.has("mcpayment_status") && !bookingObject.getString("mcpayment_status").equalsIgnoreCase("null")) ? bookingObject.getBoolean("mcpayment_status") : false;
                                currentBooking.setMcpaymentStatus(mcPaymentStatus);
                                // Estimated Fare
                                double estimatedFare = (bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null")) ? bookingObject.getDouble("estimated_fare") : 0;
                                currentBooking.setEstimatedFare(estimatedFare);
                                // Booking Fee
                                double bookingFee = (bookingObject.has("booking_fee") && !bookingObject.getString("booking_fee").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_fee") : 0;
                                currentBooking.setBookingFee(bookingFee);
                                // Extra Amount
                                double extraAmount = (bookingObject.has("extra_amount") && !bookingObject.getString("extra_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("extra_amount") : 0;
                                currentBooking.setExtraAmount(extraAmount);
                                // Tips Amount
                                double tipsAmount = (bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("tips_amount") : 0;
                                currentBooking.setTipsAmount(tipsAmount);
                                // Total Amount
                                double totalAmount = (bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount") : 0;
                                currentBooking.setTotalAmount(totalAmount);
                                // Total Amount After Discount
                                double totalAmountAfterDiscount = (bookingObject.has("total_amount_after_discount") && !bookingObject.getString("total_amount_after_discount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount_after_discount") : 0;
                                currentBooking.setTotalAmountAfterDiscount(totalAmountAfterDiscount);
                                // Pick Up On
                                String pickupOn = (bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? bookingObject.getString("pickup_on") : "";
                                currentBooking.setPickupOn(pickupOn);
                                // Booking Type
                                String bookingType = (bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null")) ? bookingObject.getString("booking_type") : "";
                                currentBooking.setBookingType(bookingType);
                                // McPayment Message
                                String mcPaymentMessage = (bookingObject.has("mcpayment_message") && !bookingObject.getString("mcpayment_message").equalsIgnoreCase("null")) ? bookingObject.getString("mcpayment_message") : "";
                                currentBooking.setMcpaymentMessage(mcPaymentMessage);
                                // Time Out
                                int timeOut = (bookingObject.has("time_out") && !bookingObject.getString("time_out").equalsIgnoreCase("null")) ? bookingObject.getInt("time_out") : 0;
                                currentBooking.setTimeOut(timeOut);
                                // Tunnel Name
                                String tunnelName = (bookingObject.has("tunnel_name") && !bookingObject.getString("tunnel_name").equalsIgnoreCase("null")) ? bookingObject.getString("tunnel_name") : "";
                                currentBooking.setTunnelName(tunnelName);

                                // Customer Info
                                if (bookingObject.has("customer_info") && bookingObject.getString("customer_info").startsWith("{")) {
                                    // Customer details are attached only when customer_info is an
                                    // object; otherwise no customer is set on the booking. The
                                    // promotion block below follows the same rule.
                                    JSONObject customerObject = bookingObject.getJSONObject("customer_info");
                                    Customer customer = new Customer();
                                    // Full Name
                                    String fullName = (customerObject.has("customer_full_name") && !customerObject.getString("customer_full_name").equalsIgnoreCase("null")) ? customerObject.getString("customer_full_name") : "";
                                    customer.setFullName(fullName);
                                    // Photo
                                    String photoUrl = (customerObject.has("customer_photo") && !customerObject.getString("customer_photo").equalsIgnoreCase("null")) ? customerObject.getString("customer_photo") : "";
                                    customer.setPhotoUrl(photoUrl);
                                    // Mobile
                                    String mobile = (customerObject.has("customer_mobile") && !customerObject.getString("customer_mobile").equalsIgnoreCase("null")) ? customerObject.getString("customer_mobile") : "";
                                    customer.setMobile(mobile);
                                    // Email
                                    String email = (customerObject.has("customer_email") && !customerObject.getString("customer_email").equalsIgnoreCase("null")) ? customerObject.getString("customer_email") : "";
                                    customer.setEmail(email);

                                    currentBooking.setCustomer(customer);
                                }

                                // Promotion Info
                                if (bookingObject.has("promotion_info") && bookingObject.getString("promotion_info").startsWith("{")) {
                                    JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
                                    Promotion promotion = new Promotion();
                                    // Title
                                    String title = (promotionInfoObject.has("promo_title") && !promotionInfoObject.getString("promo_title").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_title") : "";
                                    promotion.setTitle(title);
                                    // Description
                                    String desc = (promotionInfoObject.has("promo_desc") && !promotionInfoObject.getString("promo_desc").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_desc") : "";
                                    promotion.setDesc(desc);
                                    // Amount
                                    double amount = (promotionInfoObject.has("promo_amount") && !promotionInfoObject.getString("promo_amount").equalsIgnoreCase("null")) ? promotionInfoObject.getDouble("promo_amount") : 0;
                                    promotion.setAmount(amount);
                                    // Type
                                    String promoType = (promotionInfoObject.has("promo_type") && !promotionInfoObject.getString("promo_type").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_type") : "";
                                    promotion.setType(promoType);

                                    currentBooking.setPromotion(promotion);
                                }

                                // The spinner is stopped here because the incoming-bookings
                                // request, whose reply normally stops it, will not be sent.
                                refreshLayout.setRefreshing(false);
                                // Show booking details screen
                                if (MainActivity.fm != null) {
                                    // All four polls are removed before the switch, so none of
                                    // them starts a new request once the details screen is up.
                                    if (handlerCountdown != null)
                                        handlerCountdown.removeCallbacks(rRefreshCountdown);
                                    if (handlerAcceptBooking != null)
                                        handlerAcceptBooking.removeCallbacks(rAcceptBooking);
                                    if (handlerGetDriverStatus != null)
                                        handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);
                                    if (handlerGetIncomingBooking != null)
                                        handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                                    // This flag is set to false on this path only, not on the
                                    // other switches to booking details.
                                    Constants.isShowActionRest = false;
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("current_booking", currentBooking);
                                    // The booking travels only in the bundle under
                                    // current_booking. Unlike on the accept path, it is not
                                    // written to the database here.
                                    MainActivity.switchFragment(getString(R.string.fragment_booking_details), bundle, false);
                                }
                            } else {
                                // No booking_info means the incoming bookings are fetched next,
                                // and the spinner stays on until that reply arrives.
                                if (handlerGetIncomingBooking == null)
                                    handlerGetIncomingBooking = new Handler();
                                else
                                    handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                                handlerGetIncomingBooking.post(rGetIncomingBookings);
                                MainActivity.checkVersion();
                            }
                        }
                    } else {
                        if (handlerGetIncomingBooking == null)
                            handlerGetIncomingBooking = new Handler();
                        else
                            handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                        handlerGetIncomingBooking.post(rGetIncomingBookings);
                        MainActivity.checkVersion();
                    }
                } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                    // An invalid token shows its dialog and ends the chain. The dialog's button
                    // reaches callBackPopup, which logs out and finishes the activity.
                    if (((Activity) mContext).isFinishing() == false) {
                        // A new dialog is built when none exists yet, or when the last one has
                        // closed and the reply carried messages.
                        if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                            // The message is chosen by position: language id 1 reads element 0, so
                            // the server's message list has to follow language-id order.
                            dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                    getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                            dialogError.show();
                        }
                    }
                } else {
                    // Other error codes show the server message but still fetch incoming bookings,
                    // so a failed status does not stop the list from updating.
                    if (((Activity) mContext).isFinishing() == false) {
                        if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                    getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                            dialogError.show();
                        }
                    }

                    if (handlerGetIncomingBooking == null)
                        handlerGetIncomingBooking = new Handler();
                    else
                        handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                    handlerGetIncomingBooking.post(rGetIncomingBookings);
                    MainActivity.checkVersion();
                }
            } catch (JSONException e) {
                // A parse failure is logged in debug mode only and is then treated like an empty
                // reply.
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                }

                if (handlerGetIncomingBooking == null)
                    handlerGetIncomingBooking = new Handler();
                else
                    handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                handlerGetIncomingBooking.post(rGetIncomingBookings);
                MainActivity.checkVersion();
            } catch (Exception e) {
                // Any other runtime failure while handling the reply takes the same recovery path
                // to the incoming-bookings request.
                if (Constants.DEBUG_MODE) {
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                }

                if (handlerGetIncomingBooking == null)
                    handlerGetIncomingBooking = new Handler();
                else
                    handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                handlerGetIncomingBooking.post(rGetIncomingBookings);
                MainActivity.checkVersion();
            }
        } else if (processId == Constants.ID_API_POST_GET_INCOMING_BOOKING) {
            // Incoming-bookings reply. The spinner is stopped and the list cleared before parsing,
            // so an empty, failed or error reply ends with an empty list and the no-job view.
            refreshLayout.setRefreshing(false);
            jobList.clear();

            // Parsing runs only for a non-empty reply. The screen update and adapter reset at the
            // end run in every case.
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Error Code
                    int errorCode = 0;
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null"))
                        errorCode = jsonObj.getInt("error_code");

                    // Error Message
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");
                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);

                                ErrorMessage errorMessage = new ErrorMessage();
                                // Code
                                String code = (msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "";
                                errorMessage.setCode(code);

                                // Message
                                String message = (msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "";
                                errorMessage.setMessage(message);

                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            // Page Index
                            pageIndex = (dataObj.has("page_index") && !dataObj.getString("page_index").equalsIgnoreCase("null")) ? dataObj.getInt("page_index") : 0;

                            // Is Last Page
                            isLastPage = (dataObj.has("is_last_page") && !dataObj.getString("is_last_page").equalsIgnoreCase("null")) ? dataObj.getBoolean("is_last_page") : false;

                            // Incoming Booking
                            if (dataObj.has("incoming_booking") && dataObj.getString("incoming_booking").startsWith("[")) {
                                // Each array entry becomes a Job appended in array order, so entry
                                // i is row i, and the address lookups carry i to find that row
                                // again.
                                JSONArray incomingBookingArray = dataObj.getJSONArray("incoming_booking");
                                if (Constants.DEBUG_MODE)
                                    Log.d("YoYoTaxiDriver", "incomingBookingArray.length(): " + incomingBookingArray.length());

                                for (int i = 0; i < incomingBookingArray.length(); i++) {
                                    JSONObject bookingObject = incomingBookingArray.getJSONObject(i);
                                    Job booking = new Job();
                                    // Booking Id
                                    String bookingId = (bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null")) ? bookingObject.getString("booking_id") : "";
                                    booking.setBookingId(bookingId);
                                    // Booking No
                                    String bookingNo = (bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null")) ? bookingObject.getString("booking_no") : "";
                                    booking.setBookingNo(bookingNo);
                                    // Booking Status
                                    String bookingStatus = (bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null")) ? bookingObject.getString("booking_status") : "";
                                    booking.setBookingStatus(bookingStatus);
                                    // Booking Status Value
                                    int bookingStatusValue = (bookingObject.has("booking_status_value") && !bookingObject.getString("booking_status_value").equalsIgnoreCase("null")) ? bookingObject.getInt("booking_status_value") : 0;
                                    booking.setBookingStatusValue(bookingStatusValue);
                                    // Booking Date
                                    String bookingDate = (bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null")) ? bookingObject.getString("booking_date") : "";
                                    booking.setBookingDate(bookingDate);
                                    // Place Id From
                                    String placeIDFrom = (bookingObject.has("placeid_from") && !bookingObject.getString("placeid_from").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_from") : "";
                                    booking.setPlaceIDFrom(placeIDFrom);
                                    // Booking From
                                    String bookingFrom = (bookingObject.has("booking_from") && !bookingObject.getString("booking_from").equalsIgnoreCase("null")) ? bookingObject.getString("booking_from") : "";
                                    booking.setBookingFrom(bookingFrom);
                                    // Booking To
                                    String bookingTo = (bookingObject.has("booking_to") && !bookingObject.getString("booking_to").equalsIgnoreCase("null")) ? bookingObject.getString("booking_to") : "";
                                    booking.setBookingTo(bookingTo);
                                    // Booking From Latitude
                                    double bookingFromLat = (bookingObject.has("booking_from_lat") && !bookingObject.getString("booking_from_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_lat") : 0;
                                    booking.setBookingFromLat(bookingFromLat);
                                    // Booking From Longitude
                                    double bookingFromLong = (bookingObject.has("booking_from_long") && !bookingObject.getString("booking_from_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_long") : 0;
                                    booking.setBookingFromLong(bookingFromLong);
                                    // Place Id To
                                    String placeIDTo = (bookingObject.has("placeid_to") && !bookingObject.getString("placeid_to").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_to") : "";
                                    booking.setPlaceIDTo(placeIDTo);
                                    // Booking To Latitude
                                    double bookingToLat = (bookingObject.has("booking_to_lat") && !bookingObject.getString("booking_to_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_lat") : 0;
                                    booking.setBookingToLat(bookingToLat);
                                    // Booking To Longitude
                                    double bookingToLong = (bookingObject.has("booking_to_long") && !bookingObject.getString("booking_to_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_long") : 0;
                                    booking.setBookingToLong(bookingToLong);
                                    // Booking Note
                                    String bookingNote = (bookingObject.has("booking_note") && !bookingObject.getString("booking_note").equalsIgnoreCase("null")) ? bookingObject.getString("booking_note") : "";
                                    booking.setBookingNote(bookingNote);
                                    // Booking Type
                                    String bookingType = (bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null")) ? bookingObject.getString("booking_type") : "";
                                    booking.setBookingType(bookingType);
                                    // Pick Up On
                                    String pickupOn = (bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? bookingObject.getString("pickup_on") : "";
                                    booking.setPickupOn(pickupOn);
                                    // Estimated Fare
                                    double estimatedFare = (bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null")) ? bookingObject.getDouble("estimated_fare") : 0;
                                    booking.setEstimatedFare(estimatedFare);
                                    // Booking Fee
                                    double bookingFee = (bookingObject.has("booking_fee") && !bookingObject.getString("booking_fee").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_fee") : 0;
                                    booking.setBookingFee(bookingFee);
                                    // Tips Amount
                                    double tipsAmount = (bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("tips_amount") : 0;
                                    booking.setTipsAmount(tipsAmount);
                                    // Pay With McPayment
                                    boolean payWithMcPayment = (bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null")) ? bookingObject.getBoolean("pay_with_mcpayment") : false;
                                    booking.setPayWithMcpayment(payWithMcPayment);
                                    // Tunnel Name
                                    String tunnelName = (bookingObject.has("tunnel_name") && !bookingObject.getString("tunnel_name").equalsIgnoreCase("null")) ? bookingObject.getString("tunnel_name") : "";
                                    booking.setTunnelName(tunnelName);

                                    // Added before the address lookups are sent, so the row
                                    // already exists when a reply carrying index i arrives.
                                    jobList.add(booking);

                                    Locale current = getResources().getConfiguration().locale;
                                    // A lookup is sent only for a non-empty place id. Rows without
                                    // one keep the booking_from text from the server.
                                    if (booking.getPlaceIDFrom() != null && !booking.getPlaceIDFrom().equals("")) {
                                        if (Constants.DEBUG_MODE)
                                            Log.d("YoYoTaxiDriver", "PlaceIDFrom: " + booking.getPlaceIDFrom());
                                        String url = "";

                                        // A device language of zh requests names in zh-TW; any
                                        // other language requests English.
                                        if(Locale.getDefault().getLanguage().equals("zh"))
                                        {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=zh-TW";
                                        }
                                        else {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=en";
                                        }
                                        // Sent with process id ID_API_GET_FORMATTED_ADDRESS_FROM
                                        // and row index i. Replies may come back in any order; the
                                        // index, not the arrival order, decides which row is
                                        // updated.
                                        new HTTPGetAsyncTask(mContext, url, jsonCallback,
                                                Constants.ID_API_GET_FORMATTED_ADDRESS_FROM, false, false, i);
                                    }
                                    // The same lookup for the drop-off place; its reply replaces
                                    // booking_to in row i.
                                    if (booking.getPlaceIDTo() != null && !booking.getPlaceIDTo().equals("")) {
                                        if (Constants.DEBUG_MODE)
                                            Log.d("YoYoTaxiDriver", "PlaceIDTo: " + booking.getPlaceIDTo());
                                        String url = "";

                                        if(Locale.getDefault().getLanguage().equals("zh"))
                                        {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=zh-TW";
                                        }
                                        else {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=en";
                                        }

                                        new HTTPGetAsyncTask(mContext, url, jsonCallback,
                                                Constants.ID_API_GET_FORMATTED_ADDRESS_TO, false, false, i);
                                    }
                                }
                            }

                            if (Constants.DEBUG_MODE)
                                Log.d("YoYoTaxiDriver", "jobList.size(): " + jobList.size());

                            // Processing Booking
                            if (dataObj.has("processing_booking") && dataObj.getString("processing_booking").startsWith("{")) {
                                // processing_booking holds a booking already tied to the driver.
                                // An advance booking is shown in the banner, while any other type
                                // sends the driver to booking details.
                                JSONObject processingBookingObject = dataObj.getJSONObject("processing_booking");
                                String bookingType = (processingBookingObject.has("booking_type") && !processingBookingObject.getString("booking_type").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_type") : "";
                                // Type advance keeps the driver on the job list with the banner
                                // and pickup reminders; the comparison ignores letter case.
                                if (bookingType.equalsIgnoreCase("advance")) {
                                    // The slide-in plays only when the banner is first filled.
                                    // Later polls just keep it visible, so it does not slide again
                                    // on every poll.
                                    if (advanceBooking == null) {
                                        advanceBooking = new Job();

                                        YoYo.with(Techniques.SlideInDown)
                                                .duration(animationIndex * 500)
                                                .withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {
                                                        layoutUpcomingAdvanceJob.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animator) {
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animator) {
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animator) {
                                                    }
                                                })
                                                .playOn(layoutUpcomingAdvanceJob);
                                    } else
                                        layoutUpcomingAdvanceJob.setVisibility(View.VISIBLE);

                                    // Booking Id
                                    String bookingId = (processingBookingObject.has("booking_id") && !processingBookingObject.getString("booking_id").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_id") : "";
                                    advanceBooking.setBookingId(bookingId);
                                    // Place Id From
                                    String placeIDFrom = (processingBookingObject.has("placeid_from") && !processingBookingObject.getString("placeid_from").equalsIgnoreCase("null")) ? processingBookingObject.getString("placeid_from") : "";
                                    advanceBooking.setPlaceIDFrom(placeIDFrom);
                                    // Booking From
                                    String bookingFrom = (processingBookingObject.has("booking_from") && !processingBookingObject.getString("booking_from").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_from") : "";
                                    advanceBooking.setBookingFrom(bookingFrom);
                                    // Place Id To
                                    String placeIDTo = (processingBookingObject.has("placeid_to") && !processingBookingObject.getString("placeid_to").equalsIgnoreCase("null")) ? processingBookingObject.getString("placeid_to") : "";
                                    advanceBooking.setPlaceIDTo(placeIDTo);
                                    // Booking To
                                    String bookingTo = (processingBookingObject.has("booking_to") && !processingBookingObject.getString("booking_to").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_to") : "";
                                    advanceBooking.setBookingTo(bookingTo);

                                    // Pick Up On
                                    String pickupOn = (processingBookingObject.has("pickup_on") && !processingBookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? processingBookingObject.getString("pickup_on") : "";
                                    advanceBooking.setPickupOn(pickupOn);
                                    // Booking Type
                                    bookingType = (processingBookingObject.has("booking_type") && !processingBookingObject.getString("booking_type").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_type") : "";
                                    advanceBooking.setBookingType(bookingType);

                                    Locale current = getResources().getConfiguration().locale;
                                    // When the pickup has a place id, the banner text set below is
                                    // replaced once the name lookup returns.
                                    if (advanceBooking.getPlaceIDFrom() != null && !advanceBooking.getPlaceIDFrom().equals("")) {
                                        if (Constants.DEBUG_MODE)
                                            Log.d("YoYoTaxiDriver", "advanceBooking PlaceIDFrom: " + advanceBooking.getPlaceIDFrom());
                                        String url = "";

                                        if(Locale.getDefault().getLanguage().equals("zh"))
                                        {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + advanceBooking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=zh-TW";
                                        }
                                        else {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + advanceBooking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=en";
                                        }

                                        new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_FROM_ADVANCE_BOOKING, false, false);
                                    }
                                    // Shows the server's booking_from text at once, before any
                                    // lookup reply.
                                    tvUpcomingAdvanceBookingAddress.setText(advanceBooking.getBookingFrom());
                                    String dateTimePickupOn = advanceBooking.getPickupOn();
                                    // The pickup time is converted from the server pattern to the
                                    // local display pattern, with a Chinese variant for zh. If
                                    // parsing fails, the raw server text is shown instead.
                                    if (dateTimePickupOn != null) {
                                        try {
                                            if (dateTimePickupOn != null && !dateTimePickupOn.equalsIgnoreCase("") && !dateTimePickupOn.equalsIgnoreCase("null")) {
                                                if(Locale.getDefault().getLanguage().equals("zh"))
                                                {
                                                    dateTimePickupOn = Utils.sdfLocal01Chinese.format(Utils.sdfServer04.parse(dateTimePickupOn));
                                                }
                                                else
                                                    dateTimePickupOn = Utils.sdfLocal01.format(Utils.sdfServer04.parse(dateTimePickupOn));
                                            }
                                        } catch (ParseException e) {
                                            if (Constants.DEBUG_MODE) {
                                                e.printStackTrace();
                                                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
                                            }
                                        } catch (Exception e) {
                                            if (Constants.DEBUG_MODE) {
                                                e.printStackTrace();
                                                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
                                            }
                                        }
                                    }
                                    tvUpcomingAdvanceBookingDateTime.setText(dateTimePickupOn);

                                    if (MainActivity.advanceJobCountdownHandler == null)
                                        MainActivity.advanceJobCountdownHandler = new Handler();

                                    // Restarting the check runs it straight away, so a reminder
                                    // already due shows without waiting for the next scheduled
                                    // run.
                                    MainActivity.advanceJobCountdownHandler.removeCallbacks(rAdvanceJobCountdown);
                                    MainActivity.advanceJobCountdownHandler.post(rAdvanceJobCountdown);

                                } else {
                                    // A non-advance processing booking: the banner is cleared, and
                                    // only the id, places, pickup time and type are passed on to
                                    // the details screen.
                                    advanceBooking = null;
                                    layoutUpcomingAdvanceJob.setVisibility(View.GONE);

                                    // Only the fields below come with processing_booking; the rest
                                    // of the new Job keeps its defaults.
                                    currentBooking = new Job();
                                    // Booking Id
                                    String bookingId = (processingBookingObject.has("booking_id") && !processingBookingObject.getString("booking_id").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_id") : "";
                                    currentBooking.setBookingId(bookingId);
                                    // Booking From
                                    String bookingFrom = (processingBookingObject.has("booking_from") && !processingBookingObject.getString("booking_from").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_from") : "";
                                    currentBooking.setBookingFrom(bookingFrom);
                                    // Booking To
                                    String bookingTo = (processingBookingObject.has("booking_to") && !processingBookingObject.getString("booking_to").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_to") : "";
                                    currentBooking.setBookingTo(bookingTo);

                                    // Pick Up On
                                    String pickupOn = (processingBookingObject.has("pickup_on") && !processingBookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? processingBookingObject.getString("pickup_on") : "";
                                    currentBooking.setPickupOn(pickupOn);
                                    // Booking Type
                                    bookingType = (processingBookingObject.has("booking_type") && !processingBookingObject.getString("booking_type").equalsIgnoreCase("null")) ? processingBookingObject.getString("booking_type") : "";
                                    currentBooking.setBookingType(bookingType);

                                    // Removes any advance reminder before the switch to booking
                                    // details.
                                    MainActivity.removeReminder();

                                    // Show booking details screen
                                    if (MainActivity.fm != null) {
                                        if (handlerCountdown != null)
                                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                                        if (handlerAcceptBooking != null)
                                            handlerAcceptBooking.removeCallbacks(rAcceptBooking);
                                        if (handlerGetDriverStatus != null)
                                            handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);
                                        if (handlerGetIncomingBooking != null)
                                            handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("current_booking", currentBooking);
                                        MainActivity.switchFragment(getString(R.string.fragment_booking_details), bundle, false);
                                    }
                                }
                            } else {
                                // No processing booking: the banner and its texts are cleared and
                                // reminders removed. rAdvanceJobCountdown also stops on its next
                                // run, because advanceBooking is now null.
                                advanceBooking = null;
                                layoutUpcomingAdvanceJob.setVisibility(View.GONE);
                                tvUpcomingAdvanceBookingAddress.setText("");
                                tvUpcomingAdvanceBookingDateTime.setText("");
                                MainActivity.removeReminder();
                            }
                        }
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        // An invalid token shows its dialog. The list stays empty because it was
                        // cleared before parsing.
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else {
                        // Other error codes show the server message in a dialog, and the cleared
                        // list leads updateScreen to the no-job view.
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                                dialogError.show();
                            }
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

            // updateScreen picks between the job list and the no-job view from jobList's size, so
            // it has to run after the list is filled.
            if (isAdded())
                updateScreen();

            // A new adapter is set on every reply. It wraps the same jobList, which the address
            // replies later update through notifyDataSetChanged.
            jobListAdapter = new JobListAdapter(mContext, R.layout.row_job, jobList);
            lvJobs.setAdapter(jobListAdapter);
        } else if (processId == Constants.ID_API_POST_ACCEPT_BOOKING) {
            // Accept reply. After the spinner stops, every path calls refresh() to restart the
            // polling that rAcceptBooking stopped, except an express booking, which opens the
            // details, and an invalid token.
            refreshLayout.setRefreshing(false);
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Error Code
                    int errorCode = 0;
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null"))
                        errorCode = jsonObj.getInt("error_code");

                    // Error Message
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");
                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);

                                ErrorMessage errorMessage = new ErrorMessage();
                                // Code
                                String code = (msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "";
                                errorMessage.setCode(code);

                                // Message
                                String message = (msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "";
                                errorMessage.setMessage(message);

                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                    // A success without data or booking_info restarts polling through the
                    // refresh() calls in the else branches below.
                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");

                            if (dataObj.has("booking_info") && dataObj.getString("booking_info").startsWith("{")) {
                                JSONObject bookingObject = dataObj.getJSONObject("booking_info");
                                // The accepted booking is parsed with the same missing-key and
                                // null defaults as the status reply.
                                Job booking = new Job();
                                // Booking Id
                                String bookingId = (bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null")) ? bookingObject.getString("booking_id") : "";
                                booking.setBookingId(bookingId);
                                // Booking No
                                String bookingNo = (bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null")) ? bookingObject.getString("booking_no") : "";
                                booking.setBookingNo(bookingNo);
                                // Booking Date
                                String bookingDate = (bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null")) ? bookingObject.getString("booking_date") : "";
                                booking.setBookingDate(bookingDate);
                                // Place Id From
                                String placeIDFrom = (bookingObject.has("placeid_from") && !bookingObject.getString("placeid_from").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_from") : "";
                                booking.setPlaceIDFrom(placeIDFrom);
                                // Booking From
                                String bookingFrom = (bookingObject.has("booking_from") && !bookingObject.getString("booking_from").equalsIgnoreCase("null")) ? bookingObject.getString("booking_from") : "";
                                booking.setBookingFrom(bookingFrom);
                                // Booking From Latitude
                                double bookingFromLat = (bookingObject.has("booking_from_lat") && !bookingObject.getString("booking_from_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_lat") : 0;
                                booking.setBookingFromLat(bookingFromLat);
                                // Booking From Longitude
                                double bookingFromLong = (bookingObject.has("booking_from_long") && !bookingObject.getString("booking_from_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_from_long") : 0;
                                booking.setBookingFromLong(bookingFromLong);
                                // Booking To
                                String bookingTo = (bookingObject.has("booking_to") && !bookingObject.getString("booking_to").equalsIgnoreCase("null")) ? bookingObject.getString("booking_to") : "";
                                booking.setBookingTo(bookingTo);
                                // Booking To Latitude
                                double bookingToLat = (bookingObject.has("booking_to_lat") && !bookingObject.getString("booking_to_lat").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_lat") : 0;
                                booking.setBookingToLat(bookingToLat);
                                // Booking To Longitude
                                double bookingToLong = (bookingObject.has("booking_to_long") && !bookingObject.getString("booking_to_long").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_to_long") : 0;
                                booking.setBookingToLong(bookingToLong);
                                // Place Id To
                                String placeIDTo = (bookingObject.has("placeid_to") && !bookingObject.getString("placeid_to").equalsIgnoreCase("null")) ? bookingObject.getString("placeid_to") : "";
                                booking.setPlaceIDTo(placeIDTo);
                                // Booking Note
                                String bookingNote = (bookingObject.has("booking_note") && !bookingObject.getString("booking_note").equalsIgnoreCase("null")) ? bookingObject.getString("booking_note") : "";
                                booking.setBookingNote(bookingNote);
                                // Booking PickUp
                                String bookingPickUp = (bookingObject.has("booking_pick_up") && !bookingObject.getString("booking_pick_up").equalsIgnoreCase("null")) ? bookingObject.getString("booking_pick_up") : "";
                                booking.setBookingPickUp(bookingPickUp);
                                // Booking Reason
                                String bookingReason = (bookingObject.has("booking_reason") && !bookingObject.getString("booking_reason").equalsIgnoreCase("null")) ? bookingObject.getString("booking_reason") : "";
                                booking.setBookingReason(bookingReason);
                                // Booking Comment
                                String bookingComment = (bookingObject.has("booking_comment") && !bookingObject.getString("booking_comment").equalsIgnoreCase("null")) ? bookingObject.getString("booking_comment") : "";
                                booking.setBookingComment(bookingComment);
                                // Booking Status
                                String bookingStatus = (bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null")) ? bookingObject.getString("booking_status") : "";
                                booking.setBookingStatus(bookingStatus);
                                // Booking Status Value
                                int bookingStatusValue = (bookingObject.has("booking_status_value") && !bookingObject.getString("booking_status_value").equalsIgnoreCase("null")) ? bookingObject.getInt("booking_status_value") : 0;
                                booking.setBookingStatusValue(bookingStatusValue);
                                // Pay With McPayment
                                boolean payWithMcPayment = (bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null")) ? bookingObject.getBoolean("pay_with_mcpayment") : false;
                                booking.setPayWithMcpayment(payWithMcPayment);
                                // McPayment Status
                                boolean mcPaymentStatus = (bookingObject.has("mcpayment_status") && !bookingObject.getString("mcpayment_status").equalsIgnoreCase("null")) ? bookingObject.getBoolean("mcpayment_status") : false;
                                booking.setMcpaymentStatus(mcPaymentStatus);
                                // Estimated Fare
                                double estimatedFare = (bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null")) ? bookingObject.getDouble("estimated_fare") : 0;
                                booking.setEstimatedFare(estimatedFare);
                                // Booking Fee
                                double bookingFee = (bookingObject.has("booking_fee") && !bookingObject.getString("booking_fee").equalsIgnoreCase("null")) ? bookingObject.getDouble("booking_fee") : 0;
                                booking.setBookingFee(bookingFee);
                                // Extra Amount
                                double extraAmount = (bookingObject.has("extra_amount") && !bookingObject.getString("extra_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("extra_amount") : 0;
                                booking.setExtraAmount(extraAmount);
                                // Tips Amount
                                double tipsAmount = (bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("tips_amount") : 0;
                                booking.setTipsAmount(tipsAmount);
                                // Total Amount
                                double totalAmount = (bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount") : 0;
                                booking.setTotalAmount(totalAmount);
                                // Total Amount After Discount
                                double totalAmountAfterDiscount = (bookingObject.has("total_amount_after_discount") && !bookingObject.getString("total_amount_after_discount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount_after_discount") : 0;
                                booking.setTotalAmountAfterDiscount(totalAmountAfterDiscount);
                                // Pick Up On
                                String pickupOn = (bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? bookingObject.getString("pickup_on") : "";
                                booking.setPickupOn(pickupOn);
                                // Booking Type
                                String bookingType = (bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null")) ? bookingObject.getString("booking_type") : "";
                                booking.setBookingType(bookingType);
                                // McPayment Message
                                String mcPaymentMessage = (bookingObject.has("mcpayment_message") && !bookingObject.getString("mcpayment_message").equalsIgnoreCase("null")) ? bookingObject.getString("mcpayment_message") : "";
                                booking.setMcpaymentMessage(mcPaymentMessage);
                                // Time Out
                                int timeOut = (bookingObject.has("time_out") && !bookingObject.getString("time_out").equalsIgnoreCase("null")) ? bookingObject.getInt("time_out") : 0;
                                booking.setTimeOut(timeOut);

                                // Customer Info
                                if (bookingObject.has("customer_info") && bookingObject.getString("customer_info").startsWith("{")) {
                                    JSONObject customerObject = bookingObject.getJSONObject("customer_info");
                                    Customer customer = new Customer();
                                    // Full Name
                                    String fullName = (customerObject.has("customer_full_name") && !customerObject.getString("customer_full_name").equalsIgnoreCase("null")) ? customerObject.getString("customer_full_name") : "";
                                    customer.setFullName(fullName);
                                    // Photo
                                    String photoUrl = (customerObject.has("customer_photo") && !customerObject.getString("customer_photo").equalsIgnoreCase("null")) ? customerObject.getString("customer_photo") : "";
                                    customer.setPhotoUrl(photoUrl);
                                    // Mobile
                                    String mobile = (customerObject.has("customer_mobile") && !customerObject.getString("customer_mobile").equalsIgnoreCase("null")) ? customerObject.getString("customer_mobile") : "";
                                    customer.setMobile(mobile);
                                    // Email
                                    String email = (customerObject.has("customer_email") && !customerObject.getString("customer_email").equalsIgnoreCase("null")) ? customerObject.getString("customer_email") : "";
                                    customer.setEmail(email);

                                    booking.setCustomer(customer);
                                }

                                // Promotion Info
                                if (bookingObject.has("promotion_info") && bookingObject.getString("promotion_info").startsWith("{")) {
                                    JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
                                    Promotion promotion = new Promotion();
                                    // Title
                                    String title = (promotionInfoObject.has("promo_title") && !promotionInfoObject.getString("promo_title").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_title") : "";
                                    promotion.setTitle(title);
                                    // Description
                                    String desc = (promotionInfoObject.has("promo_desc") && !promotionInfoObject.getString("promo_desc").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_desc") : "";
                                    promotion.setDesc(desc);
                                    // Amount
                                    double amount = (promotionInfoObject.has("promo_amount") && !promotionInfoObject.getString("promo_amount").equalsIgnoreCase("null")) ? promotionInfoObject.getDouble("promo_amount") : 0;
                                    promotion.setAmount(amount);
                                    // Type
                                    String promoType = (promotionInfoObject.has("promo_type") && !promotionInfoObject.getString("promo_type").equalsIgnoreCase("null")) ? promotionInfoObject.getString("promo_type") : "";
                                    promotion.setType(promoType);

                                    booking.setPromotion(promotion);
                                }

                                // An express booking starts at once: the banner is cleared, the
                                // booking is stored in the database with the driver token, and the
                                // details screen opens. Any other type is handled as an advance
                                // booking.
                                if (booking.getBookingType().equalsIgnoreCase("express")) {
                                    // Go to BookingDetailsFragment
                                    layoutUpcomingAdvanceJob.setVisibility(View.GONE);
                                    advanceBooking = null;
                                    currentBooking = booking;
                                    db.addCurrentBooking(currentBooking, appPrefs.getDriverInfo().getToken());

                                    if (MainActivity.fm != null) {
                                        if (handlerCountdown != null)
                                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                                        if (handlerAcceptBooking != null)
                                            handlerAcceptBooking.removeCallbacks(rAcceptBooking);
                                        if (handlerGetDriverStatus != null)
                                            handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);
                                        if (handlerGetIncomingBooking != null)
                                            handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("current_booking", currentBooking);
                                        MainActivity.switchFragment(getString(R.string.fragment_booking_details), bundle, false);
                                    }
                                } else {
                                    // The banner slides in only if no advance booking was shown
                                    // before; accepting another one reuses the visible banner and
                                    // replaces its contents.
                                    if (advanceBooking == null) {
                                        YoYo.with(Techniques.SlideInDown)
                                                .duration(animationIndex * 500)
                                                .withListener(new Animator.AnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {
                                                        layoutUpcomingAdvanceJob.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animator animator) {
                                                    }

                                                    @Override
                                                    public void onAnimationCancel(Animator animator) {
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animator animator) {
                                                    }
                                                })
                                                .playOn(layoutUpcomingAdvanceJob);
                                    }
                                    // Replaces any earlier advance booking, so only the latest one
                                    // is tracked for reminders.
                                    advanceBooking = booking;

                                    Locale current = getResources().getConfiguration().locale;
                                    if (advanceBooking.getPlaceIDFrom() != null && !advanceBooking.getPlaceIDFrom().equals("")) {
                                        if (Constants.DEBUG_MODE)
                                            Log.d("YoYoTaxiDriver", "advanceBooking PlaceIDFrom: " + advanceBooking.getPlaceIDFrom());
                                        String url = "";

                                        if(Locale.getDefault().getLanguage().equals("zh"))
                                        {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + advanceBooking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=zh-TW";
                                        }
                                        else {
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + advanceBooking.getPlaceIDFrom() + "&key=YOUR_GOOGLE_PLACES_API_KEY&language=en";
                                        }

                                        new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_FROM_ADVANCE_BOOKING, false, false);
                                    }
                                    tvUpcomingAdvanceBookingAddress.setText(advanceBooking.getBookingFrom());
                                    String dateTimePickupOn = advanceBooking.getPickupOn();
                                    // Shows the server's pickup_on text as received. A later
                                    // incoming-bookings reply that reports this booking as
                                    // processing shows the reformatted time.
                                    tvUpcomingAdvanceBookingDateTime.setText(dateTimePickupOn);

                                    // refresh() runs its work later on refreshLayout, so the
                                    // advance-countdown restart below happens first.
                                    refresh();
                                    // Replaces any pending check and runs one now, so a booking
                                    // already inside a reminder window gets its reminder right
                                    // after it is accepted.
                                    MainActivity.advanceJobCountdownHandler.removeCallbacks(rAdvanceJobCountdown);
                                    MainActivity.advanceJobCountdownHandler.post(rAdvanceJobCountdown);
                                }
                            } else
                                refresh();
                        } else
                            refresh();
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else {
                        // Other failures show the server message and still restart polling.
                        if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                            dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                    getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                            dialogError.show();
                        }

                        refresh();
                    }
                } catch (JSONException e) {
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                    }

                    refresh();
                } catch (Exception e) {
                    if (Constants.DEBUG_MODE) {
                        e.printStackTrace();
                        Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                    }

                    refresh();
                }
            } else {
                // An empty or failed accept also restarts the polling that rAcceptBooking stopped.
                refresh();
            }
        } else if (processId == Constants.ID_API_POST_CANCEL_BOOKING) {
            // Cancel reply. Only a success restarts polling through refresh(). Error codes show a
            // dialog, and empty or unparsable replies are dropped after debug logging.
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // Error Code
                    int errorCode = 0;
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null"))
                        errorCode = jsonObj.getInt("error_code");

                    // Error Message
                    List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");
                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);

                                ErrorMessage errorMessage = new ErrorMessage();
                                // Code
                                String code = (msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "";
                                errorMessage.setCode(code);

                                // Message
                                String message = (msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "";
                                errorMessage.setMessage(message);

                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE)
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        // On success the localized server message, if there is one, is shown as a
                        // toast before polling restarts.
                        if (messageList != null && messageList.size() > 0)
                            Toast.makeText(mContext, messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), Toast.LENGTH_LONG).show();

                        refresh();
                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || dialogError.isShowing() == false) {
                                dialogError = new DialogOK(mContext, getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else if (errorCode == Constants.ERROR_CODE_ACCOUNT_BLOCKED) {
                        // A blocked account gets its own dialog id. callBackPopup has no branch
                        // for that id, so the dialog's button triggers nothing further in this
                        // class.
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                                dialogError = new DialogOK(mContext, getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_ACCOUNT_BLOCKED, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else {
                        if (((Activity) mContext).isFinishing() == false) {
                            if (dialogError == null || (dialogError.isShowing() == false && messageList != null && messageList.size() > 0)) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(),
                                        getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
                                dialogError.show();
                            }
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
        } else if (processId == Constants.ID_API_GET_FORMATTED_ADDRESS_FROM) {
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            try {

                // Address reply for a job's pickup place. An empty or failed reply makes the
                // JSONObject constructor throw, and only a debug log follows, so the row keeps its
                // server text.
                JSONObject jsonObj = new JSONObject(result);
                JSONObject resultObj = null;
                String addressName="";

                // result is taken only when present and not null. Otherwise resultObj stays null,
                // the next line throws, and the generic catch leaves the row unchanged.
                if (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null"))
                    resultObj = jsonObj.getJSONObject("result");

               // The place's name is shown as the address.
               addressName = (resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null")) ? resultObj.getString("name") : "";


                // index is the row position given when the request was sent. A position past the
                // end of the current list throws and is caught below.
                jobList.get(index).setBookingFrom(addressName);
                // The adapter already wraps jobList, so notifying it redraws the row with the new
                // name.
                jobListAdapter.notifyDataSetChanged();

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
        } else if (processId == Constants.ID_API_GET_FORMATTED_ADDRESS_TO) {
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            try {

                JSONObject jsonObj = new JSONObject(result);
                JSONObject resultObj = null;
                String addressName="";

                if (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null"))
                    resultObj = jsonObj.getJSONObject("result");

                 addressName = (resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null")) ? resultObj.getString("name") : "";

                // Drop-off counterpart: the name replaces booking_to in the same row.
                jobList.get(index).setBookingTo(addressName);
                jobListAdapter.notifyDataSetChanged();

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
        } else if (processId == Constants.ID_API_GET_FORMATTED_ADDRESS_FROM_ADVANCE_BOOKING) {
            try {

                JSONObject jsonObj = new JSONObject(result);
                JSONObject resultObj = null;
                if (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null"))
                    resultObj = jsonObj.getJSONObject("result");

                // Advance banner address: the name goes into advanceBooking, when that is still
                // set, and directly into the banner text.
                String addressName = (resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null")) ? resultObj.getString("name") : "";

                // A later poll may have cleared advanceBooking before this reply arrives, so it is
                // checked before use.
                if(advanceBooking!=null)
                { advanceBooking.setBookingFrom (addressName);}

                tvUpcomingAdvanceBookingAddress.setText(addressName);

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
     * A failed request takes the same path as an empty response, so the poll cycle and the
     * spinner go on as callbackJson describes.
     */
    @Override
    public void jsonError(String msg, int processId) {
        // An empty result sends the status, incoming and accept branches into their empty-reply
        // handling. The address branches fail to parse it and only log, and the index 0 is ignored
        // by the empty paths.
        callbackJson("", processId, 0);
    }

    /**
     * Reacts to dialog buttons by the dialog's process id. The no-internet button opens system
     * settings when the fragment is attached, the invalid-token button logs out and closes the
     * activity, and other ids do nothing here.
     */
    @Override
    public void callBackPopup(Object data, int processId, int index) {
        if (processId == Constants.POPUP_NO_INTERNET) {
            if (isAdded())
                startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (processId == Constants.POPUP_API_CALL_INVALID_TOKEN) {
            MainActivity.logoutFromApp();
            getActivity().finish();
        }
    }

    /**
     * Switches between the break layout and the job layouts from the stored resting flag, and
     * starts or stops the rest animation to match. Callers guard it with isAdded() because it
     * reads resources through the fragment.
     */
    private void updateScreen() {
        if (appPrefs == null)
            appPrefs = new AppPreferences(getActivity());

        if (appPrefs.getIsResting()) {
            // In the resting case the pending incoming-bookings poll is removed, so the job list
            // is not fetched again behind the break screen; nothing new is posted.
            if (handlerGetIncomingBooking == null)
                handlerGetIncomingBooking = new Handler();
            else
                handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

            if (isAdded())
                Utils.updateGA(getActivity(), getString(R.string.ga_screen_break));

            layoutBreak.setVisibility(View.VISIBLE);
            layoutReady.setVisibility(View.GONE);
            layoutNoJob.setVisibility(View.GONE);
            // All three images start hidden; each animation Runnable makes its image visible as
            // its fade-in begins.
            ivResting01.setVisibility(View.GONE);
            ivResting02.setVisibility(View.GONE);
            ivResting03.setVisibility(View.GONE);

            // Only one chain is started. A second call while resting finds animationHandler set
            // and leaves the running chain alone.
            if (animationHandler == null) {
                animationHandler = new Handler();
                animationHandler.post(rAnimationResting01);
            }
        } else {
            if (isAdded())
                Utils.updateGA(getActivity(), getString(R.string.ga_screen_available_job));

            layoutBreak.setVisibility(View.GONE);

            // Leaving the break stops the image chain and clears the handler, so the next break
            // starts a fresh chain.
            if (animationHandler != null) {
                animationHandler.removeCallbacks(rAnimationResting01);
                animationHandler.removeCallbacks(rAnimationResting02);
                animationHandler.removeCallbacks(rAnimationResting03);
                animationHandler = null;
            }

            // layoutReady is shown in both cases; the no-job view is shown as well only when the
            // list is empty.
            if (jobList.size() > 0) {
                layoutReady.setVisibility(View.VISIBLE);
                layoutNoJob.setVisibility(View.GONE);
            } else {
                layoutReady.setVisibility(View.VISIBLE);
                // The no-job image, text colour and countdown bar follow the car colour. Exactly
                // Red, compared case-sensitively, gets the maroon set, and any other value gets
                // the green set.
                if (appPrefs.getCarColor().equals("Red")) {
                    ivNoJob.setImageResource(R.drawable.bg_no_booking_tablet);
                    tvNoJob.setTextColor(getResources().getColor(R.color.maroon_02_normal));
                    layoutCountdown.setBackgroundColor(getResources().getColor(R.color.maroon_02_normal));
                } else {
                    ivNoJob.setImageResource(R.drawable.bg_no_booking_tablet_green);
                    tvNoJob.setTextColor(getResources().getColor(R.color.green_01_normal));
                    layoutCountdown.setBackgroundColor(getResources().getColor(R.color.green_01_normal));
                }
                layoutNoJob.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restarts the status poll and the countdown from the top when the device is online and the
     * driver is not resting. The work is posted to refreshLayout, so it runs after the current
     * message, and it needs init's views, handlers and database in place.
     */
    public static void refresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // While offline it only shows the no-internet dialog and leaves polling and the
                // countdown as they were, so a countdown stopped by rAcceptBooking stays stopped.
                if (Utils.isConnectedToInternet(mContext) == false) {
                    if (dialogNoInternet == null || dialogNoInternet.isShowing() == false) {
                        dialogNoInternet = new DialogOK(mContext, mContext.getString(R.string.dialog_title_error), mContext.getString(R.string.error_message_no_internet),
                                mContext.getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                        dialogNoInternet.show();
                    }
                } else {
                    if (dialogNoInternet != null && dialogNoInternet.isShowing())
                        dialogNoInternet.dismiss();

                    // Check if myCurrentLocation is null or empty
                    Location myCurrentLocation = db.getMyLastLocationByDriverToken(appPrefs.getDriverInfo().getToken());
                    // Both outcomes of this location test run the same restart, so refresh() polls
                    // even with no stored location, unlike the swipe listener and the countdown.
                    if (myCurrentLocation == null || (myCurrentLocation.getLatitude() == 0 && myCurrentLocation.getLongitude() == 0)) {
                        if (appPrefs.getIsResting() == false) {
                            IS_SHOW_PROGRESS = false;

                            if (handlerGetDriverStatus == null)
                                handlerGetDriverStatus = new Handler();
                            else
                                handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);

                            handlerGetDriverStatus.post(rGetDriverStatus);

                            // Reset after the poll is posted; the posted Runnable runs later and
                            // shows the reset time.
                            refreshCountdownTiming = Constants.REFRESH_COUNTDOWN_TIME; // Reset countdown timing
                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                            handlerCountdown.post(rRefreshCountdown);
                        }
                    } else {
                        if (appPrefs.getIsResting() == false) {
                            IS_SHOW_PROGRESS = false;

                            if (handlerGetDriverStatus == null)
                                handlerGetDriverStatus = new Handler();
                            else
                                handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);

                            handlerGetDriverStatus.post(rGetDriverStatus);

                            refreshCountdownTiming = Constants.REFRESH_COUNTDOWN_TIME; // Reset countdown timing
                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                            handlerCountdown.post(rRefreshCountdown);
                        }
                    }
                }
            }
        });
    }

    /**
     * Compares now with the pickup time and with the points 30, 15 and 10 minutes before it
     * (1800000, 900000 and 600000 ms). More than 30 minutes away does nothing, 30 to 15 minutes
     * shows the first reminder, and 15 to 10 shows the second. From 10 minutes up to pickup
     * nothing new happens. After pickup, with no current booking, the advance booking becomes
     * current and opens in booking details.
     */
    private static void startAdvanceBookingCountdown(Job booking) {
        // Also stores the booking, so a caller may pass a new one; from rAdvanceJobCountdown it is
        // the same object.
        advanceBooking = booking;
        String dateTimePickupOn = advanceBooking.getPickupOn();
        Calendar advanceBookingPickupOn = Calendar.getInstance();
        Calendar advanceBookingPickupOn10MinsB4 = Calendar.getInstance();
        Calendar advanceBookingPickupOn15MinsB4 = Calendar.getInstance();
        Calendar advanceBookingPickupOn30MinsB4 = Calendar.getInstance();

        if (Constants.DEBUG_MODE)
            Log.d("YoYoTaxiDriver", "dateTimePickupOn: " + dateTimePickupOn);

        try {
            // An empty, missing or null pickup time skips every check, so no reminder fires for
            // such a booking.
            if (dateTimePickupOn != null && !dateTimePickupOn.equalsIgnoreCase("") && !dateTimePickupOn.equalsIgnoreCase("null")) {
                advanceBookingPickupOn.setTime(Utils.sdfServer04.parse(dateTimePickupOn));
                advanceBookingPickupOn10MinsB4.setTime(new Date(advanceBookingPickupOn.getTime().getTime() - 600000L));
                advanceBookingPickupOn15MinsB4.setTime(new Date(advanceBookingPickupOn.getTime().getTime() - 900000L));
                advanceBookingPickupOn30MinsB4.setTime(new Date(advanceBookingPickupOn.getTime().getTime() - 1800000L));

                if (Constants.DEBUG_MODE) {
                    Log.d("YoYoTaxiDriver", "advanceBookingPickupOn: " + Utils.sdfServer04.format(advanceBookingPickupOn.getTime()));
                    Log.d("YoYoTaxiDriver", "advanceBookingPickupOn10MinsB4: " + Utils.sdfServer04.format(advanceBookingPickupOn10MinsB4.getTime()));
                    Log.d("YoYoTaxiDriver", "advanceBookingPickupOn15MinsB4: " + Utils.sdfServer04.format(advanceBookingPickupOn15MinsB4.getTime()));
                    Log.d("YoYoTaxiDriver", "advanceBookingPickupOn30MinsB4: " + Utils.sdfServer04.format(advanceBookingPickupOn30MinsB4.getTime()));
                    Log.d("YoYoTaxiDriver", "Calendar.getInstance(): " + Utils.sdfServer04.format(Calendar.getInstance().getTime()));
                }

                // Each comparison takes a fresh Calendar.getInstance(). A time exactly on a
                // boundary is neither before nor after it, so it matches no branch on that run and
                // the next run decides.
                if (advanceBookingPickupOn30MinsB4.after(Calendar.getInstance()) == true)
                    return;
                else if (advanceBookingPickupOn30MinsB4.before(Calendar.getInstance()) && advanceBookingPickupOn15MinsB4.after(Calendar.getInstance())) {
                    // Minutes left are rounded down, then raised by one. With pickup at 10:00 and
                    // now at 09:42:30, 1050 s remain, 1050/60 = 17, and 18 is passed.
                    MainActivity.show30MinsReminder(advanceBooking,
                            ((advanceBookingPickupOn.getTime().getTime() - Calendar.getInstance().getTime().getTime()) / 1000 / 60) + 1);
                } else if (advanceBookingPickupOn15MinsB4.before(Calendar.getInstance()) && advanceBookingPickupOn10MinsB4.after(Calendar.getInstance())) {
                    MainActivity.show15MinsReminder(advanceBooking,
                            ((advanceBookingPickupOn.getTime().getTime() - Calendar.getInstance().getTime().getTime()) / 1000 / 60) + 1);
                } else if (advanceBookingPickupOn.before(Calendar.getInstance()) && currentBooking == null) {
                    // Both reminder dialogs are closed so they do not stay on top of the booking
                    // details.
                    if (MainActivity.dialogAdvanceJobReminderFirst != null && MainActivity.dialogAdvanceJobReminderFirst.isShowing())
                        MainActivity.dialogAdvanceJobReminderFirst.dismiss();

                    if (MainActivity.dialogAdvanceJobReminderSecond != null && MainActivity.dialogAdvanceJobReminderSecond.isShowing())
                        MainActivity.dialogAdvanceJobReminderSecond.dismiss();

                    layoutUpcomingAdvanceJob.setVisibility(View.GONE);
                    // Moved to currentBooking and cleared from advanceBooking, which ends
                    // rAdvanceJobCountdown after at most one more run.
                    currentBooking = advanceBooking;
                    advanceBooking = null;

                    // Removes a pending check. When this is called from rAdvanceJobCountdown, that
                    // Runnable reposts right after this returns, and the extra run then stops on
                    // the null advanceBooking.
                    if (MainActivity.advanceJobCountdownHandler != null)
                        MainActivity.advanceJobCountdownHandler.removeCallbacks(rAdvanceJobCountdown);

                    MainActivity.removeReminder();

                    // Show booking details screen
                    if (MainActivity.fm != null) {
                        if (handlerCountdown != null)
                            handlerCountdown.removeCallbacks(rRefreshCountdown);
                        if (handlerAcceptBooking != null)
                            handlerAcceptBooking.removeCallbacks(rAcceptBooking);
                        if (handlerGetDriverStatus != null)
                            handlerGetDriverStatus.removeCallbacks(rGetDriverStatus);
                        if (handlerGetIncomingBooking != null)
                            handlerGetIncomingBooking.removeCallbacks(rGetIncomingBookings);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("current_booking", currentBooking);
                        MainActivity.switchFragment(mContext.getString(R.string.fragment_booking_details), bundle, false);

                        // The sound plays only when the switch happens, that is, when
                        // MainActivity's fragment manager exists.
                        Utils.playSound(mContext, true);
                    }
                }
            }
        } catch (ParseException e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "ParseException: " + e.toString());
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
            }
        }
    }
}
