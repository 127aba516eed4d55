package sg.obsatix.yoyotaxidriver.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import sg.obsatix.yoyotaxidriver.R;

/**
 * Static helpers shared by every screen: fonts, connectivity, the app-wide loading dialog, the
 * action bar, date formats, sound and analytics.
 */
public class Utils {

    /**
     * Set by updateActionBar. While true, the home button pops the fragment back stack instead of
     * opening the drawer.
     */
    public static boolean isShowBackBtn = false;

    /**
     * The server sends booking times as "yyyy-MM-dd HH:mm:ss". The sdfLocal01 formats are for
     * display; the Chinese ones are used when the default locale is "zh", the Tablet ones on
     * tablets (history list only).
     */
    public static SimpleDateFormat sdfServer04 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static SimpleDateFormat sdfLocal01 = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    public static SimpleDateFormat sdfLocal01Chinese = new SimpleDateFormat("yyyy年MM月dd日 a hh:mm", Locale.CHINESE);
    public static SimpleDateFormat sdfLocal01Tablet = new SimpleDateFormat("EEE, dd MMM yyyy, hh:mm a", Locale.ENGLISH);
    public static SimpleDateFormat sdfLocal01TabletChinese = new SimpleDateFormat("yyyy年MM月dd日 EEE a hh:mm", Locale.CHINESE);

    private static final Map<String, Typeface> fontCache = new HashMap<>();
    private static Dialog loadingDialog;
    private static Tracker tracker;

    /* ---------- Fonts ----------- */

    /**
     * Loads a font from the assets once and caches it. A font that cannot be loaded falls back to
     * Typeface.DEFAULT, which is cached too.
     */
    private static synchronized Typeface getFont(Context context, String path) {
        Typeface typeface = fontCache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                if (Constants.DEBUG_MODE) {
                    Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
                }
                typeface = Typeface.DEFAULT;
            }
            fontCache.put(path, typeface);
        }
        return typeface;
    }

    public static Typeface getFontAvenirLight(Context context) {
        return getFont(context, "fonts/Avenir-Light.ttf");
    }

    public static Typeface getFontAvenirBook(Context context) {
        return getFont(context, "fonts/Avenir-Book.ttf");
    }

    public static Typeface getFontAvenirMedium(Context context) {
        return getFont(context, "fonts/Avenir-Medium.ttf");
    }

    public static Typeface getFontAvenirHeavy(Context context) {
        return getFont(context, "fonts/Avenir-Heavy.ttf");
    }

    public static Typeface getFontAvenirBlack(Context context) {
        return getFont(context, "fonts/Avenir-Black.ttf");
    }

    /* ---------- Network ----------- */

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /* ---------- Loading dialog ----------- */

    /**
     * One progress dialog for the whole app. The context passed to isShowing and hide is not used,
     * so they work with any context, also after the activity that showed the dialog is gone.
     */
    public static boolean isShowingLoadingDialog(Context context) {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Needs an Activity context. A dialog that cannot be shown (its activity is finishing) is
     * dropped.
     */
    public static void showLoadingDialog(Context context, boolean isCancelable) {
        try {
            loadingDialog = new Dialog(context, R.style.Theme_DoNotDim);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_progress);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
            loadingDialog = null;
        }
    }

    public static void hideLoadingDialog(Context context) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
        }
        loadingDialog = null;
    }

    /* ---------- Screen ----------- */

    /**
     * Sets the title and the home button. The home button shows the back arrow when isShowBackBtn
     * is true, otherwise the menu icon when isShowMenuBtn is true. isShowBackBtn is also kept in
     * the static field of the same name. customView, when not null, replaces the title area.
     * Before setContentView the activity may have no action bar yet; then only the field is set.
     */
    public static void updateActionBar(Activity activity, String title, boolean isShowHomeBtn,
                                       boolean isShowBackBtn, boolean isShowMenuBtn, View customView) {
        Utils.isShowBackBtn = isShowBackBtn;

        ActionBar actionBar = activity.getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(isShowHomeBtn);
        actionBar.setHomeButtonEnabled(isShowHomeBtn);
        if (isShowBackBtn) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_with_left_padding);
        } else if (isShowMenuBtn) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp_with_left_padding);
        }
        actionBar.setDisplayShowCustomEnabled(customView != null);
        if (customView != null) {
            actionBar.setCustomView(customView);
        }
    }

    /**
     * Height of the display in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean emailValidation(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /* ---------- Sound ----------- */

    /**
     * Plays the new-job tone once when isPlaySound is true. Works with a service or application
     * context; a tone that cannot be played is skipped.
     */
    public static void playSound(Context context, boolean isPlaySound) {
        if (!isPlaySound) {
            return;
        }
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.found_job);
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            if (Constants.DEBUG_MODE) {
                Log.e("YoYoTaxiDriver", Utils.class.getSimpleName() + "-Exception: " + e.toString());
            }
        }
    }

    /* ---------- Analytics ----------- */

    /**
     * Sends a screen view hit when Constants.IS_GA_ON. One tracker is created on first use.
     */
    public static synchronized void updateGA(Context context, String screenName) {
        if (!Constants.IS_GA_ON) {
            return;
        }
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /* ---------- Files ----------- */

    /**
     * Deletes the app's cache directory with everything in it.
     */
    public static boolean deleteDir(Context context) {
        return deleteRecursive(context.getCacheDir());
    }

    private static boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }
}
