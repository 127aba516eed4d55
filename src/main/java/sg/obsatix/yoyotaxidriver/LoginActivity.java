/*
 * Shows the driver sign-in form, checks the email and password on the device, posts them as JSON
 * to the login endpoint and, on a successful reply, stores the driver profile and opens
 * MainActivity. onCreate and onResume both apply the language saved in the local database to the
 * app resources, so strings looked up afterwards come out in that language. onResume sends a
 * driver who is already logged in straight to MainActivity; otherwise it builds the form once
 * through init. onClick starts the request through HTTPPostAsyncTask, whose reply returns through
 * callbackJson, and button presses on the error dialogs return through callBackPopup.
 */
package sg.obsatix.yoyotaxidriver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.models.Company;
import sg.obsatix.yoyotaxidriver.models.DriverInfo;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * The activity is its own click listener, JSON callback and popup callback, so every request and
 * dialog it creates reports back to one of its methods.
 */
public class LoginActivity extends Activity implements View.OnClickListener, JsonCallback, PopupCallback {

	private RelativeLayout layoutEmail, layoutPassword;
	/**
	 * Stays null until init runs, and onResume uses that null to decide whether the form still has
	 * to be built.
	 */
	private LinearLayout layout_login;
	private TextView tvLabelEmail, tvLabelPassword;
	private Button btnLogin;
	private EditText etEmail, etPassword;
	
	private Handler handler;
	private DatabaseHandler db;
	private AppPreferences appPrefs;
	/**
	 * Kept so that a repeated tap can see a dialog that is still showing and not open a second one
	 * on top of it.
	 */
	private DialogOK dialogNoInternet, dialogError;
	
	/**
	 * Both are set to this activity in onResume and are handed to HTTPPostAsyncTask and DialogOK
	 * as their reply targets.
	 */
	private JsonCallback jsonCallback;
	private PopupCallback popupCallback;
	
	private String languageToLoad;
	private Locale locale;
	private Configuration config;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The translucent status bar flag is applied only from KitKat (API 19) onward.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        Window window = getWindow();
	        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
		// Fresco is initialized before setContentView, so Fresco image views in the layout can be
		// inflated.
		Fresco.initialize(this);
        db = new DatabaseHandler(LoginActivity.this);
	    
	    // set language
	    languageToLoad = db.getSelectedLanguage().getCode();
	    // The database holds a language record whose code builds the locale, e.g. a code of "en"
	    // gives new Locale("en").
	    if(Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);
		locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		config = new Configuration(); 
		config.locale = locale; 
		// Resources are reconfigured before setContentView, so the inflated layout already uses
		// the chosen language; null metrics keep the current display metrics.
		getApplicationContext().getResources().updateConfiguration(config, null);
		
		setContentView(R.layout.activity_login);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen view through Utils.updateGA with the localized screen name.
		Utils.updateGA(LoginActivity.this, getString(R.string.ga_screen_login));
		Utils.updateActionBar(LoginActivity.this, "", false, false, false, null);
		handler = new Handler();
		db = new DatabaseHandler(LoginActivity.this);
		// Preferences hold the logged-in flag, the last email and the GCM registrant ID used below
		// and in onClick.
		appPrefs = new AppPreferences(LoginActivity.this);
		jsonCallback = LoginActivity.this;
		popupCallback = LoginActivity.this;
		
		// get saved current language
		db = new DatabaseHandler(LoginActivity.this);		
	    // The language is read and applied again on each resume, so hints and error texts fetched
	    // later in onClick and callbackJson follow the current choice.
	    languageToLoad = db.getSelectedLanguage().getCode();
	    if(Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);
		locale = new Locale(languageToLoad); 
		Locale.setDefault(locale);
		config = new Configuration(); 
		config.locale = locale; 
		getApplicationContext().getResources().updateConfiguration(config, null);
		
		// dismiss no internet dialog
		if(Utils.isConnectedToInternet(LoginActivity.this)) {
			// A no-internet dialog left open, for example while the driver was in the Settings
			// screen it opened, is closed once the connection is back.
			if(dialogNoInternet != null && dialogNoInternet.isShowing()) dialogNoInternet.dismiss();
		}
		
