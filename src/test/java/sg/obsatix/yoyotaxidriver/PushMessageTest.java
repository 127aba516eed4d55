/*
 * Drives MyGcmListenerService with hand-built push data after putting the app into a signed-in,
 * signed-out or on-break state and marking its process as foreground or cached. It then checks
 * what the app did: messages stored in the database, the main screen's job list, toasts,
 * notifications, broadcasts and started activities. appInFront must run before push, because the
 * foreground check reads the process list that appInFront installs. push creates a new service for
 * each message and then advances the clock, so the work the service posts has finished before any
 * assertion. post changes server state as another party would, without going through the app's
 * screens.
 */
package sg.obsatix.yoyotaxidriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import sg.obsatix.yoyotaxidriver.gcm.MyGcmListenerService;
import sg.obsatix.yoyotaxidriver.models.CustomNotification;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import stubserver.ApiServer;

/** Push messages as the push host delivers them to MyGcmListenerService. */
public class PushMessageTest extends AppTestCase {

    /**
     * The signed-in driver's token scopes the stored messages that storedMessages counts.
     */
    private static final String EMAIL = "tan.ahkow@example.com";
    /**
     * Used as the push message and as the expected toast and notification text. push sends the
     * Chinese variant as this text prefixed with "中文 ".
     */
    private static final String CANCELLED = "Booking YT1001 was cancelled by the customer.";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newJobPushInFrontIsStoredAndRefreshesTheList() throws Exception {
        Activity main = AppHost.signIn(EMAIL, "password123");
        // Marked foreground after sign-in, so the push is handled as arriving while the app is
        // open.
        appInFront(true);
        assertTrue(AppHost.texts(main).contains("Changi Airport Terminal 3"));

        // Another driver takes B1001; the service pushes "new job" to this one.
        String lim = post("Login", "{\"Email\":\"lim.meiling@example.com\",\"Password\":\"secret456\",\"Device_ID\":\"d2\",\"Device_Type\":\"Android\"}")
                .getAsJsonObject("data").getAsJsonObject("driver_info").get("driver_token").getAsString();
        // With B1001 accepted by the other driver's token, the server no longer lists it for this
        // driver. Only a list refresh caused by the push can make it disappear.
        post("AcceptBooking", "{\"Driver_Token\":\"" + lim + "\",\"Booking_ID\":\"B1001\"}");
        // Type "1" is the new-job message. B1003's pickup should appear once the list reloads.
        push("1", "B1003", "New job available.");

        // Exactly one message is stored for this driver, so the push was saved once and not twice.
        assertEquals(1, storedMessages());
        assertFalse(AppHost.texts(main).contains("Changi Airport Terminal 3"));
        assertTrue(AppHost.texts(main).contains("Jurong East MRT Station"));
        // The message reached the main screen by a broadcast that only this app receives.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast sent during the test must carry the app's package, which limits
            // delivery to this app.
            assertEquals(app.getPackageName(), sent.getPackage());
        }
    }

    @Test
    public void cancelledJobPushInFrontShowsChosenLanguageAndDropsTheBooking() throws Exception {
        Activity main = AppHost.signIn(EMAIL, "password123");
        appInFront(true);
        // Accepting B1001 records it as a current booking in the local database, which the
        // cancellation must later remove.
        main.findViewById(R.id.btn_accept_job).performClick();
        AppHost.advance(1000);
        DatabaseHandler db = new DatabaseHandler(app);
        assertTrue(db.isCurrentBookingExists("B1001", token()));

        // The booking is cancelled at the service; the driver reads 中文.
        post("CancelBooking", "{\"Driver_Token\":\"" + server.tokenOf(EMAIL) + "\",\"Booking_ID\":\"B1001\"}");
        // Language id 2 is selected, so the service should show the messagezh field instead of
        // message.
        db.updateLanguageSelectedStatus(2, true);
        push("-2", "B1001", CANCELLED);

        // Matches the messagezh value that push built, so the Chinese text was chosen.
        assertEquals("中文 " + CANCELLED, ShadowToast.getTextOfLatestToast());
        assertFalse(db.isCurrentBookingExists("B1001", token()));
    }

    @Test
    public void cancelledJobPushInBackgroundPostsNotificationThatOpensMain() throws Exception {
        MainActivity first = (MainActivity) AppHost.signIn(EMAIL, "password123");
        // A cached importance makes the foreground check fail, so the service takes its background
        // path.
        appInFront(false);
        push("-2", "B1001", CANCELLED);
        first.stopLocate();   // as its onDestroy would: its 5-s location fallback must not reach the next test

        // Reads the notification posted under id 9998.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9998);
        assertEquals(CANCELLED, shadowOf(n).getContentText());
        // Fires the notification's tap intent. openNext then creates the activity it started.
        n.contentIntent.send();
        Activity opened = AppHost.openNext();
        assertEquals(MainActivity.class, opened.getClass());
        // The opened activity receives the message as a CustomNotification in the
        // "customNotification" extra.
        assertEquals(CANCELLED, ((CustomNotification) opened.getIntent().getSerializableExtra("customNotification")).getMessage());
        // On opening, MainActivity shows the message as a toast.
        assertEquals(CANCELLED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherPushInBackgroundPlaysSoundAndBringsAppUp() throws Exception {
        AppHost.signIn(EMAIL, "password123");
        appInFront(false);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a 60000 ms duration and no preparation delay, so the player the
        // service creates can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Collects the shadow of each player the service creates, so its state can be checked
        // later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        push("1", "B1003", "New job available.");

        Intent up = shadowOf(app).getNextStartedActivity();
        // The background path brings the app up through SplashActivity.
        assertEquals(SplashActivity.class.getName(), up.getComponent().getClassName());
        // The activity is started from a service, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The first player the service created must be playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // In the background this message type starts the app and plays a sound, but posts no
        // notification.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void onBreakStoredButNothingShows() throws Exception {
        Activity main = AppHost.signIn(EMAIL, "password123");
        // Choosing rest sets the driver's status to "break" on the server, as the next assertion
        // checks.
        shadowOf(main).clickMenuItem(R.id.action_rest);
        AppHost.advance(1000);
        assertEquals("break", server.getDriverStatus(EMAIL));
        appInFront(true);
        // Cleared so that toasts from sign-in and going on break are not mistaken for one from the
        // push.
        ShadowToast.reset();
        push("-2", "B1001", CANCELLED);

        assertEquals(1, storedMessages());
        // Stored (see above), but no toast and no started activity while on break.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signedOutPushIsDroppedAndNothingShows() throws Exception {
        // With no sign-in, the push must be dropped: nothing is stored, started or notified.
        appInFront(false);
        push("-2", "B1001", CANCELLED);

        assertEquals(0, storedMessages());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** ForegroundCheckTask reads the running app processes: the app's own, foreground or cached. */
    private void appInFront(boolean front) {
        // A process entry for this app's package and pid, the one the foreground check looks for.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the whole process list, so only this entry's importance decides foreground or
        // background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The push host's delivery: the manifest's listener service gets the message's data. */
    private void push(String type, String bookingId, String message) {
        Bundle data = new Bundle();
        data.putString("booking_id", bookingId);
        data.putString("type", type);
        data.putString("message", message);
        // The Chinese variant is always the English text with a "中文 " prefix, so tests can predict
        // either one.
        data.putString("messagezh", "中文 " + message);
        data.putString("sound", "default");
        data.putString("timestamp", "2026-12-16 10:00:00");
        data.putString("collapseKey", "do_not_collapse");
        shadowOf(app).clearNextStartedActivities();   // only what the message starts counts
        // A new service is built for each message, so its onCreate runs before onMessageReceived,
        // as on a device.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("123456789", data);
        // Lets the 1000 ms of posted work and server replies the message triggers finish.
        AppHost.advance(1000);
    }

    private String token() {
        return new AppPreferences(app).getDriverInfo().getToken();
    }

    private int storedMessages() {
        // Counts the notifications stored under the current driver's token.
        return new DatabaseHandler(app).getAllNotification(token()).size();
    }

    /** Another party's call to the stand-in API (another driver's phone, the service's own side). */
    private static JsonObject post(String call, String json) throws Exception {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) { }
            public void checkServerTrusted(X509Certificate[] c, String a) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api.example/v1/Driver/" + call).openConnection();
        c.setSSLSocketFactory(ssl.getSocketFactory());
        c.setHostnameVerifier((host, session) -> true);
        c.setRequestMethod("POST");
        // Every call carries the authorization value the API server expects.
        c.setRequestProperty("Authorization", ApiServer.AUTHORIZATION);
        c.setDoOutput(true);
        // The request body is the given JSON encoded as UTF-8.
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The call must succeed with error_code 0. On failure the whole reply is shown as the
        // assertion message.
        assertEquals(reply.toString(), 0, reply.get("error_code").getAsInt());
        return reply;
    }
}
