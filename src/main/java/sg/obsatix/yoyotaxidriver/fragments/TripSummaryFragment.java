/*
 * Shows the charges for a finished trip and lets the driver enter the fare and an extra amount,
 * each typed as a whole part and a decimal part, then submits them to complete the booking. The
 * Job passed in the arguments supplies the booking fee, tips, promotion and payment mode. Four
 * text watchers share the fare, extra, promo and totalFare fields and recompute the displayed
 * total on every edit. Tapping the pay ripple posts rCompleteStatus, which sends fare and extra to
 * the server, and callbackJson reads the reply to return to the job list, switch to cash mode,
 * raise a logout dialog or re-enable the button. Every popup raised here reports back through
 * callBackPopup, keyed by its process id.
 */
package sg.obsatix.yoyotaxidriver.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;
import sg.obsatix.yoyotaxidriver.views.RippleView;

/**
 * Implements the click, JSON and popup callback interfaces itself, so the jsonCallback and
 * popupCallback fields both hold this instance and every request and dialog result lands back in
 * this fragment.
 */
public class TripSummaryFragment extends Fragment implements OnClickListener, JsonCallback, PopupCallback {

	private View rootView;
	private Context mContext;
	private AppPreferences appPrefs;
	private DatabaseHandler db;
	/**
	 * Static, so it is shared by every instance of this fragment. It is set true just before a pay
	 * request is posted, passed to HTTPPostAsyncTask as the show-progress argument, and reset to
	 * false when a complete-booking response arrives.
	 */
	private static boolean IS_SHOW_PROGRESS = false;
	/**
	 * dialogFare is shared by the fare-limit, extra-limit and zero-fare warnings, so while one of
	 * them is showing no second warning is built. dialogError is used only for server replies.
	 */
	private DialogOK dialogError, dialogOK, dialogFare;
	private JsonCallback jsonCallback;
	private PopupCallback popupCallback;
	private Handler handler;
	private RippleView rv_pay_cash, rv_pay;
	private Button btn_pay_cash, btn_pay;
	private ScrollView layout_summary;
	private TextView tv_label_payment_mode, tv_payment_mode, tv_label_fare;
	private TextView tv_label_dollar_sign_fare, tv_label_decimal_point_fare, tv_label_extra, tv_label_dollar_sign_extra;
	private TextView tv_label_decimal_point_extra, tv_label_booking_fee, tv_booking_fee, tv_label_tips, tv_tips;
	private TextView tv_label_total, tv_total, tv_label_promotion, tv_promotion;
	private EditText et_fare_01, et_fare_02, et_extra_01, et_extra_02;
	private LinearLayout layout_fare_details, layout_fare, layout_extra, layout_booking_fee, layout_tips, layout_address_to, layout_total;
	private ImageView iv_payment_type;
	/**
	 * Rebuilt for each complete-booking response, with one entry per language in the order the
	 * server sends them; it is indexed by selected language id minus one.
	 */
	List<ErrorMessage> messageList;
	/**
	 * Multiplies the 500 ms fade-in duration, so at 1 the screen fades in over 500 ms.
	 */
	private int animationIndex = 1;
	/**
	 * Read from the arguments in onCreateView. Every watcher and populateData reads its booking
	 * fee, tips and promotion, so it has to be set before init runs.
	 */
	private Job currentBooking = null;
	/**
	 * fare and extra hold the last parsed entries and are the values sent to the server. promo is
	 * the discount and totalFare is fare + extra + booking fee + tips - promo, which is what
	 * tv_total shows.
	 */
	private double fare = 0, extra = 0, totalFare = 0,promo =0;
	/**
	 * Set true only when a success reply carries a data object; after that the pay ripple sends no
	 * further request.
	 */
	private boolean isCompleted = false;

	/**
	 * The context is stored on the instance this is called on, not on the returned one. init later
	 * overwrites mContext with getActivity() in any case.
	 */
	public TripSummaryFragment create(Context context) {
		mContext = context;
		return new TripSummaryFragment();
	}