		// check user login status
		if(!appPrefs.getIsLoggedIn()) {
			
			// start animation, on the first resume only: a later one keeps the form as the driver
			// left it
			if(layout_login == null) init();
			
		}else {
			
			// bring to main page
			Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(mainIntent);
			// finish drops this screen from the back stack, so Back from the main screen does not
			// return to the login form.
			finish();
		}
		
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
    	// Asks the JVM for a garbage collection when the system reports low memory.
    	System.gc();
	}
	
	/**
	 * Binds the form views, sets fonts and localized texts, attaches the floating-label watchers,
	 * fills in the last email and slides the form into view.
	 */
	private void init() {
		
		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		// The form starts hidden and is made visible only when the slide-in animation starts.
		layout_login.setVisibility(View.GONE);
		
		layoutEmail = (RelativeLayout) findViewById(R.id.layout_email);
		etEmail = (EditText) findViewById(R.id.et_email);
		etEmail.setTypeface(Utils.getFontAvenirLight(LoginActivity.this));
		tvLabelEmail = (TextView) findViewById(R.id.tv_label_email);
		tvLabelEmail.setTypeface(Utils.getFontAvenirBlack(LoginActivity.this));
		
		layoutPassword = (RelativeLayout) findViewById(R.id.layout_password);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword.setTypeface(Utils.getFontAvenirLight(LoginActivity.this));
		tvLabelPassword = (TextView) findViewById(R.id.tv_label_password);
		tvLabelPassword.setTypeface(Utils.getFontAvenirBlack(LoginActivity.this));
		
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setTypeface(Utils.getFontAvenirBook(LoginActivity.this));
		btnLogin.setOnClickListener(LoginActivity.this);
		
		// Texts are set from resources here, after the locale update in onResume, so they appear
		// in the selected language.
		tvLabelEmail.setText(R.string.hint_email);
		tvLabelPassword.setText(R.string.hint_password);
		
		etPassword.setHint(R.string.hint_password);
		// Runs before the text watcher is attached, so it plays no label animation; the saved
		// email replaces this text further down.
		etEmail.setText(R.string.hint_email);
		
		btnLogin.setText(R.string.btn_login);
		
		// Floating label: the label fades in above the field once it holds text and fades out
		// again when it is emptied.
		TextWatcher emailTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The fade-in runs only from INVISIBLE with non-empty text. The fade-out runs only
				// from VISIBLE with empty text, and ends in INVISIBLE.
				if(tvLabelEmail.getVisibility() == View.INVISIBLE && s.length() > 0) {
					// The label turns VISIBLE as the fade starts so the animation is seen; the
					// hint is reset to the plain grey, clearing any red error hint set by onClick.
					YoYo.with(Techniques.FadeInDown).duration(500).withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							tvLabelEmail.setVisibility(View.VISIBLE);
							etEmail.setHint(getString(R.string.hint_email));
							etEmail.setHintTextColor(getResources().getColor(R.color.hint_light_grey_01));
						}
						@Override public void onAnimationRepeat(Animator animation) {}
						@Override public void onAnimationEnd(Animator animation) {}
						@Override public void onAnimationCancel(Animator animation) {}
					}).playOn(tvLabelEmail);
				}else if(tvLabelEmail.getVisibility() == View.VISIBLE && s.length() <= 0) {
					YoYo.with(Techniques.FadeOutUp).duration(500).withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							etEmail.setHint(getString(R.string.hint_email));
							etEmail.setHintTextColor(getResources().getColor(R.color.hint_light_grey_01));
						}
						@Override
						public void onAnimationRepeat(Animator animation) {}
						@Override
						public void onAnimationEnd(Animator animation) {
							// The label is hidden only after the fade ends, so it stays drawn
							// while fading out.
							tvLabelEmail.setVisibility(View.INVISIBLE);
						}
						@Override public void onAnimationCancel(Animator animation) {}
					}).playOn(tvLabelEmail);
				}
			}
		};
		etEmail.addTextChangedListener(emailTextWatcher);
		
		TextWatcher passwordTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Follows the same visibility and length checks as the email watcher, applied to
				// the password label.
				if(tvLabelPassword.getVisibility() == View.INVISIBLE && s.length() > 0) {
					YoYo.with(Techniques.FadeInDown).duration(500).withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							tvLabelPassword.setVisibility(View.VISIBLE);
							etPassword.setHint(getString(R.string.hint_password));
							etPassword.setHintTextColor(getResources().getColor(R.color.hint_light_grey_01));
						}
						@Override public void onAnimationRepeat(Animator animation) {}
						@Override public void onAnimationEnd(Animator animation) {}
						@Override public void onAnimationCancel(Animator animation) {}
					}).playOn(tvLabelPassword);
				}else if(tvLabelPassword.getVisibility() == View.VISIBLE && s.length() <= 0) {
					YoYo.with(Techniques.FadeOutUp).duration(500).withListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							tvLabelPassword.setVisibility(View.VISIBLE);
							etPassword.setHint(getString(R.string.hint_password));
							etPassword.setHintTextColor(getResources().getColor(R.color.hint_light_grey_01));
						}
						@Override
						public void onAnimationRepeat(Animator animation) {}
						@Override
						public void onAnimationEnd(Animator animation) {
							// The password label is hidden once its 500 ms fade-out ends.
							tvLabelPassword.setVisibility(View.INVISIBLE);
						}
						@Override public void onAnimationCancel(Animator animation) {}
					}).playOn(tvLabelPassword);
				}
			}
		};
		etPassword.addTextChangedListener(passwordTextWatcher);
		
		// The watchers are attached by now, so if the email label is INVISIBLE and the saved email
		// is not empty, the label fades in.
		etEmail.setText(appPrefs.getLastLoggedInEmail());
		
		// The whole form slides up over 1000 ms and turns visible as the slide starts.
		YoYo.with(Techniques.SlideInUp).duration(1000).withListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				layout_login.setVisibility(View.VISIBLE);
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {}
			@Override
			public void onAnimationCancel(Animator animation) {}
		}).playOn(layout_login);
		
		etEmail.setText(appPrefs.getLastLoggedInEmail());
		
	}
	
	/**
	 * Handles only the login reply with a non-empty body: it reads error_code, collects the
	 * per-language messages, and on success with a driver_info object saves the driver and opens
	 * MainActivity; every other outcome goes to an error dialog.
	 */
	@Override
	public void callbackJson(String result, int processID, int index) {
		if(processID == Constants.ID_API_LOGIN) {
			if(result != null && !result.equalsIgnoreCase("")) {
				try {
					
					// Parse JSONObject
					JSONObject jsonObj = new JSONObject(result);
					int errorCode = 0;
					// A missing error_code and a JSON null, which getString returns as the text
					// "null", both leave errorCode at 0.
					if(jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
						errorCode = jsonObj.getInt("error_code");
					}
					JSONObject messageObj, msgObj;
					JSONArray messageArray;
					List<ErrorMessage> messageList = new ArrayList<ErrorMessage>();
					// The "{" test checks that the value is a JSON object before getJSONObject, so
					// a string or null value skips the block and does not throw.
					if(jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
						messageObj = jsonObj.getJSONObject("message");
						// Each entry of the language array gives one ErrorMessage; a missing or
						// null code or message becomes an empty string.
						if(messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
							messageArray = messageObj.getJSONArray("language");
							for(int i=0;i<messageArray.length();i++) {
								msgObj = messageArray.getJSONObject(i);
								ErrorMessage errorMessage = new ErrorMessage();
								errorMessage.setCode((msgObj.has("code") && !msgObj.getString("code").equalsIgnoreCase("null")) ? msgObj.getString("code") : "");
								errorMessage.setMessage((msgObj.has("message") && !msgObj.getString("message").equalsIgnoreCase("null")) ? msgObj.getString("message") : "");
								messageList.add(errorMessage);
							}
						}
					}
					if(Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
					if(errorCode == Constants.ERROR_CODE_SUCCESS) {
						JSONObject dataObj;
						if(jsonObj.has("data") && jsonObj.getString("data").startsWith("{")) {
							dataObj = jsonObj.getJSONObject("data");
							JSONObject driverInfoObj;
							if(dataObj.has("driver_info") && dataObj.getString("driver_info").startsWith("{")) {
								driverInfoObj = dataObj.getJSONObject("driver_info");
								DriverInfo driverInfo = new DriverInfo();
								// Every driver field follows the same rule: a missing key or a
								// null value is stored as an empty string.
								driverInfo.setToken((driverInfoObj.has("driver_token") && !driverInfoObj.getString("driver_token").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_token") : "");
								driverInfo.setId((driverInfoObj.has("driver_id") && !driverInfoObj.getString("driver_id").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_id") : "");
								driverInfo.setNRIC((driverInfoObj.has("nric_fin") && !driverInfoObj.getString("nric_fin").equalsIgnoreCase("null")) ? driverInfoObj.getString("nric_fin") : "");
								driverInfo.setPhotoUrl((driverInfoObj.has("driver_photo") && !driverInfoObj.getString("driver_photo").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_photo") : "");
								driverInfo.setDriverLicenseNumber((driverInfoObj.has("driver_license_no") && !driverInfoObj.getString("driver_license_no").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_license_no") : "");
								driverInfo.setMobile((driverInfoObj.has("driver_mobile") && !driverInfoObj.getString("driver_mobile").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_mobile") : "");
								driverInfo.setEmail((driverInfoObj.has("driver_email") && !driverInfoObj.getString("driver_email").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_email") : "");
								driverInfo.setFullName((driverInfoObj.has("driver_full_name") && !driverInfoObj.getString("driver_full_name").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_full_name") : "");
								driverInfo.setTaxiLicenseNumber((driverInfoObj.has("taxi_license_no") && !driverInfoObj.getString("taxi_license_no").equalsIgnoreCase("null")) ? driverInfoObj.getString("taxi_license_no") : "");	
								driverInfo.setCarPlateNumber((driverInfoObj.has("car_plate_no") && !driverInfoObj.getString("car_plate_no").equalsIgnoreCase("null")) ? driverInfoObj.getString("car_plate_no") : "");
								driverInfo.setCarType((driverInfoObj.has("car_type") && !driverInfoObj.getString("car_type").equalsIgnoreCase("null")) ? driverInfoObj.getString("car_type") : "");
								driverInfo.setCarColor((driverInfoObj.has("car_color") && !driverInfoObj.getString("car_color").equalsIgnoreCase("null")) ? driverInfoObj.getString("car_color") : "");
								driverInfo.setDriverLanguage((driverInfoObj.has("driver_language") && !driverInfoObj.getString("driver_language").equalsIgnoreCase("null")) ? driverInfoObj.getString("driver_language") : "");
								
								JSONObject companyInfoObj;
								// company_info is optional; without it the DriverInfo gets no
								// company.
								if(driverInfoObj.has("company_info") && driverInfoObj.getString("company_info").startsWith("{")) {
									companyInfoObj = driverInfoObj.getJSONObject("company_info");
									Company company = new Company();
									company.setName((companyInfoObj.has("company_name") && !companyInfoObj.getString("company_name").equalsIgnoreCase("null")) ? companyInfoObj.getString("company_name") : "");
									company.setAddress((companyInfoObj.has("company_address") && !companyInfoObj.getString("company_address").equalsIgnoreCase("null")) ? companyInfoObj.getString("company_address") : "");
									company.setPhone((companyInfoObj.has("company_phone") && !companyInfoObj.getString("company_phone").equalsIgnoreCase("null")) ? companyInfoObj.getString("company_phone") : "");
									company.setEmail((companyInfoObj.has("company_email") && !companyInfoObj.getString("company_email").equalsIgnoreCase("null")) ? companyInfoObj.getString("company_email") : "");
									driverInfo.setCompany(company);
								}
								
								// update shared preferences
								appPrefs.setDriverInfo(driverInfo);
								appPrefs.setIsLoggedIn(true);
								appPrefs.setLastLoggedInEmail(etEmail.getText().toString().trim());
								appPrefs.setCarColor((driverInfoObj.has("car_color") && !driverInfoObj.getString("car_color").equalsIgnoreCase("null")) ? driverInfoObj.getString("car_color") : "");
								
								// The typed password is cleared from the field before leaving the
								// screen.
								etPassword.setText("");
								
								// go to main
								Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(mainIntent);
								finish();
								
							}else {
								
								// api error dialog
								if(dialogError == null || 
									!dialogError.isShowing() && (messageList != null && messageList.size() > 0)) {
									// The message is picked by selected language ID minus one, so
									// language ID 2 reads index 1; && binds before ||, so the
									// list-size check applies only when an earlier error dialog
									// exists.
									dialogError = new DialogOK(LoginActivity.this, getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback); dialogError.show();
								}
							}
						}else {
							
							// api error dialog
							if(dialogError == null || 
								!dialogError.isShowing() && (messageList != null && messageList.size() > 0)) {
								// Shown when data has no driver_info object, using the same
								// language-indexed message.
								dialogError = new DialogOK(LoginActivity.this, getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback); dialogError.show();
							}
						}
					}else {
						
						// api error dialog
						if(dialogError == null || 
							!dialogError.isShowing() && (messageList != null && messageList.size() > 0)) {
							// Shown when error_code differs from the success code, using the same
							// language-indexed message.
							dialogError = new DialogOK(LoginActivity.this, getString(R.string.dialog_title_error), messageList.get(db.getSelectedLanguage().getId() - 1).getMessage(), getString(R.string.btn_ok), Constants.POPUP_API_CALL_FAILED, popupCallback); dialogError.show();
						}
					}
				} catch (JSONException e) {
					// A body that is not valid JSON is logged in debug mode only, and no dialog is
					// shown.
					if(Constants.DEBUG_MODE) {
						e.printStackTrace(); Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
					}
				} catch (Exception e) {
					if(Constants.DEBUG_MODE) {
						// Any other exception, such as a message index outside the list, is
						// likewise only logged in debug mode.
						e.printStackTrace(); Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
					}
				}
			}
		}
	}
	
	@Override
	public void jsonError(String msg, int processID) {
		// Request failures are only logged, and only in debug mode.
		if(Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "jsonError: " + msg);
	}
	
	@Override
	public void callBackPopup(Object data, int processID, int index) {
		// The no-internet dialog button opens the system Settings screen; POPUP_API_CALL_FAILED
		// takes no further action here.
		if(processID == Constants.POPUP_NO_INTERNET) {
			Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(mIntent);
		}else if(processID == Constants.POPUP_API_CALL_FAILED) {
		}
	}


	@Override
	public void onClick(View v) {
		// Validates both fields first, then checks the connection; the request is sent only when
		// online with no field error.
		if(v == btnLogin) {
			boolean hasError = false;
			View viewHighlighted = null;
			
			// check field validation
			if(etEmail.getText().toString().trim().equalsIgnoreCase("")) {
				hasError = true;
				// Clearing the field makes the red error hint visible and runs the watcher, which
				// fades the label out if it is showing.
				etEmail.setText("");
				etEmail.setHint(getString(R.string.error_message_email_01)); 
				etEmail.setHintTextColor(getResources().getColor(R.color.error_red));
				YoYo.with(Techniques.Shake).duration(500).playOn(etEmail);
				if(viewHighlighted == null) {
					viewHighlighted = etEmail;
				}
			}else if(!Utils.emailValidation(etEmail.getText().toString().trim())) {
				hasError = true;
				etEmail.setText("");
				etEmail.setHint(getString(R.string.error_message_email_02)); 
				etEmail.setHintTextColor(getResources().getColor(R.color.error_red));
				YoYo.with(Techniques.Shake).duration(500).playOn(etEmail);
				if(viewHighlighted == null) {
					viewHighlighted = etEmail;
				}
			}
			// The password is checked on its own, so both fields can show errors after one tap.
			if(etPassword.getText().toString().trim().equalsIgnoreCase("")) {
				hasError = true;
				etPassword.setText("");
				etPassword.setHint(getString(R.string.error_message_password_01)); 
				etPassword.setHintTextColor(getResources().getColor(R.color.error_red));
				YoYo.with(Techniques.Shake).duration(500).playOn(etPassword);
				if(viewHighlighted == null) {
					viewHighlighted = etPassword;
				}
			}else if(etPassword.getText().toString().trim().length() < 6) {
				hasError = true;
				etPassword.setText("");
				etPassword.setHint(getString(R.string.error_message_password_02)); 
				etPassword.setHintTextColor(getResources().getColor(R.color.error_red));
				YoYo.with(Techniques.Shake).duration(500).playOn(etPassword);
				if(viewHighlighted == null) {
					viewHighlighted = etPassword;
				}
			}
			
			// The connection is checked even when a field failed; when offline the dialog shows
			// and focus is not moved.
			if(!Utils.isConnectedToInternet(LoginActivity.this)) {
				if(dialogNoInternet == null || (dialogNoInternet != null && !dialogNoInternet.isShowing())) {
					dialogNoInternet = new DialogOK(LoginActivity.this, getString(R.string.dialog_title_error), getString(R.string.error_message_no_internet), getString(R.string.btn_go_to_settings), Constants.POPUP_NO_INTERNET, popupCallback); dialogNoInternet.show();
				}
			}else {
				
				// dismiss no internet dialog
				if(dialogNoInternet != null && dialogNoInternet.isShowing()) {
					dialogNoInternet.dismiss();
				}

				
				if(!hasError) {
					
					// API JSON
					Map<String, Object> values = new HashMap<String, Object>();
					values.put("Email", etEmail.getText().toString().trim());
					values.put("Password", etPassword.getText().toString().trim());
					// The device is identified by the GCM registrant ID held in preferences.
					values.put("Device_ID", appPrefs.getGCMRegistrantId());
					values.put("Device_Type", "Android");
					// Lang_ID is the numeric ID of the selected language, the same ID that indexes
					// the error messages in callbackJson.
					values.put("Lang_ID", db.getSelectedLanguage().getId());
					
					String json = new GsonBuilder().disableHtmlEscaping().create().toJson(values, Map.class);
					
					// The reply comes back to callbackJson with ID_API_LOGIN, or to jsonError on
					// failure.
					new HTTPPostAsyncTask(
						LoginActivity.this, 
						json, 
						Constants.API_LOGIN, 
						jsonCallback, 
						Constants.ID_API_LOGIN,
						true,
						false
					);
				}else {
					if(viewHighlighted != null) {
						// Focus goes to the first field that failed, with the email checked before
						// the password.
						viewHighlighted.requestFocus();
					}
				}
			}
		}
	}
}
