/*
 * Shows a driver's earnings screen: three monthly summary rows (two months ago, last month, this
 * month) above a list of past bookings, all filled from one history request. init binds the views,
 * labels the two earlier months from the device clock and, when online, posts rGetBookingHistory
 * on a Handler; that runnable sends the first-page request with the stored driver token. The reply
 * reaches callbackJson, which clears and refills historyList, the list the HistoryListAdapter
 * reads, and sends a place-details request for each non-empty pickup or drop-off place ID,
 * carrying the row index. Those replies return to callbackJson under other process IDs and
 * overwrite that row's from or to text. Dialog buttons arrive in callBackPopup, which opens
 * settings or logs out.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.MainActivity;
import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.adapters.HistoryListAdapter;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Job;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Acts as its own JSON and popup callback, so network replies and dialog buttons for this screen
 * all land in methods of this one instance.
 */
public class JobHistoryFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, JsonCallback, PopupCallback {

    /**
     * Inflated layout; init finds every view through it, and onResume re-runs init only once it is
     * set.
     */
    private View rootView;

    /**
     * Set from getActivity in init and used to build preferences, the database handler, dialogs
     * and place requests.
     */
    private Context mContext;

    /**
     * Created anew in each init on the thread running it, and used only to post
     * rGetBookingHistory.
     */
    private Handler handler;
    private AppPreferences appPrefs;
    /**
     * Read in callbackJson for the selected language, whose ID picks which server message an error
     * dialog shows.
     */
    private DatabaseHandler db;
    /**
     * Kept so init neither stacks a second no-internet dialog while one is showing nor leaves it
     * up once the connection returns.
     */
    private DialogOK dialogNoInternet;
    /**
     * Shared by the invalid-token and failed-call branches; a new error dialog is built only when
     * none is showing.
     */
    private DialogOK dialogError;
    private DialogOK dialogOK;

    /**
     * Both point at this fragment; they are handed to the HTTP tasks and dialogs so their results
     * come back to callbackJson and callBackPopup.
     */
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    /**
     * Static, so shared by every instance; init sets it to true and the history runnable passes it
     * to the task as its progress flag.
     */
    private static boolean IS_SHOW_PROGRESS = true;
    /**
     * Multiplies 500 ms for the fade-in at the end of init; at 1 the fade lasts 500 ms.
     */
    private int animationIndex = 1;

    /**
     * Paging values copied from the history reply's data object: zero when a key is missing or
     * null, and unchanged when data itself is missing.
     */
    private int totalItem = 0;
    private int itemPerPage = 0;

    /**
     * Summary rows map to months by suffix: 03 is this month, 02 one month ago and 01 two months
     * ago, matching both the labels in init and the keys read in callbackJson.
     */
    private TextView tv_label_total_trips_and_earnings;
    private LinearLayout layout_total_trips_and_earnings;
    private LinearLayout layout_month_01;
    private TextView tv_month_01;
    private TextView tv_total_trips_month_01;
    private TextView tv_total_earnings_month_01;
    private LinearLayout layout_month_02;
    private TextView tv_month_02;
    private TextView tv_total_trips_month_02;
    private TextView tv_total_earnings_month_02;
    private LinearLayout layout_month_03;
    private TextView tv_month_03;
    private TextView tv_total_trips_month_03;
    private TextView tv_total_earnings_month_03;

    /**
     * Panel made visible by callbackJson whenever the list is still empty after a history reply.
     */
    private RelativeLayout layoutNoHistory;
    private ImageView ivNoHistory;
    private TextView tvNoHistory;
    private TextView tvNoHistoryDescription;

    private ListView lv_history;
    /**
     * Created once per view in onCreateView and shared with every adapter init builds, so clearing
     * or adding here changes what the list shows after a notify.
     */
    private List<Job> historyList;
    private HistoryListAdapter historyListAdapter;

    /**
     * Stores the context on the instance it is called on, not on the returned fragment; the
     * returned one gets its context when its own init runs.
     */
    public JobHistoryFragment create(Context context) {
        mContext = context;
        return new JobHistoryFragment();
    }

