package sg.obsatix.yoyotaxidriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sg.obsatix.yoyotaxidriver.adapters.JobListAdapter;
import sg.obsatix.yoyotaxidriver.dialogs.DialogLanguage;
import sg.obsatix.yoyotaxidriver.fragments.AdvanceJobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.FullMapFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobDetailsFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobHistoryFragment;
import sg.obsatix.yoyotaxidriver.fragments.JobsFragment;
import sg.obsatix.yoyotaxidriver.fragments.TripSummaryFragment;
import sg.obsatix.yoyotaxidriver.utils.Constants;
import sg.obsatix.yoyotaxidriver.utils.Utils;

/**
 * The host's part, for the tests and the start: launches the screens the app starts through their
 * real lifecycle, runs the app's HTTP tasks, advances the clock and reads what a screen shows.
 */
public final class AppHost {

    /** The app's classes that keep state in static fields. */
    private static final Class<?>[] STATEFUL = {MainActivity.class, JobsFragment.class, JobDetailsFragment.class,
            AdvanceJobDetailsFragment.class, FullMapFragment.class, TripSummaryFragment.class,
            JobHistoryFragment.class, JobListAdapter.class, DialogLanguage.class, Utils.class, Constants.class};

    /** Their static fields as a new process has them, taken before the first test runs the app. */
    private static Map<Field, Object> newProcess;

    /** The lifecycle of each screen this host opened. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppHost() {
    }

    /**
     * Tests share one JVM, where the app's static fields outlive each test: gives them back the
     * values of a new process. Each test calls it first.
     */
    public static void freshProcess() throws IllegalAccessException {
        boolean first = newProcess == null;
        if (first) {
            newProcess = new HashMap<>();
        }
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (first) {
                        newProcess.put(field, field.get(null));
                    } else {
                        field.set(null, newProcess.get(field));
                    }
                }
            }
        }
    }

    /** Runs each AsyncTask's background work as it is executed; its results still go through the main looper. */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets the main looper run for the given time. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches the app from its launcher activity. */
    public static SplashActivity launch() {
        return open(Robolectric.buildActivity(SplashActivity.class));
    }

    /** The driver leaves the app and comes back to this screen: it is paused and stopped, then started and resumed. */
    public static void leaveAndReturn(Activity screen) {
        controllers.get(screen).pause().stop().restart().start().resume();
    }

    /** The screen goes away for good, as after the back key: it is paused, stopped and destroyed. */
    public static void close(Activity screen) {
        controllers.get(screen).pause().stop().destroy();
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    /**
     * Signs a driver in the way a driver does: launch, language screen (English), Continue, e-mail and
     * password, Login. Returns the screen the app opens then (MainActivity when the server agrees), or
     * the sign-in screen when it opens none.
     */
    public static Activity signIn(String email, String password) {
        launch();
        advance(3500);
        Activity landing = openNext();
        ((CompoundButton) landing.findViewById(R.id.layout_tabs)).setChecked(false);
        landing.findViewById(R.id.btn_continue).performClick();
        Activity login = openNext();
        advance(1500);
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        advance(1000);
        Activity next = openNext();
        if (next == null) {
            return login;
        }
        advance(1000);
        return next;
    }

    /** Opens the activity the app started last, through its real lifecycle; null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return open(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a screen shows: every visible TextView, buttons and fields included. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a dialog shows. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts a view shows, its children's included. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }
}
