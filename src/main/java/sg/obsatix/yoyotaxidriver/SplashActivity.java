/*
 * Shows the driver app's launch screen: it sets up crash reporting, image loading and the stored
 * interface language, checks Google Play services, starts push registration and asks the server
 * for master data, then opens LandingActivity after a delay. The master-data reply is parsed in
 * callbackJson and written to AppPreferences and the DatabaseHandler: app version and force-update
 * data, terms and privacy links, the language list and an emergency notice. onResume repeats the
 * connectivity check and the request, sharing the no-internet dialog field with init so a second
 * dialog is not stacked on one already showing. The pending delayed start lives on the handler and
 * is cleared in onDestroy.
 */
package sg.obsatix.yoyotaxidriver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.callbacks.PopupCallback;
import sg.obsatix.yoyotaxidriver.dialogs.DialogOK;
import sg.obsatix.yoyotaxidriver.gcm.RegistrationIntentService;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.models.Language;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPGetAsyncTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * Serves as its own JsonCallback for the master-data request and its own PopupCallback for dialog
 * buttons; both roles are handed out as this through the jsonCallback and popupCallback fields.
 */
public class SplashActivity extends Activity implements JsonCallback, PopupCallback
{
	/**
	 * Request code passed along with Google's Play services resolution dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private AppPreferences appPrefs;
	private DatabaseHandler db;

	/**
	 * Carries the delayed start of LandingActivity; it is created only on the normal launch path,
	 * so it stays null when onCreate finishes at once for a brought-to-front launch, hence the
	 * null check in onDestroy.
	 */
	private Handler handler;
	private BroadcastReceiver mRegistrationBroadcastReceiver;

	private PopupCallback popupCallback;
	private JsonCallback jsonCallback;

