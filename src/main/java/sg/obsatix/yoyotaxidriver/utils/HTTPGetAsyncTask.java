package sg.obsatix.yoyotaxidriver.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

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
    private String errorString = "";
    private boolean isCancelable;
    private boolean showProgressBar;
    private String[] splittedURL;
    private DatabaseHandler db;
    private int index = 0;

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
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onPreExecute() {
        if (showProgressBar && !Utils.isShowingLoadingDialog(context))
            Utils.showLoadingDialog(context, isCancelable);
    }

    @Override
    protected void onPostExecute(String result) {
        if (errorString.equals("")) {
            callback.callbackJson(result, processID, index);
        } else {
            callback.callbackJson(result, processID, index);
        }
        if (Utils.isShowingLoadingDialog(context))
            Utils.hideLoadingDialog(context);
    }

    @Override
    protected String doInBackground(String... params) {
        String ret = "";
        byPassSSL ();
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
            OkHttpClient client = getUnsafeOkHttpClient();

            Request request = null;

                request = new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", "Basic " + Base64.encodeToString("API_USERNAME:API_PASSWORD".getBytes(), Base64.NO_WRAP))
                        .build();

            double sentDataSizeBefore = 0, receivedDataSizeBefore = 0;
            double sentDataSizeAfter = 0, receivedDataSizeAfter = 0;
            android.app.ActivityManager activityManager = (android.app.ActivityManager) this.context.getSystemService(context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if(procInfos!=null && procInfos.size()>0) {
                for (int i = 0; i < procInfos.size(); i++) {
                    if (procInfos.get(i).processName.equalsIgnoreCase(this.context.getPackageName())) {
                        int uid = procInfos.get(i).uid;
                        receivedDataSizeBefore = TrafficStats.getUidRxBytes(uid);
                        sentDataSizeBefore = TrafficStats.getUidTxBytes(uid);
                    }
                }
            }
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

    public static void byPassSSL () {
        System.setProperty("jsse.enableSNIExtension", "false");

        final TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
        };

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
        }

        HostnameVerifier allHostsValid = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };

        HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
    }

}
