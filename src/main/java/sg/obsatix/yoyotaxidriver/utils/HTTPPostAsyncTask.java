/*
 * Sends a JSON string as an authenticated HTTP POST off the UI thread and reports either the
 * response body or a localized error to a JsonCallback. The constructor checks connectivity, then
 * either starts the task itself or calls jsonError with the no-internet message at once.
 * doInBackground builds the request, measures the app's traffic around the call and turns any
 * exception into a message in errorString. onPostExecute hides the loading dialog, then calls
 * callbackJson with index 0 if errorString is empty, or jsonError otherwise.
 */
package sg.obsatix.yoyotaxidriver.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.apache.http.conn.ConnectTimeoutException;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;

public class HTTPPostAsyncTask extends AsyncTask<String, String, String> {
    public String apiURL;
    private String jsonString;
    private int processID;
    /**
     * The default of true is overwritten by the only constructor.
     */
    private boolean showProgressBar, isDialogCancelable = true;
    private Context context;
    private JsonCallback callback;
    /**
     * Empty means success; it is set only in the catch blocks of doInBackground.
     */
    private String errorString = "";

    /**
     * Because execute() is called here, the object must be built on the UI thread and not executed
     * again by the caller.
     */
    public HTTPPostAsyncTask(Context context, String jsonString, String apiURL, JsonCallback callback, int processID,
                             boolean showProgressBar, boolean isDialogCancelable) {
        this.apiURL = apiURL;
        this.callback = callback;
        this.jsonString = jsonString;
        this.processID = processID;
        this.showProgressBar = showProgressBar;
        this.context = context;
        this.isDialogCancelable = isDialogCancelable;

        if (Utils.isConnectedToInternet(context)) {
            execute();
        } else {
            if (Utils.isShowingLoadingDialog(context)) {
                if (showProgressBar)
                    Utils.hideLoadingDialog(context);
            }
            if (callback != null) {
                callback.jsonError(context.getString(R.string.error_message_no_internet), processID);
            }
        }
    }

    // The platform's trust store checks the server's certificate, and OkHttp's default verifier its host name.
    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    @Override
    protected void onPreExecute() {
        if (showProgressBar && !Utils.isShowingLoadingDialog(context)) {
            Utils.showLoadingDialog(context, isDialogCancelable);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is hidden before the callback runs, so a dialog the callback opens is not
        // closed here.
        if (Utils.isShowingLoadingDialog(context))
            Utils.hideLoadingDialog(context);

        // Only a caught exception counts as failure; a non-2xx reply still goes to callbackJson
        // with its body.
        if (errorString.equals("")) {
            callback.callbackJson(result, processID,0);
        } else {
            callback.jsonError(errorString, processID);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        try {
            // RequestBody.create uses the charset in this media type to encode jsonString as UTF-8
            // bytes.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            final ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build();

            OkHttpClient client = getOkHttpClient();
            RequestBody body = RequestBody.create(JSON, jsonString);
            Request request = new Request.Builder()
                        .url(apiURL)
                        .addHeader("Authorization", "Basic " + Base64.encodeToString("API_USERNAME:API_PASSWORD".getBytes (), Base64.NO_WRAP))
                        .post(body)
                        .build();

            // In debug mode the full request body is logged.
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", "API URL: " + apiURL);
                Log.d("YoYoTaxiDriver", "Content-Type: application/json");
                Log.d("YoYoTaxiDriver", "jsonString: " + jsonString);
            }
            // Byte counters for the app's UID are read before and after the call, and their
            // difference is logged divided by 1000: sent 8000 before and 11000 after logs 3.0 KB.
            // The counters include any other traffic of the UID in that window.
            double sentDataSizeBefore = 0, receivedDataSizeBefore = 0;
            double sentDataSizeAfter = 0, receivedDataSizeAfter = 0;
            android.app.ActivityManager activityManager = (android.app.ActivityManager) this.context.getSystemService(context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            // The process is matched by package name, ignoring case. If none matches, both
            // readings stay 0 and 0 KB is logged.
            if(procInfos!=null && procInfos.size()>0) {
                for (int i = 0; i < procInfos.size(); i++) {
                    if (procInfos.get(i).processName.equalsIgnoreCase(this.context.getPackageName())) {
                        int uid = procInfos.get(i).uid;
                        receivedDataSizeBefore = TrafficStats.getUidRxBytes(uid);
                        sentDataSizeBefore = TrafficStats.getUidTxBytes(uid);
                    }
                }
            }
            // Blocks the worker thread; timeouts and I/O failures are thrown here and mapped
            // below.
            Response response = client.newCall(request).execute();

            if(procInfos!=null && procInfos.size()>0){
                for(int i=0; i<procInfos.size(); i++){
                    if(procInfos.get(i).processName.equalsIgnoreCase(this.context.getPackageName())) {
                        int uid = procInfos.get(i).uid;
                        receivedDataSizeAfter = TrafficStats.getUidRxBytes(uid);
                        sentDataSizeAfter = TrafficStats.getUidTxBytes(uid);
                    }
                }
            }

            if(response != null){
                // string() reads the whole body into memory and closes it.
                result = response.body().string();

            }
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-" + apiURL + "-result: " + result);
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName()+ "- API data sent: " + (( sentDataSizeAfter - sentDataSizeBefore) / (double) 1000 + " KB"));
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName()+ "- API data received: " + ((receivedDataSizeAfter - receivedDataSizeBefore) / (double) 1000 + " KB"));
            }

        } catch (SocketTimeoutException e) {
            // The timeout types extend IOException, so they must be caught first to keep their
            // specific messages.
            errorString = context.getString(R.string.error_message_socket_timeout);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-SocketTimeoutException: " + e.toString());
            }
        } catch (ConnectTimeoutException e) {
            errorString = context.getString(R.string.error_message_connection_timeout);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-ConnectTimeoutException: " + e.toString());
            }
        } catch (IOException e) {
            errorString = context.getString(R.string.error_message_server_error);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-IOException: " + e.toString());
            }
        } catch (Exception e) {
            // Runtime failures also map to the server-error message, so onPostExecute always has
            // either a result or a message.
            errorString = context.getString(R.string.error_message_server_error);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
        }
        return result;
    }
}