	/**
	 * Both dialogs are kept in fields so later checks can see whether one is already showing and
	 * skip building another.
	 */
	private DialogOK dialogNoInternet;
	private DialogOK dialogError;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fabric for crash log
		Fabric.with(this, new Crashlytics());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			//transparent status bar
			Window w = getWindow();
			// The translucent status flag exists from API 19 (KitKat), hence the version guard.
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// When an existing task is only brought forward, the splash closes at once and the screen
		// already in the task shows again; Fresco, the database and the timer are all skipped, and
		// after finish here the activity goes straight to onDestroy without onResume.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();
		}
		else
		{
			//Initiate facebook drawee pipeline
			Fresco.initialize(SplashActivity.this);

			// Create database
			db = new DatabaseHandler(this);

			// Change language
			String languageToLoad = db.getSelectedLanguage().getCode();
			if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "languageToLoad: " + languageToLoad);

			// The stored language code, for example "en", becomes the default Locale and the app
			// resources' configuration before setContentView, so the layout and every getString
			// below resolve in that language.
			Locale locale = new Locale(languageToLoad);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getApplicationContext().getResources().updateConfiguration(config, null);

			setContentView(R.layout.activity_splash);

			handler = new Handler();
			appPrefs = new AppPreferences(this);

			popupCallback = this;
			// Only logs whether the token was sent, read from the appPrefs flag at the moment the
			// "registrationComplete" broadcast arrives; it changes no state.
			mRegistrationBroadcastReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					boolean sentToken = appPrefs.getIsTokenSentToServer();
					if (sentToken)
					{
						if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", getString(R.string.gcm_send_message));
					}
					else
					{
						if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", getString(R.string.token_error_message));
					}
				}
			};

			// On failure no push registration, no request and no timer start here, so the splash
			// stays until the user acts on the dialog checkPlayServices showed.
			if (checkPlayServices())
			{
				// Register with GCM
				Intent intent = new Intent(this, RegistrationIntentService.class);
				startService(intent);

				// onResume follows onCreate on a fresh launch and calls init again, so the first
				// launch reaches init twice.
				init();

				Runnable startMainRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						Intent mainIntent = new Intent(SplashActivity.this, LandingActivity.class);
						startActivity(mainIntent);
						finish();
					}
				};
				// Landing opens after a fixed 3000 ms, whether or not the master-data request has
				// answered, unless the screen is destroyed first.
				handler.postDelayed(startMainRunnable, Constants.SPLASH_DISPLAY_TIME_MILLISECONDS);
			}
			else
			{
				if (Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "This device is not supported.");
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Utils.updateGA(this, getString(R.string.ga_screen_language));

		// Registered here and unregistered in onPause, so broadcasts are only handled while the
		// screen is in the foreground; the action string must match the one the broadcaster sends.
		LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
				new IntentFilter("registrationComplete"));

		// On return from system settings with a connection, the no-internet dialog left open
		// earlier is closed.
		if (Utils.isConnectedToInternet(this))
		{
			if (dialogNoInternet != null && dialogNoInternet.isShowing())
				dialogNoInternet.dismiss();
		}

		init();
	}

	@Override
	protected void onPause()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A splash left before its 3 seconds opens nothing more
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLowMemory()
	{
		System.gc();
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A user-resolvable problem gets Google's own
	 * dialog; any other shows an OK dialog whose button, tagged POPUP_API_CALL_FAILED, finishes
	 * the activity through callBackPopup.
	 */
	private boolean checkPlayServices()
	{
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS)
		{
			if(googleAPI.isUserResolvableError(result))
			{
				googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			else
			{
				if (Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "This device is not supported.");
				if (dialogError == null || !dialogError.isShowing())
				{
					dialogError = new DialogOK(this,
							getString(R.string.dialog_title_error),
							"This device is not supported.",
							getString(R.string.btn_ok),
							Constants.POPUP_API_CALL_FAILED,
							popupCallback);
					dialogError.show();
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * With no connection it shows, or leaves showing, the dialog whose button opens system
	 * settings; with a connection it closes that dialog and starts the master-data request, with
	 * this activity as the callback that receives the reply in callbackJson or jsonError.
	 */
	private void init()
	{
		jsonCallback = this;

		if (!Utils.isConnectedToInternet(this))
		{
			if (dialogNoInternet == null || !dialogNoInternet.isShowing())
			{
				dialogNoInternet = new DialogOK(this,
						getString(R.string.dialog_title_error),
						getString(R.string.error_message_no_internet),
						getString(R.string.btn_go_to_settings),
						Constants.POPUP_NO_INTERNET,
						popupCallback);
				dialogNoInternet.show();
			}
		}
		else
		{
			if (dialogNoInternet != null && dialogNoInternet.isShowing())
				dialogNoInternet.dismiss();

			//Call API get master data
			new HTTPGetAsyncTask(this, Constants.API_GET_MASTER_DATA, jsonCallback, Constants.ID_API_GET_MASTER_DATA, false, false);
		}
	}

	/**
	 * Handles only the master-data reply with a non-empty body; other process ids are ignored.
	 * Fields are written to preferences as they are read, so a JSONException part way through
	 * keeps what was saved before it and skips the rest; both catch blocks only log.
	 */
	@Override
	public void callbackJson(String result, int processID, int index)
	{
		//result from Get Master Data
		if (processID == Constants.ID_API_GET_MASTER_DATA && result != null && !result.equalsIgnoreCase(""))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(result);
				// A missing key or the literal text "null" counts as 0, e.g. {"error_code":null}
				// gives 0, which is then compared with ERROR_CODE_SUCCESS.
				int errorCode = jsonObj.has("error_code") &&
						!jsonObj.getString("error_code").equalsIgnoreCase("null") ?
						jsonObj.getInt("error_code") : 0;
				List<ErrorMessage> messageList = new ArrayList<>();
				// getString returns a nested value's JSON text, so a leading "{" marks an object
				// and "[" an array; these checks keep getJSONObject and getJSONArray to values of
				// the right shape.
				if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{"))
				{
					JSONObject messageObj = jsonObj.getJSONObject("message");
					if (messageObj.has("language") && messageObj.getString("language").startsWith("["))
					{
						JSONArray messageArray = messageObj.getJSONArray("language");
						for (int i = 0; i < messageArray.length(); i++)
						{
							JSONObject msgObj = messageArray.getJSONObject(i);
							ErrorMessage errorMessage = new ErrorMessage();
							errorMessage.setCode(msgObj.has("code") &&
									!msgObj.getString("code").equalsIgnoreCase("null") ?
									msgObj.getString("code") : "");
							errorMessage.setMessage(msgObj.has("message") &&
									!msgObj.getString("message").equalsIgnoreCase("null") ?
									msgObj.getString("message") : "");
							messageList.add(errorMessage);
						}
					}
				}
				if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "errorCode: " + errorCode);
				// Data is stored only when the reply reports success; the message list and any
				// error code are otherwise only logged.
				if (errorCode == Constants.ERROR_CODE_SUCCESS)
				{
					//Success

					if (jsonObj.has("data") && jsonObj.getString("data").startsWith("{"))
					{
						JSONObject dataObj = jsonObj.getJSONObject("data");
						if (dataObj.has("master_data") && dataObj.getString("master_data").startsWith("{"))
						{
							JSONObject masterDataObj = dataObj.getJSONObject("master_data");

							if (masterDataObj.has("app_versions") &&
									masterDataObj.getString("app_versions").startsWith("["))
							{
								JSONArray appVersionArray = masterDataObj.getJSONArray("app_versions");
								for (int i = 0; i < appVersionArray.length(); i++)
								{
									JSONObject appVersionObj = appVersionArray.getJSONObject(i);
									String osPlatform = appVersionObj.has("os_platform") &&
											!appVersionObj.getString("os_platform").equalsIgnoreCase("null") ?
											appVersionObj.getString("os_platform") : "";
									// Every entry whose os_platform matches "android" regardless
									// of case overwrites the same preferences, so with two Android
									// entries the later one in the array is what stays saved.
									if (osPlatform.equalsIgnoreCase("android"))
									{
										// Missing or "null" fields fall back to version code 0,
										// name "1.0.0", no forced update and empty message and
										// URL.
										int appVersionCode = appVersionObj.has("version_code") &&
												!appVersionObj.getString("version_code").equalsIgnoreCase("null") ?
												appVersionObj.getInt("version_code") : 0;
										String appVersionName = appVersionObj.has("version_name") &&
												!appVersionObj.getString("version_name").equalsIgnoreCase("null") ?
												appVersionObj.getString("version_name") : "1.0.0";
										boolean isForceUpdate = appVersionObj.has("force_update") &&
												!appVersionObj.getString("force_update").equalsIgnoreCase("null") ?
												appVersionObj.getBoolean("force_update") : false;
										String appVersionMessage = appVersionObj.has("message") &&
												!appVersionObj.getString("message").equalsIgnoreCase("null") ?
												appVersionObj.getString("message") : "";
										String appVersionDownloadUrl = appVersionObj.has("url") &&
												!appVersionObj.getString("url").equalsIgnoreCase("null") ?
												appVersionObj.getString("url") : "";

										appPrefs.setAppVersionCode(appVersionCode);
										appPrefs.setAppVersionName(appVersionName);
										appPrefs.setIsForceUpdate(isForceUpdate);
										appPrefs.setAppVersionMessage(appVersionMessage);
										appPrefs.setAppVersionDownloadURL(appVersionDownloadUrl);
									}
								}
							}

							if (masterDataObj.has("app_content") && masterDataObj.getString("app_content").startsWith("{"))
							{
								JSONObject appContentObj = masterDataObj.getJSONObject("app_content");
								// The keys use hyphens, as the server sends them; an absent key
								// stores an empty URL.
								String termsOfUseURL = appContentObj.has("terms-of-use") &&
										!appContentObj.getString("terms-of-use").equalsIgnoreCase("null") ?
										appContentObj.getString("terms-of-use") : "";
								String privacyPolicyUrl = appContentObj.has("privacy-policy") &&
										!appContentObj.getString("privacy-policy").equalsIgnoreCase("null") ?
										appContentObj.getString("privacy-policy") : "";

								appPrefs.setTermsOfUseURL(termsOfUseURL);
								appPrefs.setPrivacyPolicyURL(privacyPolicyUrl);
							}

							if (masterDataObj.has("languages") &&
									masterDataObj.getString("languages").startsWith("["))
							{
								JSONArray languagesArray = masterDataObj.getJSONArray("languages");
								for (int i = 0; i < languagesArray.length(); i++)
								{
									JSONObject languageObj = languagesArray.getJSONObject(i);
									Language language = new Language();
									// Missing or "null" fields become id 0, empty code and name,
									// and not default.
									language.setId(languageObj.has("lang_id") &&
											!languageObj.getString("lang_id").equalsIgnoreCase("null") ?
											languageObj.getInt("lang_id") : 0);
									language.setCode(languageObj.has("lang_code") &&
											!languageObj.getString("lang_code").equalsIgnoreCase("null") ?
											languageObj.getString("lang_code") : "");
									language.setName(languageObj.has("lang_name") &&
											!languageObj.getString("lang_name").equalsIgnoreCase("null") ?
											languageObj.getString("lang_name") : "");
									language.setIsDefault(languageObj.has("is_default") &&
											!languageObj.getString("is_default").equalsIgnoreCase("null") ?
											languageObj.getBoolean("is_default") : false);
									// The selection flag comes from the stored language with the
									// same id, so the record passed to addLanguage carries the
									// user's current choice instead of a value from the server.
									language.setIsSelected(db.getLanguageById(language.getId()).getIsSelected());
									db.addLanguage(language);
								}
							}

							if (masterDataObj.has("emergency") &&
									masterDataObj.getString("emergency").startsWith("{"))
							{
								JSONObject emergencyObj = masterDataObj.getJSONObject("emergency");
								// Unlike the blocks above, a JSON null is not defaulted here:
								// getBoolean on it throws, and the catch below ends parsing with
								// these three preferences unchanged.
								boolean emergencyStatus = emergencyObj.has("status") ?
										emergencyObj.getBoolean("status") : false;
								String emergencyMessage = emergencyObj.has("message") ?
										emergencyObj.getString("message") : "";
								String emergencyRedirectUrl = emergencyObj.has("redirect") ?
										emergencyObj.getString("redirect") : "";

								appPrefs.setEmergencyStatus(emergencyStatus);
								appPrefs.setEmergencyMessage(emergencyMessage);
								appPrefs.setEmergencyRedirectURL(emergencyRedirectUrl);

								if (Constants.DEBUG_MODE) Log.e("YoYoTaxiDriver", "emergencyStatus: " + emergencyStatus);
							}
						}
					}
				}
			}
			catch (final JSONException e)
			{
				if (Constants.DEBUG_MODE) e.printStackTrace();
				if (Constants.DEBUG_MODE) Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
			}
			catch (Exception e)
			{
				if (Constants.DEBUG_MODE) e.printStackTrace();
				if (Constants.DEBUG_MODE) Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
			}
		}
	}

	@Override
	public void jsonError(String msg, int processID)
	{
		// Only logged; a failed request does not stop the timer, so LandingActivity still opens
		// with the preferences from earlier runs.
		if (Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "jsonError: " + msg);
	}

	@Override
	public void callBackPopup(Object data, int processID, int index)
	{
		// The no-internet button opens system settings, and onResume retries init on return; the
		// unsupported-device button closes the splash.
		if (processID == Constants.POPUP_NO_INTERNET)
		{
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
		else if (processID == Constants.POPUP_API_CALL_FAILED)
		{
			finish();
		}
	}
}
