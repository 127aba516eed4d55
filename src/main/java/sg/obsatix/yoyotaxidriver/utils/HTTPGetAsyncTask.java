/*
 * Runs one authenticated HTTP GET off the UI thread and hands either the response body or a
 * localized error message to a JsonCallback. Each constructor checks connectivity, then either
 * starts the task itself or reports the no-internet error at once, so callers only construct it.
 * onPreExecute may show a loading dialog. doInBackground sends the request, measures the app's
 * traffic and stores any exception as a message in errorString. onPostExecute picks the success or
 * error callback by whether errorString is still empty, and echoes processID in both.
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.apache.http.conn.ConnectTimeoutException;

import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.callbacks.JsonCallback;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;

public class HTTPGetAsyncTask extends AsyncTask<String, String, String> {
    private int processID;
    private JsonCallback callback;
    private Context context;
    private String url;
    /**
     * Empty means success; doInBackground replaces it with a localized message when any exception
     * is caught.
     */
    private String errorString = "";
    private boolean isCancelable;
    private boolean showProgressBar;
    private String[] splittedURL;
    private DatabaseHandler db;
    /**
     * Returned as the third argument of callbackJson; stays 0 with the six-argument constructor.
     */
    private int index = 0;

    /**
     * Calls execute() from inside the constructor, so it must be built on the UI thread and never
     * executed again, since an AsyncTask runs once. Offline, nothing runs: the dialog is hidden
     * only if this request asked for one, and jsonError fires before the constructor returns.
     */
    public HTTPGetAsyncTask(Context context, String url, JsonCallback callback, int processID, boolean showProgressBar, boolean isCancelable) {
        this.context = context;
        db = new DatabaseHandler(context);
        this.processID = processID;
        this.callback = callback;
        this.url = url;
        this.showProgressBar = showProgressBar;
        this.isCancelable = isCancelable;
        if (Utils.isConnectedToInternet(context)) {
            execute();
        } else {
            if (Utils.isShowingLoadingDialog(context) && showProgressBar)
                Utils.hideLoadingDialog(context);
            if (callback != null && context != null) {
                callback.jsonError(context.getString(R.string.error_message_no_internet), processID);
            }
        }
    }

    /**
     * Same flow as the other constructor, but the given index comes back with the result in
     * callbackJson.
     */
    public HTTPGetAsyncTask(Context context, String url, JsonCallback callback, int processID, boolean showProgressBar, boolean isCancelable, int index) {
        this.context = context;
        db = new DatabaseHandler(context);
        this.processID = processID;
        this.callback = callback;
        this.url = url;
        this.showProgressBar = showProgressBar;
        this.isCancelable = isCancelable;
        this.index = index;
        if (Utils.isConnectedToInternet(context)) {
            execute();
        } else {
            if (Utils.isShowingLoadingDialog(context) && showProgressBar)
                Utils.hideLoadingDialog(context);
            if (callback != null && context != null) {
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
        // A dialog already showing is left as is rather than opened a second time.
        if (showProgressBar && !Utils.isShowingLoadingDialog(context))
            Utils.showLoadingDialog(context, isCancelable);
    }

    @Override
    protected void onPostExecute(String result) {
        // Success depends only on whether an exception was caught, so an HTTP error status still
        // reaches callbackJson with the server's body.
        if (errorString.equals("")) {
            callback.callbackJson(result, processID, index);
        } else {
            callback.jsonError(errorString, processID);
        }
        // Runs after the callback and whether or not this task showed the dialog.
        if (Utils.isShowingLoadingDialog(context))
            Utils.hideLoadingDialog(context);
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty when the request fails, which is why errorString, not this value, signals
        // failure.
        String ret = "";
        splittedURL = url.split("/");

        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-request: " + url);
        }
        try {
            final ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build();
            OkHttpClient client = getOkHttpClient();

            // The fixed credential string is Base64-encoded with NO_WRAP because the default flags
            // append a line break, which a header value cannot contain.
            Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", "Basic " + Base64.encodeToString("API_USERNAME:API_PASSWORD".getBytes(), Base64.NO_WRAP))
                        .build();

            // Per-UID byte counters are sampled just before and after the blocking call, and the
            // difference is logged divided by 1000: received 40000 before and 52500 after logs
            // 12.5 KB. The counters cover all of the UID's traffic in that window.
            double sentDataSizeBefore = 0, receivedDataSizeBefore = 0;
            double sentDataSizeAfter = 0, receivedDataSizeAfter = 0;
            android.app.ActivityManager activityManager = (android.app.ActivityManager) this.context.getSystemService(context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            // The app's process is found by matching its name to the package name, ignoring case.
            // With no match both samples stay 0; with several, the last match wins.
            if(procInfos!=null && procInfos.size()>0) {
                for (int i = 0; i < procInfos.size(); i++) {
                    if (procInfos.get(i).processName.equalsIgnoreCase(this.context.getPackageName())) {
                        int uid = procInfos.get(i).uid;
                        receivedDataSizeBefore = TrafficStats.getUidRxBytes(uid);
                        sentDataSizeBefore = TrafficStats.getUidTxBytes(uid);
                    }
                }
            }
            // Blocks this worker thread; network and timeout failures surface here as the
            // exceptions handled below.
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
            if (Constants.DEBUG_MODE) {
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName()+ "- API data sent: " + (( sentDataSizeAfter - sentDataSizeBefore) / (double) 1000 + " KB"));
                Log.d("YoYoTaxiDriver", Utils.class.getSimpleName()+ "- API data received: " + ((receivedDataSizeAfter - receivedDataSizeBefore) / (double) 1000 + " KB"));
            }
            if(response != null){
                ret = response.body().string();

            }

        } catch (SocketTimeoutException e) {
            // The timeout types are caught before IOException because both extend it; in the
            // reverse order the generic server-error message would win.
            errorString = context.getString(R.string.error_message_socket_timeout);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-SocketTimeoutException: " + e.toString());
            }
        } catch (ConnectTimeoutException e) {
            errorString = context.getString(R.string.error_message_connection_timeout);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-ConnectTimeoutException: " + e.toString());
            }
        } catch (IOException e) {
            errorString = context.getString(R.string.error_message_server_error);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-IOException: " + e.toString());
            }
        } catch (Exception e) {
            // Any other failure, such as a runtime exception above, also becomes the server-error
            // message so onPostExecute still calls jsonError.
            errorString = context.getString(R.string.error_message_server_error);
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
        }
        if (Constants.DEBUG_MODE) {
            Log.d("YoYoTaxiDriver", Utils.class.getSimpleName() + "-" + url + "-ret: " + ret);
        }
        return ret;
    }

}
