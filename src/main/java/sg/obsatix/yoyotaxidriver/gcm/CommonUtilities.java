package sg.obsatix.yoyotaxidriver.gcm;

import android.content.Context;
import android.content.Intent;

import sg.obsatix.yoyotaxidriver.models.CustomNotification;
import sg.obsatix.yoyotaxidriver.utils.Constants;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = Constants.getGCMSenderID();

    /**
     * Log tag for GCM output; the services in this package log under their own "YoYoTaxiDriver"
     * tag instead.
     */
    public static final String TAG = "YoYoTaxiDriver-GCM";

    /**
     * Intent used to display notify list in the UI.
     */
    public static final String DISPLAY_NOTIFICATION_ACTION =
            "sg.obsatix.yoyotaxidriver.DISPLAY_NOTIFICATION";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "sg.obsatix.yoyotaxidriver.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Intent's extra that contains the notification to be displayed.
     */
    public static final String EXTRA_NOTIFICATION = "notification";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Delivered only to this app's receivers registered for this action, with the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Notifies UI to display a notification.
     *
     * @param context      application's context.
     * @param notification notification to be displayed.
     */
    public static void displayNotification(Context context, CustomNotification notification) {
        // The notification travels as a serialized extra, so receivers read it back from
        // EXTRA_NOTIFICATION and cast it.
        Intent intent = new Intent(DISPLAY_NOTIFICATION_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION, notification);
        context.sendBroadcast(intent);
    }

    /**
     * URL of the API used to register the device.
     */
    public static final String SERVER_URL = Constants.API_REGISTER_DEVICE;
}
