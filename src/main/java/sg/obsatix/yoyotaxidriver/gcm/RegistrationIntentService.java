/*
 * On a worker thread, fetches the GCM instance-ID token, subscribes it to each topic in TOPICS,
 * stores it in preferences, then posts it with the device type as JSON to the register-device API.
 * The server's reply returns through callbackJson or jsonError on this same instance, because the
 * service passes itself as the callback. The reply handling sets the token-sent flag and sends the
 * REGISTRATION_COMPLETE local broadcast. If any step fails before the post, the flag is set to
 * false and the broadcast is sent at once from onHandleIntent.
 */
package sg.obsatix.yoyotaxidriver.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.models.ErrorMessage;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;

public class RegistrationIntentService extends IntentService implements JsonCallback {

    private static final String TAG = "YoYoTaxiDriver";
    /**
     * Each entry is subscribed as "/topics/<entry>", so "global" becomes "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    private AppPreferences appPrefs;
    /**
     * Set to this service at the start of each intent so the HTTP task reports back to this
     * instance.
     */
    private JsonCallback jsonCallback;

    public RegistrationIntentService() {
        // The name is handed to IntentService, which uses it for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Initialise app preferences
        appPrefs = new AppPreferences(getApplicationContext());
        jsonCallback = this;

        try {
            // Initially this call goes out to the network to retrieve the token, subsequent calls are local.
            InstanceID instanceID = InstanceID.getInstance(this);
            // A network or registration failure throws here, which skips the topic subscriptions,
            // the stored token and the server post.
            String token = instanceID.getToken(Constants.getGCMSenderID(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            if (Constants.DEBUG_MODE) Log.i(TAG, "GCM Registration Token: " + token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Store the registration token
            appPrefs.setGCMRegistrantId(token);

            // Send the token to the server
            sendRegistrationToServer(token);

        } catch (Exception e) {
            // Logged in every build, unlike the debug-only logging elsewhere.
            Log.d(TAG, "Failed to complete token refresh", e);
            // Mark the token as not sent to the server.
            appPrefs.setIsTokenSentToServer(false);

            // Notify UI that registration has completed.
            Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
            // Sent on both success and failure, once the token-sent flag is set: here for a failure
            // before the token is sent, else when the server's reply arrives. Receivers check the
            // flag to tell which.
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }

    /**
     * Sends the GCM registration token to the server.
     */
    private void sendRegistrationToServer(String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Device_ID", token);
        params.put("Device_Type", "Android");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String input = gson.toJson(params, Map.class);

        // The outcome arrives later through callbackJson with processID ID_API_REGISTER_DEVICE, or
        // through jsonError.
        new HTTPPostAsyncTask(getApplicationContext(), input, Constants.API_REGISTER_DEVICE, jsonCallback, Constants.ID_API_REGISTER_DEVICE, false, false);
    }

    /**
     * An IOException from any subscription propagates to onHandleIntent's catch, so the token is
     * then neither stored nor sent.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void callbackJson(String jsonString, int processID, int jsonFrom) {
        // Starts at 0, so a reply with no error_code, or with the text "null", counts as success.
        int error_code = 0;
        List<ErrorMessage> errorMessageList;

        if(processID == Constants.ID_API_REGISTER_DEVICE) {
            try {
                // A null or empty reply leaves the token-sent flag unchanged, though the broadcast
                // below is still sent.
                if (jsonString != null && !jsonString.equalsIgnoreCase("")) {
                    JSONObject jsonObj = new JSONObject(jsonString);

                    //check response status is ok
                    if (jsonObj.has("error_code") && !jsonObj.getString("error_code").equalsIgnoreCase("null")) {
                        error_code = jsonObj.getInt("error_code");
                    }

                    errorMessageList = new ArrayList<>();
                    // The message field is parsed only when its text starts with "{". Each entry
                    // under language becomes an ErrorMessage, and a missing or "null" code or
                    // message is replaced by "". For example,
                    // {"error_code":1,"message":{"language":[{"code":"en","message":"Bad"}]}}
                    // yields one entry and sets the flag to false.
                    if (jsonObj.has("message") && jsonObj.getString("message").startsWith("{")) {
                        JSONObject messageObj = jsonObj.getJSONObject("message");

                        if (messageObj.has("language") && messageObj.getString("language").startsWith("[")) {
                            JSONArray languageArray = messageObj.getJSONArray("language");

                            for (int i = 0; i < languageArray.length(); i++) {
                                JSONObject languageJSON = languageArray.getJSONObject(i);
                                ErrorMessage errorMessage = new ErrorMessage();
                                errorMessage.setCode(languageJSON.has("code") && !languageJSON.getString("code").equalsIgnoreCase("null") ? languageJSON.getString("code") : "");
                                errorMessage.setMessage(languageJSON.has("message") && !languageJSON.getString("message").equalsIgnoreCase("null") ? languageJSON.getString("message") : "");
                                errorMessageList.add(errorMessage);
                            }
                        }
                    }

                    if (Constants.DEBUG_MODE) Log.d(TAG, "errorCode: " + error_code);

                    if(error_code == 0) {
                        appPrefs.setIsTokenSentToServer(true);
                    } else {
                        appPrefs.setIsTokenSentToServer(false);
                        // The flag is set before this log runs, so it stays false even when the
                        // list is empty and get(0) throws into the generic catch.
                        if(Constants.DEBUG_MODE) Log.e(TAG, Constants.API_REGISTER_DEVICE + " error: " + errorMessageList.get(0).getMessage());
                    }
                }

            } catch (JSONException e) {
                if(Constants.DEBUG_MODE) Log.e(TAG, "JSONException: " + e.toString());

            } catch (Exception e) {
                if(Constants.DEBUG_MODE) Log.e(TAG, "Exception: " + e.toString());
            }
            // Sent for every reply to this process id, including ones that failed to parse, so
            // receivers must read the flag to learn the result.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
        }
    }

    @Override
    public void jsonError(String errorMsg, int processID) {
        if(Constants.DEBUG_MODE) Log.i(TAG, "jsonError: " + errorMsg);
        // Sent for any processID without touching the token-sent flag, so the flag keeps whatever
        // value it held before.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