    /**
     * Builds the view and binds it through init().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Keeps the soft keyboard hidden while this screen is up.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Retitles the action bar with the earnings string each time the view is built.
        Utils.updateActionBar(getActivity(), getString(R.string.title_earnings), true, false, true, null);

        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        // Set before init so the runnable and dialogs created there already have these callbacks.
        jsonCallback = this;
        popupCallback = this;
        // A fresh empty list per view; init wraps it in the adapter, so it must exist before init
        // runs.
        historyList = new ArrayList<>();

        init();

        return rootView;
    }

    /**
     * Rebuilds the view bindings, the adapter and helpers, starts the history fetch if online, and
     * relabels the months. It runs from onCreateView and again from onResume, so on first display
     * it runs twice in a row and each run posts its own fetch.
     */
    public void init() {
        mContext = getActivity();

        // Preferences are kept once created, while db and handler are replaced on every call.
        if (appPrefs == null)
            appPrefs = new AppPreferences(mContext);

        db = new DatabaseHandler(mContext);
        handler = new Handler();

        lv_history = (ListView) rootView.findViewById(R.id.lv_history);
        // A new adapter over the same historyList, so rows already loaded stay visible.
        historyListAdapter = new HistoryListAdapter(getActivity(), R.layout.row_history, historyList);
        lv_history.setAdapter(historyListAdapter);

        tv_label_total_trips_and_earnings = (TextView) rootView.findViewById(R.id.tv_label_total_trips_and_earnings);
        tv_label_total_trips_and_earnings.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

        layout_total_trips_and_earnings = (LinearLayout) rootView.findViewById(R.id.layout_total_trips_and_earnings);

        layout_month_01 = (LinearLayout) rootView.findViewById(R.id.layout_month_01);
        tv_month_01 = (TextView) rootView.findViewById(R.id.tv_month_01);
        tv_month_01.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_trips_month_01 = (TextView) rootView.findViewById(R.id.tv_total_trips_month_01);
        tv_total_trips_month_01.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_earnings_month_01 = (TextView) rootView.findViewById(R.id.tv_total_earnings_month_01);
        tv_total_earnings_month_01.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

        layout_month_02 = (LinearLayout) rootView.findViewById(R.id.layout_month_02);
        tv_month_02 = (TextView) rootView.findViewById(R.id.tv_month_02);
        tv_month_02.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_trips_month_02 = (TextView) rootView.findViewById(R.id.tv_total_trips_month_02);
        tv_total_trips_month_02.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_earnings_month_02 = (TextView) rootView.findViewById(R.id.tv_total_earnings_month_02);
        tv_total_earnings_month_02.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

        layout_month_03 = (LinearLayout) rootView.findViewById(R.id.layout_month_03);
        tv_month_03 = (TextView) rootView.findViewById(R.id.tv_month_03);
        tv_month_03.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_trips_month_03 = (TextView) rootView.findViewById(R.id.tv_total_trips_month_03);
        tv_total_trips_month_03.setTypeface(Utils.getFontAvenirLight(getActivity()));
        tv_total_earnings_month_03 = (TextView) rootView.findViewById(R.id.tv_total_earnings_month_03);
        tv_total_earnings_month_03.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

        layoutNoHistory = (RelativeLayout) rootView.findViewById(R.id.layout_no_history);
        ivNoHistory = (ImageView) rootView.findViewById(R.id.iv_no_history);
        tvNoHistory = (TextView) rootView.findViewById(R.id.tv_no_history);
        tvNoHistory.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
        tvNoHistoryDescription = (TextView) rootView.findViewById(R.id.tv_no_history_description);
        tvNoHistoryDescription.setTypeface(Utils.getFontAvenirLight(getActivity()));

        // Reset so the next history request shows its progress indicator.
        IS_SHOW_PROGRESS = true;

        // Offline: shows a no-internet dialog whose button leads to system settings through
        // callBackPopup, and no request is posted; the next init, such as on resume, checks again.
        if (!Utils.isConnectedToInternet(mContext)) {
            if (dialogNoInternet == null || !dialogNoInternet.isShowing()) {
                dialogNoInternet = new DialogOK(mContext, getString(R.string.dialog_title_error), getString(R.string.error_message_no_internet), getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback);
                dialogNoInternet.show();
            }
        } else {
            // Online: a leftover no-internet dialog is closed before the fetch is queued.
            if (dialogNoInternet != null && dialogNoInternet.isShowing())
                dialogNoInternet.dismiss();

            // Get booking history
            handler.post(rGetBookingHistory);
        }

        // Month labels come from the device clock; the server's totals are placed under them by
        // key in callbackJson.
        final Calendar nowCalendar = Calendar.getInstance();
        // English gives the month abbreviation then the four-digit year, as in MAR followed by the
        // year after upper-casing; the Chinese pattern puts the year and 年 first, and upper-casing
        // only touches Latin letters.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat sdfChinese = new SimpleDateFormat("yyyy年 MMM", Locale.TRADITIONAL_CHINESE);

        // Row 03 always gets the fixed this-month label; callbackJson sets the same text again
        // when the reply has this_month.
        tv_month_03.setText(getString(R.string.text_this_month));
        // add moves into the previous year when needed (January gives December of last year).
        nowCalendar.add(Calendar.MONTH, -1);

        // A default locale in Chinese, with or without a region such as zh_TW, gets the Chinese
        // format, as the place lookups below do.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            tv_month_02.setText(sdfChinese.format(nowCalendar.getTime()).toUpperCase());
        } else {
            tv_month_02.setText(sdf.format(nowCalendar.getTime()).toUpperCase());
        }

