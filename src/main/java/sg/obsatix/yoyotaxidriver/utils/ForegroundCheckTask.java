/*
 * Checks on a background thread whether this app currently has a process at foreground importance.
 * doInBackground takes the first Context argument, switches to its application context and passes
 * it to isAppOnForeground, whose boolean becomes the task's result.
 */
package sg.obsatix.yoyotaxidriver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

// this class has purpose to check whether the apps is on the foreground or not
public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(final Context... params) {
        // At least one Context must be passed to execute. With none, params[0] throws.
        final Context context = params[0].getApplicationContext();
        return isAppOnForeground(context);
    }

    private boolean isAppOnForeground(Context context) {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is reported as not in the foreground.
        if (appProcesses == null) {
            return false;
        }

        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Both the foreground importance and a process name equal to the package name must
            // match. The loop stops at the first process that meets both.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }
}
