package com.prirenix.app000005;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app as a phone would: starts it from its launcher activity, follows the activities it
 * starts, and lets the main thread run while the server replacement answers.
 */
public final class AppRunner {

    /** Lets the main looper run for the given time, on the clock the app's handlers see. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper until the condition holds (answers come from OkHttp's threads); the
     * clock moves with real time, so that delayed work on other loopers (Picasso's) comes due.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
    }

    /**
     * Lets pending answers arrive: waits a little, and as long as the app's calls to its server
     * are out (up to ten seconds), and runs what they posted.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = platform.http.HttpClient.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 30 || calls.runningCallsCount() > 0 && System.currentTimeMillis() < end; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
        idle(10);
    }

    /** Starts the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return (T) start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Activity activity = build(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates, starts and resumes the activity; close() destroys it with the app's others. */
    public static <T extends Activity> ActivityController<T> build(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        running.add(controller);
        return controller;
    }

    /** The activities started through this class since the app was last launched. */
    private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * Destroys the activities started since the app was last launched, as closing the app does; a
     * test whose activities leave work behind when destroyed (a Picasso of their own, shut down
     * with them) calls it at its end, so that the work runs while the test's app is still there.
     */
    public static void close() {
        for (ActivityController<? extends Activity> controller : running) {
            if (controller.get().isDestroyed()) {
                continue;
            }
            try {
                controller.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // paused or stopped by the test
            }
            try {
                controller.destroy();
            } catch (RuntimeException alreadyGone) {
                // its own teardown failed on a part that the test's app no longer has
            }
        }
        running.clear();
        idle(0);
    }

    /**
     * Starts the app from its launcher activity, as a phone does after the app was closed: the
     * activities of an earlier launch are destroyed first, so they no longer take the app's events.
     */
    public static Activity launch(Intent intent) {
        close();
        Intent main = intent != null ? intent : new Intent(Intent.ACTION_MAIN);
        main.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = start(main);
        idle(1500);
        return splash;
    }

    /**
     * The app from its launcher activity to Home, on a phone where the gender was chosen and the
     * privacy notice agreed to before; what Home starts by itself (its popup queue) is set aside,
     * so that next(home) gives what a test's own click starts.
     */
    public static HomeActivity home() {
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putInt("version_code", com.prirenix.app000005.common.utils.DeviceInfoUtils.getVersionCode());
        PrefsUtils.putBoolean("is_first_login", false);
        PrefsUtils.putBoolean("privacy_show", true);
        HomeActivity home = next(launch(null));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the popup queue
        }
        return home;
    }

    /**
     * Signs in as the user of this phone (made on the server at its first login), as the login
     * screens do with the server's answer, and lets the user's info arrive; returns the user id.
     */
    public static String login(String phone) {
        StubServer server = TestServer.get();
        JSONObject fields = new JSONObject();
        fields.put("phone", phone);
        PersonalScheduleModel.LoginResult login = new PersonalScheduleModel.LoginResult();
        login.uid = server.users.findOrCreate(phone, fields);
        login.session = server.users.login(login.uid);
        SessionManager.getInstance().onLoginSuccess(RuntimeEnvironment.getApplication(), login);
        settle();
        return login.uid;
    }

    /**
     * Keeps a session of the user of this phone, as one signed in on an earlier run of the app:
     * call it before home(); no login event goes out. Returns the user id.
     */
    public static String signedIn(String phone) {
        StubServer server = TestServer.get();
        JSONObject fields = new JSONObject();
        fields.put("phone", phone);
        String uid = server.users.findOrCreate(phone, fields);
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), server.users.login(uid), uid);
        return uid;
    }

    /** Every text the view shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