        // A second step back gives the month two before the current one, for row 01.
        nowCalendar.add(Calendar.MONTH, -1);

        if (Locale.getDefault().getLanguage().equals("zh")) {
            tv_month_01.setText(sdfChinese.format(nowCalendar.getTime()).toUpperCase());
        } else {
            tv_month_01.setText(sdf.format(nowCalendar.getTime()).toUpperCase());
        }

        // From KitKat on, the top padding is the screen height divided by a tablet or phone ratio
        // constant, so the gap scales with the screen; older versions keep the layout's own
        // padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int height = Utils.getScreenHeight(getActivity());
            boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);

            if (tabletSize)
                rootView.setPadding(0, height / Constants.RATIO_TABLET_SCREEN, 0, 0);
            else
                rootView.setPadding(0, height / Constants.RATIO_PHONE_SCREEN, 0, 0);
        }

        // Fades the whole screen in on each init, including the one from onResume.
        YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.updateGA(getActivity(), getString(R.string.ga_screen_trip_summary));

        // Re-running init reloads the history on every return to this screen; before the view
        // exists there is nothing to bind.
        if (rootView != null)
            init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Any click delivered here has one effect, hiding the keyboard.
     */
    @Override
    public void onClick(View v) {
        // Hide the keyboard
        Utils.hideSoftKeyboard(getActivity());
    }

    /**
     * Dispatches on processID: the history reply rebuilds the list and summaries, and the two
     * address replies update one row's from or to text by the index given when the request was
     * made. Other IDs are ignored.
     */
    @Override
    public void callbackJson(String result, int processID, int index) {
        if (processID == Constants.ID_API_POST_GET_BOOKING_HISTORY) {
            // Cleared before parsing, and the adapter told. On an empty or unparsable reply the
            // list stays empty, and the no-history panel is shown below.
            historyList.clear();
            historyListAdapter.notifyDataSetChanged();

            // A null or empty reply skips parsing, leaving the cleared list and showing the
            // no-history panel.
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // error_code is 0 when absent or the literal text null; getString returns a
                    // number's text, so a numeric code passes the check and getInt reads it.
                    int errorCode = (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null")) ? jsonObj.getInt("error_code") : 0;

                    List<ErrorMessage> messageList = new ArrayList<>();

                    // getString returns the JSON text of a nested value, so a leading brace means
                    // message is an object and a leading bracket below means language is an array;
                    // other shapes leave messageList empty.
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");

                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray messageArray = messageObj.getJSONArray("language");

                            // Entries keep the server's order, since the error dialogs pick one by
                            // position from the selected language's ID.
                            for (int i = 0; i < messageArray.length(); i++) {
                                JSONObject msgObj = messageArray.getJSONObject(i);

                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode((msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "");
                                errorMessage.setMessage((msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "");

                                messageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE) {
                        Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
                    }

                    // Only the success code fills the screen; other codes leave the list cleared
                    // and may show a dialog.
                    if (errorCode == Constants.ERROR_CODE_SUCCESS) {
                        if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");

                           totalItem = (dataObj.has("total_item") && !dataObj.getString("total_item").equalsIgnoreCase("null")) ? dataObj.getInt("total_item") : 0;
                            itemPerPage = (dataObj.has("item_per_page") && !dataObj.getString("item_per_page").equalsIgnoreCase("null")) ? dataObj.getInt("item_per_page") : 0;

                            // Each month block is optional, and a missing block keeps that row's
                            // previous numbers. Trips default to 0 and earnings show two decimals,
                            // so a total of 12.5 becomes $12.50 and a missing total $0.00.
                            if (dataObj.has("this_month") && dataObj.getString("this_month").startsWith("{")) {
                                JSONObject thisMonthObj = dataObj.getJSONObject("this_month");
                                tv_month_03.setText(getString(R.string.text_this_month));
                                tv_total_trips_month_03.setText(
                                        String.valueOf(
                                                (thisMonthObj.has("total_booking") && !thisMonthObj.getString("total_booking").equalsIgnoreCase("null")) ? thisMonthObj.getInt("total_booking") : 0
                                        )
                                );
                                tv_total_earnings_month_03.setText("$" +
                                                String.format("%.2f",
                                                (thisMonthObj.has("total") && !thisMonthObj.getString("total").equalsIgnoreCase("null")) ? thisMonthObj.getDouble("total") : 0)
                                );
                            }

                            // one_month_ago fills row 02, the row init labels with last month.
                            if (dataObj.has("one_month_ago") && dataObj.getString("one_month_ago").startsWith("{")) {
                                JSONObject oneMonthAgoObj = dataObj.getJSONObject("one_month_ago");
                                tv_total_trips_month_02.setText(
                                        String.valueOf(
                                                (oneMonthAgoObj.has("total_booking") && !oneMonthAgoObj.getString("total_booking").equalsIgnoreCase("null")) ? oneMonthAgoObj.getInt("total_booking") : 0
                                        )
                                );
                                tv_total_earnings_month_02.setText("$" +
                                                String.format("%.2f",
                                                (oneMonthAgoObj.has("total") && !oneMonthAgoObj.getString("total").equalsIgnoreCase("null")) ? oneMonthAgoObj.getDouble("total") : 0)
                                );
                            }

                            // two_month_ago fills row 01, labelled with the month before last.
                            if (dataObj.has("two_month_ago") && dataObj.getString("two_month_ago").startsWith("{")) {
                                JSONObject twoMonthAgoObj = dataObj.getJSONObject("two_month_ago");
                                tv_total_trips_month_01.setText(
                                        String.valueOf(
                                                (twoMonthAgoObj.has("total_booking") && !twoMonthAgoObj.getString("total_booking").equalsIgnoreCase("null")) ? twoMonthAgoObj.getInt("total_booking") : 0
                                        )
                                );
                                tv_total_earnings_month_01.setText("$" +
                                        String.format("%.2f",
                                                (twoMonthAgoObj.has("total") && !twoMonthAgoObj.getString("total").equalsIgnoreCase("null")) ? twoMonthAgoObj.getDouble("total") : 0)
                                );
                            }

                            // Rows are appended in the order the server sends them, and the adapter
                            // notified of them.
                            if (dataObj.has("booking_list") && dataObj.getString("booking_list").startsWith("[")) {
                                JSONArray bookingHistoryArray = dataObj.getJSONArray("booking_list");

                                for (int i = 0; i < bookingHistoryArray.length(); i++) {
                                    // Each booking becomes a Job; text fields default to empty and
                                    // amounts to 0 when the key is missing or null. A non-numeric
                                    // amount throws and ends the loop, keeping the rows added so
                                    // far but skipping the notify below.
                                    JSONObject bookingObject = bookingHistoryArray.getJSONObject(i);

                                    Job booking = new Job();
                                    booking.setBookingId((bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null")) ? bookingObject.getString("booking_id") : "");
                                    booking.setBookingNo((bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null")) ? bookingObject.getString("booking_no") : "");
                                    booking.setBookingDate((bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null")) ? bookingObject.getString("booking_date") : "");
                                    booking.setPickupDate((bookingObject.has("picked_up_date") && !bookingObject.getString("picked_up_date").equalsIgnoreCase("null")) ? bookingObject.getString("picked_up_date") : "");
                                    booking.setBookingFrom((bookingObject.has("pick_up_location") && !bookingObject.getString("pick_up_location").equalsIgnoreCase("null")) ? bookingObject.getString("pick_up_location") : "");
                                    booking.setBookingTo((bookingObject.has("drop_off_location") && !bookingObject.getString("drop_off_location").equalsIgnoreCase("null")) ? bookingObject.getString("drop_off_location") : "");
                                    booking.setBookingStatus((bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null")) ? bookingObject.getString("booking_status") : "");
                                    booking.setEstimatedFare((bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null")) ? bookingObject.getDouble("estimated_fare") : 0);
                                    booking.setExtraAmount((bookingObject.has("extra_amount") && !bookingObject.getString("extra_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("extra_amount") : 0);
                                    booking.setTipsAmount((bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("tips_amount") : 0);
                                    // Kept as a local for the percent promotion below; a missing
                                    // total counts as 0, which gives a promotion of 0.00.
                                    Double totalAmount = (bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount") : 0;
                                    booking.setTotalAmount((bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount") : 0);
                                    booking.setTotalAmountAfterDiscount((bookingObject.has("total_amount_after_discount") && !bookingObject.getString("total_amount_after_discount").equalsIgnoreCase("null")) ? bookingObject.getDouble("total_amount_after_discount") : 0);
                                    booking.setPickupOn((bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null")) ? bookingObject.getString("pickup_on") : "");
                                    booking.setBookingType((bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null")) ? bookingObject.getString("booking_type") : "");
                                    booking.setPlaceIDFrom((bookingObject.has("pick_up_placeid") && !bookingObject.getString("pick_up_placeid").equalsIgnoreCase("null")) ? bookingObject.getString("pick_up_placeid") : "");
                                    booking.setPlaceIDTo((bookingObject.has("drop_off_placeid") && !bookingObject.getString("drop_off_placeid").equalsIgnoreCase("null")) ? bookingObject.getString("drop_off_placeid") : "");
                                    booking.setMcpaymentTransactionId((bookingObject.has("mcpayment_transactionid") && !bookingObject.getString("mcpayment_transactionid").equalsIgnoreCase("null")) ? bookingObject.getString("mcpayment_transactionid") : "");
                                    // A missing or null flag counts as false.
                                    booking.setPayWithMcpayment((bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null")) ? bookingObject.getBoolean("pay_with_mcpayment") : false);

                                    String promotype = "";

                                    if (bookingObject.has("promo_type") && !bookingObject.getString("promo_type").equalsIgnoreCase("null"))
                                        promotype = bookingObject.getString("promo_type");

                                    // For a Percent promotion the stored amount is derived from
                                    // the total: promo_amount 10 on a total of 25.00 gives 25.00 ×
                                    // 0.10 = 2.50, stored as the text 2.50. Other types store the
                                    // server's promo_amount text unchanged.
                                    if (promotype.equals("Percent")) {
                                        Double percentage;
                                        Double promoAmount;
                                        String promoAmountText = "";

                                        if (bookingObject.has("promo_amount") && !bookingObject.getString("promo_amount").equalsIgnoreCase("null"))
                                            promoAmountText = bookingObject.getString("promo_amount");

                                        // With Percent but no promo_amount, the promotion amount
                                        // is never set on this Job; a value that is not a number
                                        // throws and stops the loop.
                                        if (promoAmountText != null && !promoAmountText.equals("")) {
                                            percentage = Double.parseDouble(promoAmountText);
                                            promoAmount = totalAmount * (percentage / 100);

                                            Log.e("YoYoTaxiDriver", "PERCENTAGE: " + percentage);
                                            Log.e("YoYoTaxiDriver", "TOTAL: " + totalAmount);
                                            Log.e("YoYoTaxiDriver", "promoAmount: " + promoAmount);

                                            booking.setPromotionAmount(String.format("%.2f", promoAmount));
                                        }
                                    } else {
                                        booking.setPromotionAmount((bookingObject.has("promo_amount") && !bookingObject.getString("promo_amount").equalsIgnoreCase("null")) ? bookingObject.getString("promo_amount") : "");
                                    }

                                    Locale locale = getResources().getConfiguration().locale;
                                    String url;

                                    // Resolve place names through the Places details API
                                    if (booking.getPlaceIDFrom() != null && !booking.getPlaceIDFrom().equals("")) {
                                        // Language follows the device default: Chinese gets zh-TW
                                        // names, and every other language gets English.
                                        if (Locale.getDefault().getLanguage().equals("zh"))
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_PLACES_API_KEY&language=zh-TW";
                                        else
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDFrom() + "&key=YOUR_PLACES_API_KEY&language=en";

                                        // Passes i so the reply updates the same row; i equals the
                                        // row's position because historyList was cleared before
                                        // this loop and each Job is appended in order.
                                        new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_FROM, false, false, i);
                                    }

                                    if (booking.getPlaceIDTo() != null && !booking.getPlaceIDTo().equals("")) {
                                        if (Locale.getDefault().getLanguage().equals("zh"))
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_PLACES_API_KEY&language=zh-TW";
                                        else
                                            url = "https://maps.googleapis.com/maps/api/place/details/json?placeid=" + booking.getPlaceIDTo() + "&key=YOUR_PLACES_API_KEY&language=en";

                                        // Same lookup for the drop-off place, answered under the
                                        // TO process ID.
                                        new HTTPGetAsyncTask(mContext, url, jsonCallback, Constants.ID_API_GET_FORMATTED_ADDRESS_TO, false, false, i);
                                    }

                                    // Appended after its lookups are sent; their replies find it
                                    // by index.
                                    historyList.add(booking);
                                }

                                historyListAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
                        // Token rejected: shows the server message, and OK in that dialog logs out
                        // and closes the activity through callBackPopup. With no messages no
                        // dialog appears.
                        if (dialogError == null || !dialogError.isShowing()) {
                            if (messageList != null && messageList.size() > 0) {
                                // The message is picked by the selected language's ID minus one,
                                // so ID 1 uses the first entry and ID 2 the second.
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
                                dialogError.show();
                            }
                        }
                    } else {
                        // Any other code shows the message under the failed-call ID, which
                        // callBackPopup takes no action on.
                        if (dialogError == null || !dialogError.isShowing()) {
                            if (messageList != null && messageList.size() > 0) {
                                dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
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

            // Runs after every history reply, success or not, so the panel reflects whatever rows
            // remain.
            if (historyList.size() > 0) {
                layoutNoHistory.setVisibility(View.GONE);
            } else {
                layoutNoHistory.setVisibility(View.VISIBLE);
            }

        } else if (processID == Constants.ID_API_GET_FORMATTED_ADDRESS_FROM) {
            // Place reply: writes the place name into the pickup text of row index; a missing or
            // null name is written as empty text.
            try {
                JSONObject jsonObj = new JSONObject(result);

                // When "result" is missing, resultObj is null. The next line then throws, the generic
                // catch absorbs it, and the row keeps the text from the history reply.
                JSONObject resultObj = (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null")) ? jsonObj.getJSONObject("result") : null;

                String addressName = (resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null")) ? resultObj.getString("name") : "";
                String addressFormatted = (resultObj.has("formatted_address") && !resultObj.getString("formatted_address").equalsIgnoreCase("null")) ? resultObj.getString("formatted_address") : "";

                // index is the row position given when the request was sent; a position outside
                // the list throws and is caught, leaving the list unchanged.
                historyList.get(index).setBookingFrom(addressName);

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

            // The adapter is told even when parsing failed, which just redraws the current rows.
            historyListAdapter.notifyDataSetChanged();

        } else if (processID == Constants.ID_API_GET_FORMATTED_ADDRESS_TO) {
            try {
                // Mirrors the pickup branch, but writes the place name into the row's drop-off
                // text.
                JSONObject jsonObj = new JSONObject(result);

                JSONObject resultObj = (jsonObj.has("result") && !jsonObj.getString("result").equalsIgnoreCase("null")) ? jsonObj.getJSONObject("result") : null;

                String addressName = (resultObj.has("name") && !resultObj.getString("name").equalsIgnoreCase("null")) ? resultObj.getString("name") : "";
                String addressFormatted = (resultObj.has("formatted_address") && !resultObj.getString("formatted_address").equalsIgnoreCase("null")) ? resultObj.getString("formatted_address") : "";

                historyList.get(index).setBookingTo(addressName);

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

            historyListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors reported here are ignored, so the screen keeps whatever it showed before.
     */
    @Override
    public void jsonError(String msg, int processID) {

    }

    @Override
    public void callBackPopup(Object data, int processID, int index) {
        // The no-internet dialog's button opens the system settings screen.
        if (processID == Constants.POPUP_NO_INTERNET) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (processID == Constants.POPUP_API_CALL_INVALID_TOKEN) {
            // An invalid token logs the driver out and closes the hosting activity; other popup
            // IDs, including failed calls, do nothing.
            MainActivity.logoutFromApp();
            getActivity().finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == lv_history) {
        }

    }

    /**
     * Posted on the handler by init when online; it builds the history request and hands the reply
     * to callbackJson.
     */
    private Runnable rGetBookingHistory = new Runnable() {

        @Override
        public void run() {
            // appPrefs is normally set by init already; this covers the case where it is not.
            if (appPrefs == null)
                appPrefs = new AppPreferences(mContext);

            // Always asks for page 1, with the driver token from preferences as a query parameter.
            String url = Constants.API_POST_GET_BOOKING_HISTORY + "?Driver_Token=" + appPrefs.getDriverInfo().getToken() + "&Page_Index=1";

            // Uses the activity as context and the static progress flag that init last set.
            new HTTPGetAsyncTask(getActivity(), url, jsonCallback, Constants.ID_API_POST_GET_BOOKING_HISTORY, IS_SHOW_PROGRESS, false);
        }
    };
}
