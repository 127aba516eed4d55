/*
 * Receives push messages and, when a driver is logged in, stores each one as a notification row
 * tied to the driver's token, then reads the stored copy back and routes it. A resting driver gets
 * nothing more. If the app is in the foreground, the stored notification is broadcast in-app
 * through CommonUtilities.displayNotification. Otherwise a job-cancelled message becomes a system
 * notification, and any other type plays a sound and opens the splash screen. The database handler
 * and preferences are created on the first message and reused while this service instance lives,
 * and sendNotification depends on them already being set. Every failure is caught and logged only
 * in debug mode.
 */
package sg.obsatix.yoyotaxidriver.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import sg.obsatix.yoyotaxidriver.MainActivity;
import sg.obsatix.yoyotaxidriver.R;
import sg.obsatix.yoyotaxidriver.SplashActivity;
import sg.obsatix.yoyotaxidriver.models.CustomNotification;
import sg.obsatix.yoyotaxidriver.storages.AppPreferences;
import sg.obsatix.yoyotaxidriver.storages.DatabaseHandler;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.ForegroundCheckTask;
import sg.obsatix.yoyotaxidriver.utils.Utils;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "YoYoTaxiDriver";

    /**
     * Created lazily in onMessageReceived, so sendNotification must only run after
     * onMessageReceived has set it.
     */
    private DatabaseHandler db;
    /**
     * Created lazily like db, and it supplies the logged-in, resting and driver-token values used
     * on every message.
     */
    private AppPreferences appPrefs;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            // Used only for debug logging; the notification reads the same key again for its text.
            final String message = data.getString("message");
            if(Constants.DEBUG_MODE) {
                Log.d(TAG, "data: " + data.toString());
                Log.d(TAG, "From: " + from);
                Log.d(TAG, "Message: " + message);
            }

            // Topic messages are not told apart, so they fall through to the same handling as
            // direct ones.
            if (from.startsWith("/topics/")) {
                // message received from some topic.
            }

            if(db == null) db = new DatabaseHandler(getApplicationContext());
            if(appPrefs == null) appPrefs = new AppPreferences(getApplicationContext());

            // Messages that arrive while logged out are dropped: they are neither stored nor
            // shown.
            if(appPrefs.getIsLoggedIn()) {
                CustomNotification notification = new CustomNotification();
                notification.setBookingId(data.getString("booking_id"));
                notification.setType(data.getString("type"));
                notification.setMessage(data.getString("message"));
                notification.setMessageZH(data.getString("messagezh"));
                notification.setSound(data.getString("sound"));
                notification.setTimestamp(data.getString("timestamp"));
                notification.setCollapseKey(data.getString("collapseKey"));

                // Storing before reading back means the object used from here on is the database
                // copy looked up by booking id, not the one built from the bundle; if that lookup
                // returns null, the later getType call throws and the final catch swallows it.
                db.addNotification(notification, appPrefs.getDriverInfo().getToken());
                notification = db.getNotificationByBookingId(notification.getBookingId(), appPrefs.getDriverInfo().getToken());

                if (Constants.DEBUG_MODE) {
                    Log.i(TAG, "Received message. Notification: " + notification.toString());
                }

                // get() blocks this message-handling thread until the AsyncTask finishes, and this
                // wait is what can raise the cancellation, interruption and execution exceptions
                // caught below.
                boolean isAppInForeground = new ForegroundCheckTask().execute(getApplicationContext()).get();

                // A resting driver still has the message stored, but gets no broadcast, sound or
                // notification.
                if(!appPrefs.getIsResting()) {
                    if(isAppInForeground) {
                        CommonUtilities.displayNotification(getApplicationContext(), notification);
                    } else {
                        // Compared case-insensitively; a null type throws here and ends in the
                        // generic catch.
                        if(notification.getType().equalsIgnoreCase(Constants.NOTIFICATION_TYPE_JOB_CANCELED)) {
                            sendNotification(notification);
                        } else {
                            // Types other than job-cancelled, such as new jobs, bring the app
                            // forward instead of posting a notification, and
                            // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity
                            // task of its own to start into.
                            Utils.playSound(getApplicationContext(), true);

                            Intent splashActivity = new Intent(this, SplashActivity.class);
                            splashActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashActivity);
                        }
                    }
                }
            }

        } catch (CancellationException e) {
            if(Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e(TAG, MyGcmListenerService.class.getName() + " CancellationException: " + e.toString());
            }

        } catch (InterruptedException e) {
            // Restores the interrupt status that the blocking get() cleared, so callers further up
            // can still see it.
            Thread.currentThread().interrupt();
            if (Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e(TAG, MyGcmListenerService.class.getName() + " InterruptedException: " + e.toString());
            }

        } catch (ExecutionException e) {
            if(Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e(TAG, MyGcmListenerService.class.getName() + " ExecutionException: " + e.toString());
            }

        } catch (Exception e) {
            // This catch-all also absorbs null-pointer failures from missing bundle keys or a
            // missing stored row, so a bad message is silently skipped in release builds.
            if(Constants.DEBUG_MODE) {
                e.printStackTrace();
                Log.e(TAG, MyGcmListenerService.class.getName() + " Exception: " + e.toString());
            }
        }
    }

    /**
     * The three branches differ mainly in id, group and count. New-job and job-cancelled posts
     * each reuse one fixed id as a group summary whose number is the stored count of that type, so
     * a newer post replaces the older one. For example, a third cancelled job shows a count of 3
     * under the same id. Every other type is posted under the notification's own id, so separate
     * messages stack.
     */
    @SuppressWarnings("deprecation")
    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param customNotification notification received.
     */
    private void sendNotification(CustomNotification customNotification) {
        if (customNotification.getType().equalsIgnoreCase(Constants.NOTIFICATION_TYPE_NEW_JOB)) {
            String title = getString(R.string.app_name);
            long when = System.currentTimeMillis();
            // Counted for this driver's token, so the row onMessageReceived just stored is already
            // included.
            int count = db.getNotificationCountByBookingType(Constants.NOTIFICATION_TYPE_NEW_JOB, appPrefs.getDriverInfo().getToken());
            String contentText = customNotification.getMessage();

            // With Cantonese selected, the Chinese text replaces the default one even when it is
            // null, which leaves the notification with no body text.
            if(db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_CANTONESE) contentText = customNotification.getMessageZH();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setNumber(count)
                    .setWhen(when)
                    .setDefaults(Notification.DEFAULT_ALL) // will use sound, vibrate and lights
                    .setAutoCancel(true)
                    .setGroup(Constants.NOTIFICATION_GROUP_KEY_NEW_JOB)
                    .setGroupSummary(true);

            // The accent colour is applied only from Lollipop on, the same cutoff
            // getNotificationIcon uses to pick the alternate icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.yellow_02_normal));
            }

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            if(customNotification != null) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putSerializable("customNotification", customNotification);
                notificationIntent.putExtras(bundleInfo);
            }

            // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity is brought to the front and
            // handed this intent instead of a new instance being stacked on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // gives a PendingIntent that will launch the created activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(customNotification.getId(), PendingIntent.FLAG_UPDATE_CURRENT);

            // The PendingIntent's request code is the notification's id, so different
            // notifications keep separate intents. FLAG_UPDATE_CURRENT replaces the extras of an
            // existing one that has the same code.
            mBuilder.setContentIntent(resultPendingIntent);

            // A fixed id, so each new-job post overwrites the previous new-job notification
            // instead of adding another.
            int notificationId = Constants.NOTIFICATION_TYPE_NEW_JOB_ID;
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // notificationId allows you to update the notification later on.
            mNotificationManager.notify(notificationId, mBuilder.build());

        } else if (customNotification.getType().equalsIgnoreCase(Constants.NOTIFICATION_TYPE_JOB_CANCELED)) {
            String title = getString(R.string.app_name);
            long when = System.currentTimeMillis();
            // Same counting rule as the new-job branch, restricted to stored job-cancelled rows
            // for this token.
            int count = db.getNotificationCountByBookingType(Constants.NOTIFICATION_TYPE_JOB_CANCELED, appPrefs.getDriverInfo().getToken());
            String contentText = customNotification.getMessage();

            if(db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_CANTONESE) contentText = customNotification.getMessageZH();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setNumber(count)
                    .setWhen(when)
                    .setDefaults(Notification.DEFAULT_ALL) // will use sound, vibrate and lights
                    .setAutoCancel(true)
                    .setGroup(Constants.NOTIFICATION_GROUP_KEY_JOB_CANCELLED)
                    .setGroupSummary(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.yellow_02_normal));
            }

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            if(customNotification != null) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putSerializable("customNotification", customNotification);
                notificationIntent.putExtras(bundleInfo);
            }

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // gives a PendingIntent that will launch the created activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(customNotification.getId(), PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);

            // A fixed id for cancellations, separate from the new-job id, so the two kinds never
            // overwrite each other.
            int notificationId = Constants.NOTIFICATION_TYPE_JOB_CANCELLED_ID;
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // notificationId allows you to update the notification later on.
            mNotificationManager.notify(notificationId, mBuilder.build());

        } else {
            // Other types get no group and no count, since each one is shown on its own.
            String title = getString(R.string.app_name);
            long when = System.currentTimeMillis();
            String contentText = customNotification.getMessage();

            if(db.getSelectedLanguage().getId() == Constants.LANGUAGE_ID_CANTONESE) contentText = customNotification.getMessageZH();
            
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setWhen(when)
                    .setDefaults(Notification.DEFAULT_ALL) // will use sound, vibrate and lights
                    .setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setColor(getResources().getColor(R.color.yellow_02_normal));
            }

            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            if(customNotification != null) {
                Bundle bundleInfo = new Bundle();
                bundleInfo.putSerializable("customNotification", customNotification);
                notificationIntent.putExtras(bundleInfo);
            }

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // gives a PendingIntent that will launch the created activity.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

            // Adds the back stack
            stackBuilder.addParentStack(MainActivity.class);
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);
            // Gets a PendingIntent containing the entire back stack
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(customNotification.getId(), PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the notification's own id lets messages of these types stack, and a
            // repeat with the same id updates the existing notification in place.
            notificationManager.notify(customNotification.getId(), mBuilder.build());
        }
    }

    /**
     * API 21 and later get the alternate mipmap; older versions keep the regular launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.mipmap.ic_launcher_lollipop_02 : R.mipmap.ic_launcher;
    }
}
