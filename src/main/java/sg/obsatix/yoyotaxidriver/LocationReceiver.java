/*
 * Handles a broadcast by requesting a one-off location fix and, once it arrives, saving it locally
 * against the driver's token and posting it as JSON to the location-update API. onReceive builds a
 * MyLocation.LocationResult callback and passes it to MyLocation.getLocation. The callback creates
 * the database and preferences helpers from the receiver's context only when they are first
 * needed, which is on the first non-null fix. Server replies come back through callbackJson and
 * jsonError, which act only on the update-location process ID.
 */
package sg.obsatix.yoyotaxidriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.maps.MyLocation;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.HTTPPostAsyncTask;

public class LocationReceiver extends BroadcastReceiver implements JsonCallback{
    public static final String ACTION = "sg.obsatix.yoyotaxidriver.services.location_update";
    public static final int REQUEST_CODE = 12345;

    private DatabaseHandler db;
    private AppPreferences appPrefs;
    private MyLocation myLocation;
    private MyLocation.LocationResult locationResult;
    private Location myCurrentLocation;
    private JsonCallback jsonCallback;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "Background location update start");

        // The anonymous callback below needs this receiver as a JsonCallback, so it is kept in a
        // field the inner class can reach.
        jsonCallback = this;

        locationResult = new MyLocation.LocationResult(){
            @Override
            public void gotLocation(Location location){
                //Got the location!
                myCurrentLocation = location;

                // A null fix is only logged in debug mode, and nothing is stored or sent.
                if(myCurrentLocation!=null){
                    if(db == null) db = new DatabaseHandler(context);
                    if(appPrefs == null) appPrefs = new AppPreferences(context);

                    db.addMyLastLocation(appPrefs.getDriverInfo().getToken(), location);

                    if(Constants.DEBUG_MODE){
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLatitude(): " + myCurrentLocation.getLatitude());
                        Log.d("YoYoTaxiDriver", "myCurrentLocation.getLongitude(): " + myCurrentLocation.getLongitude());
                    }

                    Map<String, Object> jsonData = new HashMap<String, Object>();
                    jsonData.put("Driver_Token", appPrefs.getDriverInfo().getToken());
                    jsonData.put("Lat", myCurrentLocation.getLatitude());
                    jsonData.put("Long", myCurrentLocation.getLongitude());
                    // Gson turns the map into one JSON object with the keys Driver_Token, Lat and
                    // Long. HTML escaping is off, so characters such as < or = in the token stay
                    // as they are.
                    String json = new GsonBuilder().disableHtmlEscaping().create().toJson(jsonData, Map.class);

                    // The process ID given here is the value callbackJson and jsonError compare
                    // against to pick out this request's reply.
                    new HTTPPostAsyncTask(context, json, Constants.API_POST_UPDATE_LOCATION, jsonCallback, Constants.ID_API_POST_UPDATE_LOCATION, false, false);
                }else{
                    if(Constants.DEBUG_MODE) Log.d("YoYoTaxiDriver", "myCurrentLocation is null");
                }

            }
        };
        myLocation = new MyLocation();
        boolean success = myLocation.getLocation(context, locationResult);

        if(success){
        }else{
        }
    }

    @Override
    public void callbackJson(String response, int processID, int param) {
        // Null or empty replies, and replies for any other process ID, are ignored.
        if(processID == Constants.ID_API_POST_UPDATE_LOCATION &&
                response!=null && !response.equalsIgnoreCase("")){
            // A reply that is not a JSON object, or that lacks errorCode or message, throws
            // JSONException, which is printed only in debug mode.
            try{
                JSONObject jObj = new JSONObject(response);

                int errorCode = jObj.getInt("errorCode");
                String errorMessage = jObj.getString("message");

            } catch (JSONException e){
                if(Constants.DEBUG_MODE){
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "JSONException: " + e.toString());
                }
            } catch (Exception e){
                if(Constants.DEBUG_MODE){
                    e.printStackTrace();
                    Log.e("YoYoTaxiDriver", "Exception: " + e.toString());
                }
            }
        }
    }

    @Override
    public void jsonError(String errorMsg, int processID) {
        if(processID == Constants.ID_API_POST_UPDATE_LOCATION){
            if(Constants.DEBUG_MODE) Log.i("YoYoTaxiDriver", "jsonError: "+errorMsg);
        }
    }
}