	/**
	 * The callbacks are assigned and currentBooking is read before init, because the watchers, the
	 * ripple listeners and populateData that init sets up all use them.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps the keyboard hidden when the screen opens; the focus listeners below request it
		// again when a field is tapped.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Utils.updateActionBar(getActivity(), getString(R.string.title_trip_summary), true, false, true, null);		
		rootView = inflater.inflate(R.layout.fragment_trip_summary, container, false);
		jsonCallback = this;
		popupCallback = this;		
		// The caller must put the Job into the arguments under "current_booking"; if the arguments
		// are missing this line throws.
		currentBooking = (Job)getArguments().getSerializable("current_booking");
		init();
		return rootView;
	}

	/**
	 * Binds every view and applies its font, attaches the four amount watchers, the focus and
	 * editor listeners and both ripple listeners, pads the root view, then fills the labels
	 * through populateData and fades the screen in. appPrefs is only created when null, whereas db
	 * and handler are replaced on each call.
	 */
	public void init() {
		mContext = getActivity();
		if (appPrefs == null) {
			appPrefs = new AppPreferences(mContext);
		}
		db = new DatabaseHandler(mContext);
		handler = new Handler();

		// init send amount button
		rv_pay_cash = (RippleView) rootView.findViewById(R.id.rv_pay_cash);
		btn_pay_cash = (Button) rootView.findViewById(R.id.btn_pay_cash);
		btn_pay_cash.setTypeface(Utils.getFontAvenirLight(getActivity()));
		// The cash button stays hidden until the payment-failure popup is dismissed, at which
		// point callBackPopup swaps it in for the pay button.
		rv_pay_cash.setVisibility(View.GONE);

		// init pay button
		rv_pay = (RippleView) rootView.findViewById(R.id.rv_pay);
		btn_pay = (Button) rootView.findViewById(R.id.btn_pay);
		btn_pay.setTypeface(Utils.getFontAvenirLight(getActivity()));

		layout_summary = (ScrollView) rootView.findViewById(R.id.layout_summary);

		tv_label_payment_mode = (TextView) rootView.findViewById(R.id.tv_label_payment_mode);
		tv_label_payment_mode.setTypeface(Utils.getFontAvenirMedium(getActivity()));

		tv_payment_mode = (TextView) rootView.findViewById(R.id.tv_payment_mode);
		tv_payment_mode.setTypeface(Utils.getFontAvenirLight(getActivity()));

		layout_fare_details = (LinearLayout) rootView.findViewById(R.id.layout_fare_details);

		layout_fare = (LinearLayout) rootView.findViewById(R.id.layout_fare);
		tv_label_fare = (TextView) rootView.findViewById(R.id.tv_label_fare);
		tv_label_fare.setTypeface(Utils.getFontAvenirLight(getActivity()));
		tv_label_dollar_sign_fare = (TextView) rootView.findViewById(R.id.tv_label_dollar_sign_fare);
		tv_label_dollar_sign_fare.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		et_fare_01 = (EditText) rootView.findViewById(R.id.et_fare_01);
		et_fare_01.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		tv_label_decimal_point_fare = (TextView) rootView.findViewById(R.id.tv_label_decimal_point_fare);
		tv_label_decimal_point_fare.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		et_fare_02 = (EditText) rootView.findViewById(R.id.et_fare_02);
		et_fare_02.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

		layout_extra = (LinearLayout) rootView.findViewById(R.id.layout_extra);
		tv_label_extra = (TextView) rootView.findViewById(R.id.tv_label_extra);
		tv_label_extra.setTypeface(Utils.getFontAvenirLight(getActivity()));
		tv_label_dollar_sign_extra = (TextView) rootView.findViewById(R.id.tv_label_dollar_sign_extra);
		tv_label_dollar_sign_extra.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		et_extra_01 = (EditText) rootView.findViewById(R.id.et_extra_01);
		et_extra_01.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		tv_label_decimal_point_extra = (TextView) rootView.findViewById(R.id.tv_label_decimal_point_extra);
		tv_label_decimal_point_extra.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		et_extra_02 = (EditText) rootView.findViewById(R.id.et_extra_02);
		et_extra_02.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

		layout_booking_fee = (LinearLayout) rootView.findViewById(R.id.layout_booking_fee);
		tv_label_booking_fee = (TextView) rootView.findViewById(R.id.tv_label_booking_fee);
		tv_label_booking_fee.setTypeface(Utils.getFontAvenirLight(getActivity()));
		tv_booking_fee = (TextView) rootView.findViewById(R.id.tv_booking_fee);
		tv_booking_fee.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

		layout_tips = (LinearLayout) rootView.findViewById(R.id.layout_tips);
		tv_label_tips = (TextView) rootView.findViewById(R.id.tv_label_tips);
		tv_label_tips.setTypeface(Utils.getFontAvenirLight(getActivity()));
		tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
		tv_tips.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

		layout_address_to = (LinearLayout) rootView.findViewById(R.id.layout_address_to);

		layout_total = (LinearLayout) rootView.findViewById(R.id.layout_total);
		tv_label_total = (TextView) rootView.findViewById(R.id.tv_label_total);
		tv_label_total.setTypeface(Utils.getFontAvenirLight(getActivity()));
		iv_payment_type = (ImageView) rootView.findViewById(R.id.iv_payment_type);
		tv_total = (TextView) rootView.findViewById(R.id.tv_total);
		tv_total.setTypeface(Utils.getFontAvenirHeavy(getActivity()));
		
		tv_label_promotion = (TextView) rootView.findViewById(R.id.tv_label_promotion);
		tv_label_promotion.setTypeface(Utils.getFontAvenirLight(getActivity()));
		tv_promotion = (TextView) rootView.findViewById(R.id.tv_promotion);
		tv_promotion.setTypeface(Utils.getFontAvenirHeavy(getActivity()));

		// Recomputes fare from both fare fields on every edit of the whole part. The fare02
		// watcher below runs the same steps, so editing either field gives the same result.
		TextWatcher fare01TextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				String fare01;
				// An empty or blank part is treated as "0", so clearing both fields gives "0.0"
				// and a fare of 0.
				if (et_fare_01.getText().toString().trim().equalsIgnoreCase("")) {
					fare01 = "0";
				} else {
					fare01 = et_fare_01.getText().toString().trim();
				}

				String fare02;
				if (et_fare_02.getText().toString().trim().equalsIgnoreCase("")) {
					fare02 = "0";
				} else {
					fare02 = et_fare_02.getText().toString().trim();
				}

				try {
					// The parts are joined with a dot, so "12" and "5" give 12.5, while "12" and
					// "05" give 12.05. If either part already holds a dot, such as "1.2" and "3",
					// the text "1.2.3" fails to parse and the catch below shows a toast.
					fare = Double.parseDouble(fare01 + "." + fare02);					
					// For a percent promotion the discount is recalculated from fare, extra and
					// booking fee, leaving tips out. With 10 percent, fare 20, extra 2 and fee 3,
					// Total is 25 and promo is 2.5.
					if(currentBooking.getPromotion().getType().toString().equalsIgnoreCase("Percent")){
						double percentage = currentBooking.getPromotion().getAmount();
						double bookingfee = currentBooking.getBookingFee();
						double Total = fare + extra + bookingfee;
						promo = (percentage / 100) * Total;
						tv_promotion.setText("-"+String.format("%.2f", promo));			 		
					}
					// Continuing the example with tips of 1, the total is 20 + 2 + 3 + 1 - 2.5 =
					// 23.5, shown as "23.50".
					totalFare = fare + extra + currentBooking.getBookingFee() + currentBooking.getTipsAmount() - promo;
					tv_total.setText(String.format("%.2f", totalFare));
					// Over the limit, fare is held at FARE_MAX_LIMIT and a warning is shown unless
					// one is already up. Dismissing it clears both fare fields in callBackPopup,
					// which runs this watcher again and sets fare back to 0.
					if (fare > Constants.FARE_MAX_LIMIT) {
						fare = Constants.FARE_MAX_LIMIT;
						if(dialogFare==null || !dialogFare.isShowing()){
							dialogFare = new DialogOK(mContext, getString(R.string.dialog_title_alert), getString(R.string.error_message_invalid_fare), getString(R.string.btn_ok), Constants.POPUP_INVALID_FARE, popupCallback);
							dialogFare.show();
						}
					}
				} catch (Exception e) {
					// Any exception in the block, including a parse failure, leaves fare at its
					// last value and only shows a toast; the total is not updated.
					Toast.makeText(getActivity(), getString(R.string.error_message_invalid_fare), Toast.LENGTH_LONG).show();
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
				}
			}
		};
		et_fare_01.addTextChangedListener(fare01TextWatcher);
		// Because the window keeps the keyboard hidden, gaining focus asks the input method to
		// show it for this field.
		et_fare_01.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// Same calculation as the whole-part watcher; both watchers read both fare fields, so the
		// order in which the parts are typed does not matter.
		TextWatcher fare02TextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				String fare01;
				if (et_fare_01.getText().toString().trim().equalsIgnoreCase("")) {
					fare01 = "0";
				} else {
					fare01 = et_fare_01.getText().toString().trim();
				}

				String fare02;
				if (et_fare_02.getText().toString().trim().equalsIgnoreCase("")) {
					fare02 = "0";
				} else {
					fare02 = et_fare_02.getText().toString().trim();
				}

				try {
					// Same joining rule: "7" and "" gives "7.0", a fare of 7.
					fare = Double.parseDouble(fare01 + "." + fare02);
					if(currentBooking.getPromotion().getType().toString().equalsIgnoreCase("Percent")){
						double percentage = currentBooking.getPromotion().getAmount();
						double bookingfee = currentBooking.getBookingFee();
						double Total = fare + extra + bookingfee;
						promo = (percentage / 100) * Total;
						tv_promotion.setText("-"+String.format("%.2f", promo));			 		
					}
					totalFare = fare + extra + currentBooking.getBookingFee() + currentBooking.getTipsAmount() - promo;
					tv_total.setText(String.format("%.2f", totalFare));
					if (fare > Constants.FARE_MAX_LIMIT) {
						fare = Constants.FARE_MAX_LIMIT;
						if(dialogFare==null || !dialogFare.isShowing()){
							dialogFare = new DialogOK(mContext, getString(R.string.dialog_title_alert), getString(R.string.error_message_invalid_fare), getString(R.string.btn_ok), Constants.POPUP_INVALID_FARE, popupCallback);
							dialogFare.show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), getString(R.string.error_message_invalid_fare), Toast.LENGTH_LONG).show();
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
				}
			}
		};
		et_fare_02.addTextChangedListener(fare02TextWatcher);
		et_fare_02.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// Mirrors the fare watcher for the extra amount: it writes extra, checks it against
		// EXTRA_MAX_LIMIT and raises its warning with POPUP_INVALID_EXTRA, whose dismissal clears
		// the two extra fields.
		TextWatcher extra01TextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				String extra01;
				if (et_extra_01.getText().toString().trim().equalsIgnoreCase("")) {
					extra01 = "0";
				} else {
					extra01 = et_extra_01.getText().toString().trim();
				}

				String extra02;
				if (et_extra_02.getText().toString().trim().equalsIgnoreCase("")) {
					extra02 = "0";
				} else {
					extra02 = et_extra_02.getText().toString().trim();
				}

				try {
					// "3" and "50" give an extra of 3.50; both blank give 0.
					extra = Double.parseDouble(extra01 + "." + extra02);
					// This match on "Percent" is case-sensitive, while the fare watchers use
					// equalsIgnoreCase, so a type in different case recomputes promo only when a
					// fare field changes.
					if(currentBooking.getPromotion().getType().toString().equals("Percent")){
						double percentage = currentBooking.getPromotion().getAmount();
						double bookingfee = currentBooking.getBookingFee();
						double Total = fare + extra + bookingfee;
						promo = (percentage / 100) * Total;
						tv_promotion.setText("-"+String.format("%.2f", promo));			 		
					}
					totalFare = fare + extra + currentBooking.getBookingFee() + currentBooking.getTipsAmount() - promo;
					tv_total.setText(String.format("%.2f", totalFare));					
					// The check runs after the total has been displayed; extra is then held at
					// EXTRA_MAX_LIMIT until the popup clears the fields.
					if (extra > Constants.EXTRA_MAX_LIMIT) {
						extra = Constants.EXTRA_MAX_LIMIT;						
						if(dialogFare==null || !dialogFare.isShowing()){
							dialogFare = new DialogOK(mContext, getString(R.string.dialog_title_alert), getString(R.string.error_message_invalid_extra_amount), getString(R.string.btn_ok), Constants.POPUP_INVALID_EXTRA, popupCallback);
							dialogFare.show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), getString(R.string.error_message_invalid_extra_amount), Toast.LENGTH_LONG).show();
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
				}
			}
		};
		et_extra_01.addTextChangedListener(extra01TextWatcher);
		et_extra_01.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		// Same steps as the extra whole-part watcher, reading both extra fields.
		TextWatcher extra02TextWatcher = new TextWatcher() {
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				String extra01;
				if (et_extra_01.getText().toString().trim().equalsIgnoreCase("")) {
					extra01 = "0";
				} else {
					extra01 = et_extra_01.getText().toString().trim();
				}

				String extra02;
				if (et_extra_02.getText().toString().trim().equalsIgnoreCase("")) {
					extra02 = "0";
				} else {
					extra02 = et_extra_02.getText().toString().trim();
				}

				try {
					// "0" and "75" give an extra of 0.75.
					extra = Double.parseDouble(extra01 + "." + extra02);
					if(currentBooking.getPromotion().getType().toString().equals("Percent")){
						double percentage = currentBooking.getPromotion().getAmount();
						double bookingfee = currentBooking.getBookingFee();
						double Total = fare + extra + bookingfee;
						promo = (percentage / 100) * Total;
						tv_promotion.setText("-"+String.format("%.2f", promo));			 		
					}
					totalFare = fare + extra + currentBooking.getBookingFee() + currentBooking.getTipsAmount() - promo;
					tv_total.setText(String.format("%.2f", totalFare));
					if (extra > Constants.EXTRA_MAX_LIMIT) {
						extra = Constants.EXTRA_MAX_LIMIT;
						if(dialogFare==null || !dialogFare.isShowing()){
							dialogFare = new DialogOK(mContext, getString(R.string.dialog_title_alert), getString(R.string.error_message_invalid_extra_amount), getString(R.string.btn_ok), Constants.POPUP_INVALID_EXTRA, popupCallback);
							dialogFare.show();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), getString(R.string.error_message_invalid_extra_amount), Toast.LENGTH_LONG).show();
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
				}
			}
		};
		et_extra_02.addTextChangedListener(extra02TextWatcher);
		et_extra_02.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		// The Done key on the last field hides the keyboard and returns true to consume the
		// action; any other action returns false and keeps its default handling.
		et_extra_02.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean stateHandled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Utils.hideSoftKeyboard(getActivity());
					stateHandled = true;
				}
				return stateHandled;
			}
		});

		rv_pay_cash.setOnClickListener(this);
		btn_pay_cash.setOnClickListener(this);
		// The cash ripple makes no server call. When its animation ends it shows a success toast
		// and returns to the job list.
		rv_pay_cash.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				Toast.makeText(mContext, getString(R.string.success_message_success), Toast.LENGTH_SHORT).show();
				if (MainActivity.fm != null) {
					MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
					// Slows the shared location update interval to the no-job timing, since
					// leaving this screen leaves no active job.
					Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
				}
			}
		});

		rv_pay.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		// The pay request starts when the ripple animation ends, not on the click itself.
		rv_pay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "isCompleted: " + isCompleted);
				if(!isCompleted){
					// Only fare has to be above zero; a zero fare raises the invalid-fare warning
					// instead of sending, while extra may stay at 0.
					if(fare>0){
						IS_SHOW_PROGRESS = true;
						// Runs rCompleteStatus through the handler created in init, after the
						// progress flag is set so the request is built with it.
						handler.post(rCompleteStatus);
						// Both controls stay disabled until callbackJson re-enables them in its
						// general failure branch or after an exception.
						rv_pay.setEnabled(false);
						btn_pay.setEnabled(false);
					} else {
						if(dialogFare==null || !dialogFare.isShowing()){
							dialogFare = new DialogOK(mContext, getString(R.string.dialog_title_alert), getString(R.string.error_message_invalid_fare), getString(R.string.btn_ok), Constants.POPUP_INVALID_FARE, popupCallback);
							dialogFare.show();
						}
					}
				}				
			}
		});

		// On KitKat and later the root view gets top padding of screen height divided by a tablet
		// or phone ratio; on older versions no padding is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int height = Utils.getScreenHeight(getActivity());
			boolean tabletSize = getResources().getBoolean(R.bool.is_tablet);
			if (tabletSize) {
				rootView.setPadding(0, height / Constants.RATIO_TABLET_SCREEN, 0, 0);
			} else {
				rootView.setPadding(0, height / Constants.RATIO_PHONE_SCREEN, 0, 0);
			}
		}		
		// populateData needs the views bound above, so it runs last, just before the fade-in.
		populateData();
		YoYo.with(Techniques.FadeIn).duration(animationIndex * 500).playOn(rootView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.updateGA(getActivity(), getString(R.string.ga_screen_trip_end));
		// init runs once, from onCreateView: the fields keep their watchers and the screen its
		// cash fallback.
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	@Override
	public void onClick(View v) {
		Utils.hideSoftKeyboard(getActivity());
		if(v==btn_pay_cash || v==rv_pay_cash){

		} else if(v==btn_pay || v==rv_pay){

		}
	}

	/**
	 * Handles only complete-booking responses. It parses error_code and the per-language messages
	 * first, then branches on the code: success, payment failure, already completed, invalid
	 * token, or any other failure.
	 */
	public void callbackJson(String data, int processID, int index) {
		if (processID == Constants.ID_API_POST_COMPLETE_BOOKING) {
			// With null or empty data nothing is parsed, and only the progress flag is reset
			// below.
			if (data != null && !data.equalsIgnoreCase("")) {
				try {
					// Text that is not a JSON object throws JSONException, caught below, which
					// re-enables the pay controls.
					JSONObject jsonObj = new JSONObject(data);
					// error_code
					int errorCode = 0;
					// getString returns the text "null" for a JSON null, so both a missing key and
					// a null value leave errorCode at 0.
					if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
						errorCode = jsonObj.getInt("error_code");
					}

					// message
					messageList = new ArrayList<ErrorMessage>();
					// getString returns an object's JSON text, so the "{" check confirms the value
					// is an object before getJSONObject reads it; the "[" check below does the
					// same for the language array.
					if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
						JSONObject messageObj = jsonObj.getJSONObject("message");
						if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
							JSONArray messageArray = messageObj.getJSONArray("language");
							for (int i = 0; i < messageArray.length(); i++) {
								JSONObject msgObj = messageArray.getJSONObject(i);
								ErrorMessage errorMessage = new ErrorMessage();
								// A missing or null code or message becomes an empty string, so
								// each language still keeps its slot in the list.
								errorMessage.setCode(msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null") ? msgObj.getString("code") : "");
								errorMessage.setMessage(msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null") ? msgObj.getString("message") : "");
								messageList.add(errorMessage);
							}
						}
					}

					if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);

					// 1. Success
					if (errorCode == Constants.ERROR_CODE_SUCCESS) {
						// data
						if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
							JSONObject dataObj = jsonObj.getJSONObject("data");
							Utils.updateGA(getActivity(), getString(R.string.ga_screen_send_amount));
							// Marks the trip as submitted, so a later ripple tap sends no second
							// request.
							isCompleted = true;
							// Each field below uses the same guard as error_code: a missing key or
							// JSON null yields "", 0 or false.
							if (dataObj.has("booking_info") && dataObj.getString("booking_info").startsWith("{")) {
								JSONObject bookingObject = dataObj.getJSONObject("booking_info");
								Job booking = new Job();
								booking.setBookingId(bookingObject.has("booking_id") && !bookingObject.getString("booking_id").equalsIgnoreCase("null") ? bookingObject.getString("booking_id") : "");
								booking.setBookingNo(bookingObject.has("booking_no") && !bookingObject.getString("booking_no").equalsIgnoreCase("null") ? bookingObject.getString("booking_no") : "");
								booking.setBookingDate(bookingObject.has("booking_date") && !bookingObject.getString("booking_date").equalsIgnoreCase("null") ? bookingObject.getString("booking_date") : "");
								booking.setBookingFrom(bookingObject.has("booking_from") && !bookingObject.getString("booking_from").equalsIgnoreCase("null") ? bookingObject.getString("booking_from") : "");
								booking.setBookingFromLat(bookingObject.has("booking_from_lat") && !bookingObject.getString("booking_from_lat").equalsIgnoreCase("null") ? bookingObject.getDouble("booking_from_lat") : 0);
								booking.setBookingFromLong(bookingObject.has("booking_from_long") && !bookingObject.getString("booking_from_long").equalsIgnoreCase("null") ? bookingObject.getDouble("booking_from_long") : 0);
								booking.setBookingTo(bookingObject.has("booking_to") && !bookingObject.getString("booking_to").equalsIgnoreCase("null") ? bookingObject.getString("booking_to") : "");
								booking.setBookingToLat(bookingObject.has("booking_to_lat") && !bookingObject.getString("booking_to_lat").equalsIgnoreCase("null") ? bookingObject.getDouble("booking_to_lat") : 0);
								booking.setBookingToLong(bookingObject.has("booking_to_long") && !bookingObject.getString("booking_to_long").equalsIgnoreCase("null") ? bookingObject.getDouble("booking_to_long") : 0);
								booking.setBookingNote(bookingObject.has("booking_note") && !bookingObject.getString("booking_note").equalsIgnoreCase("null") ? bookingObject.getString("booking_note") : "");
								booking.setBookingPickUp(bookingObject.has("booking_pick_up") && !bookingObject.getString("booking_pick_up").equalsIgnoreCase("null") ? bookingObject.getString("booking_pick_up") : "");
								booking.setBookingReason(bookingObject.has("booking_reason") && !bookingObject.getString("booking_reason").equalsIgnoreCase("null") ? bookingObject.getString("booking_reason") : "");
								booking.setBookingComment(bookingObject.has("booking_comment") && !bookingObject.getString("booking_comment").equalsIgnoreCase("null") ? bookingObject.getString("booking_comment") : "");
								booking.setBookingStatus(bookingObject.has("booking_status") && !bookingObject.getString("booking_status").equalsIgnoreCase("null") ? bookingObject.getString("booking_status") : "");
								booking.setBookingStatusValue(bookingObject.has("booking_status_value") && !bookingObject.getString("booking_status_value").equalsIgnoreCase("null") ? bookingObject.getInt("booking_status_value") : 0);
								booking.setPayWithMcpayment(bookingObject.has("pay_with_mcpayment") && !bookingObject.getString("pay_with_mcpayment").equalsIgnoreCase("null") ? bookingObject.getBoolean("pay_with_mcpayment") : false);
								booking.setMcpaymentStatus(bookingObject.has("mcpayment_status") && !bookingObject.getString("mcpayment_status").equalsIgnoreCase("null") ? bookingObject.getBoolean("mcpayment_status") : false);
								booking.setEstimatedFare(bookingObject.has("estimated_fare") && !bookingObject.getString("estimated_fare").equalsIgnoreCase("null") ? bookingObject.getDouble("estimated_fare") : 0);
								booking.setBookingFee(bookingObject.has("booking_fee") && !bookingObject.getString("booking_fee").equalsIgnoreCase("null") ? bookingObject.getDouble("booking_fee") : 0);
								booking.setExtraAmount(bookingObject.has("extra_amount") && !bookingObject.getString("extra_amount").equalsIgnoreCase("null") ? bookingObject.getDouble("extra_amount") : 0);
								booking.setTipsAmount(bookingObject.has("tips_amount") && !bookingObject.getString("tips_amount").equalsIgnoreCase("null") ? bookingObject.getDouble("tips_amount") : 0);
								booking.setTotalAmount(bookingObject.has("total_amount") && !bookingObject.getString("total_amount").equalsIgnoreCase("null") ? bookingObject.getDouble("total_amount") : 0);
								booking.setTotalAmountAfterDiscount(bookingObject.has("total_amount_after_discount") && !bookingObject.getString("total_amount_after_discount").equalsIgnoreCase("null") ? bookingObject.getDouble("total_amount_after_discount") : 0);
								booking.setPickupOn(bookingObject.has("pickup_on") && !bookingObject.getString("pickup_on").equalsIgnoreCase("null") ? bookingObject.getString("pickup_on") : "");
								booking.setBookingType(bookingObject.has("booking_type") && !bookingObject.getString("booking_type").equalsIgnoreCase("null") ? bookingObject.getString("booking_type") : "");
								booking.setMcpaymentMessage(bookingObject.has("mcpayment_message") && !bookingObject.getString("mcpayment_message").equalsIgnoreCase("null") ? bookingObject.getString("mcpayment_message") : "");
								booking.setTimeOut(bookingObject.has("time_out") && !bookingObject.getString("time_out").equalsIgnoreCase("null") ? bookingObject.getInt("time_out") : 0);

								// customer_info
								if (bookingObject.has("customer_info") && bookingObject.getString("customer_info").startsWith("{")) {
									JSONObject customerObject = bookingObject.getJSONObject("customer_info");
									Customer customer = new Customer();
									customer.setFullName(customerObject.has("customer_full_name") && !customerObject.getString("customer_full_name").equalsIgnoreCase("null") ? customerObject.getString("customer_full_name") : "");
									customer.setPhotoUrl(customerObject.has("customer_photo") && !customerObject.getString("customer_photo").equalsIgnoreCase("null") ? customerObject.getString("customer_photo") : "");
									customer.setMobile(customerObject.has("customer_mobile") && !customerObject.getString("customer_mobile").equalsIgnoreCase("null") ? customerObject.getString("customer_mobile") : "");
									customer.setEmail(customerObject.has("customer_email") && !customerObject.getString("customer_email").equalsIgnoreCase("null") ? customerObject.getString("customer_email") : "");
									booking.setCustomer(customer);
								}
								
								// promotion_info
								if (bookingObject.has("promotion_info") && bookingObject.getString("promotion_info").startsWith("{")) {
									JSONObject promotionInfoObject = bookingObject.getJSONObject("promotion_info");
									Promotion promotion = new Promotion();
									promotion.setTitle(promotionInfoObject.has("promo_title") && !promotionInfoObject.getString("promo_title").equalsIgnoreCase("null") ? promotionInfoObject.getString("promo_title") : "");
									promotion.setDesc(promotionInfoObject.has("promo_desc") && !promotionInfoObject.getString("promo_desc").equalsIgnoreCase("null") ? promotionInfoObject.getString("promo_desc") : "");
									promotion.setAmount(promotionInfoObject.has("promo_amount") && !promotionInfoObject.getString("promo_amount").equalsIgnoreCase("null") ? promotionInfoObject.getDouble("promo_amount") : 0);
									promotion.setType(promotionInfoObject.has("promo_type") && !promotionInfoObject.getString("promo_type").equalsIgnoreCase("null") ? promotionInfoObject.getString("promo_type") : "");
									booking.setPromotion(promotion);
								}								
								// Removes the locally stored current booking, using the id from
								// the reply and the driver's token.
								db.deleteCurrentBooking(booking.getBookingId(), appPrefs.getDriverInfo().getToken());
							}
						}
						// The message list is indexed by the selected language id minus one, so id
						// 1 reads entry 0. Without a message in that language no toast is shown,
						// and the screen still returns to the job list.
						int languageId = db.getSelectedLanguage().getId();
						if (messageList.size() >= languageId)
							Toast.makeText(mContext, messageList.get(languageId - 1).getMessage(), Toast.LENGTH_SHORT).show();
						if (MainActivity.fm != null) {
							MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
							Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
						}
					}
					// 2. Auto switch to send amount mode
					else if (errorCode == Constants.ERROR_CODE_MASTERPASS_FAILED) {
						// A dialog is built unless one is showing; its text is the app's own.
						// Dismissing this one switches the screen to cash mode in callBackPopup.
						if (dialogError == null || !dialogError.isShowing()) {
							// The pay controls stay disabled here, because the dialog's dismissal
							// switches the screen to the cash button.
							dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), getString(R.string.error_message_masterpass_failed), getString(R.string.btn_ok), Constants.POPUP_API_CALL_MASTERPASS_FAILED, popupCallback);
							dialogError.show();
						}
					}
					// 3. Remove booking and return to job list
					else if (errorCode == Constants.ERROR_CODE_BOOKING_ALREADY_COMPLETED) {
						// Uses the id of the booking from the arguments and leaves for the job
						// list without any dialog.
						db.deleteCurrentBooking(currentBooking.getBookingId(), appPrefs.getDriverInfo().getToken());
						if (MainActivity.fm != null) {
							MainActivity.switchFragment(getString(R.string.side_nav_job), new Bundle(), false);
							Constants.LOCATION_UPDATE_INTERVAL = Constants.LOCATION_UPDATE_INTERVAL_TIMING_NO_JOB;
						}
					}
					// 4. Invalid Token
					else if (errorCode == Constants.ERROR_CODE_TOKEN_INVALID) {
						// A dialog is built when none has existed, or when the previous one is
						// closed and the reply carried messages. Its text is the message at
						// language id minus one; dismissing it logs the driver out in
						// callBackPopup.
						if (dialogError == null || (!dialogError.isShowing() && messageList != null && messageList.size() > 0)) {
							dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_INVALID_TOKEN, popupCallback);
							dialogError.show();
						}
					}
					// 5. Call api failed
					else {
						// Same dialog rule as the invalid-token case, but its dismissal has no
						// handler in callBackPopup.
						if (dialogError == null || (!dialogError.isShowing() && messageList != null && messageList.size() > 0)) {
							dialogError = new DialogOK(getActivity(), getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback);
							dialogError.show();
						}
						// Re-enabled so the driver can tap pay again after this failure.
						rv_pay.setEnabled(true);
						btn_pay.setEnabled(true);
					}
				} catch (JSONException e) {
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
					}
					// A malformed reply also re-enables the pay controls so the driver can retry.
					rv_pay.setEnabled(true);
					btn_pay.setEnabled(true);
				} catch (Exception e) {
					if (Constants.DEBUG_MODE) {
						e.printStackTrace();
						Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
					rv_pay.setEnabled(true);
					btn_pay.setEnabled(true);
				}
			}
			// Reset after every complete-booking response, whatever its content, so the next
			// request starts from the default.
			IS_SHOW_PROGRESS = false;
		}
	}

	public void jsonError(String errorMsg, int processID) {}

	/**
	 * Acts on dialog dismissals by process id. Ids with no branch here, such as
	 * POPUP_API_CALL_FAILED, do nothing.
	 */
	public void callBackPopup(Object data, int processID, int index) {
		if (processID == Constants.POPUP_NO_INTERNET) {
			// Opens the system settings screen.
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else if (processID == Constants.POPUP_API_CALL_MASTERPASS_FAILED) {
			// Switches the screen to cash mode: it relabels the payment mode, button and icon,
			// locks all four amount fields so the total stays as shown, and swaps the pay ripple
			// for the cash ripple.
			tv_payment_mode.setText(getString(R.string.label_cash));
			iv_payment_type.setImageResource(R.drawable.ic_cash_02);
			btn_pay.setText(getString(R.string.btn_send_amount));
			et_fare_01.setEnabled(false);
			et_fare_02.setEnabled(false);
			et_extra_01.setEnabled(false);
			et_extra_02.setEnabled(false);
			rv_pay.setVisibility(View.GONE);
			rv_pay_cash.setVisibility(View.VISIBLE);
		} else if (processID == Constants.POPUP_API_CALL_INVALID_TOKEN) {
			// Logs the driver out and closes the activity.
			MainActivity.logoutFromApp();
			getActivity().finish();
		} else if (processID == Constants.POPUP_INVALID_FARE) {
			// Clearing the fields fires the fare watchers, which parse "0.0" and set fare to 0, so
			// the pay ripple rejects the amount until a new fare is typed.
			et_fare_01.setText("");
			et_fare_02.setText("");
		} else if (processID == Constants.POPUP_INVALID_EXTRA) {
			// Clearing the fields fires the extra watchers, so extra returns to 0.
			et_extra_01.setText("");
			et_extra_02.setText("");
		}
	}

	/**
	 * Builds and sends the complete-booking request. callbackJson acts on replies tagged
	 * ID_API_POST_COMPLETE_BOOKING, the id passed here.
	 */
	private Runnable rCompleteStatus = new Runnable() {
		public void run() {
			if (appPrefs == null) {
				appPrefs = new AppPreferences(mContext);
			}
			// Sends the driver token, the booking id and the current fare and extra; booking fee,
			// tips and promotion are not part of the payload.
			Map<String, Object> postData = new HashMap<String, Object>();
			postData.put("Driver_Token", appPrefs.getDriverInfo().getToken());
			postData.put("Booking_ID", currentBooking.getBookingId());
			postData.put("Booking_Estimated_Fare", fare);
			postData.put("Booking_Extra", extra);

			// HTML escaping is off, so characters such as < or & in the token or id go into the
			// JSON as they are.
			String data = new GsonBuilder().disableHtmlEscaping().create().toJson(postData, Map.class);
			new HTTPPostAsyncTask(getActivity(), data, Constants.API_POST_COMPLETE_BOOKING, jsonCallback, Constants.ID_API_POST_COMPLETE_BOOKING, IS_SHOW_PROGRESS, false);
		}
	};
	
	/**
	 * Sets the payment mode label, icon and button text, the booking fee and tips, then the
	 * promotion and an initial total, with fare and extra still at 0.
	 */
	private void populateData() {
		// When getPayWithMcpayment is false the screen starts in cash mode, though the pay ripple,
		// not the cash ripple, stays visible.
		if (currentBooking.getPayWithMcpayment()) {
			tv_payment_mode.setText(getString(R.string.label_masterpass));
			iv_payment_type.setImageResource(R.drawable.ic_masterpass_02);
			btn_pay.setText(getString(R.string.btn_charge_masterpass));
		} else {
			tv_payment_mode.setText(getString(R.string.label_cash));
			iv_payment_type.setImageResource(R.drawable.ic_cash_02);
			btn_pay.setText(getString(R.string.btn_send_amount));
		}
		tv_booking_fee.setText("$"+String.format("%.2f", currentBooking.getBookingFee()));
		tv_tips.setText("$"+String.format("%.2f", currentBooking.getTipsAmount()));
		// calculate promo
		if(currentBooking.getPromotion().getType().toString().equalsIgnoreCase("Absolute")){
			promo = currentBooking.getPromotion().getAmount();
			tv_promotion.setText("-"+String.format("%.2f", promo));
		} else {
			tv_promotion.setText("-"+String.format("%.2f", 0.00));
		}		
		// Before any entry, with fee 3, tips 1 and an absolute promotion of 2, the total is 0 + 0
		// + 3 + 1 - 2 = 2, shown as "2.00".
		totalFare = fare + extra + currentBooking.getBookingFee() + currentBooking.getTipsAmount() - promo;
		tv_total.setText(String.format("%.2f", totalFare));		
	}
}
