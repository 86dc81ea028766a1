package com.solvidor.xiangmo;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.ui.activity.LoginActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.SplashActivity;
import com.solvidor.xiangmo.widget.PasswordView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: the stand-in server, the program's start, login, idling. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts (once) the stand-in server, resets its state, and gives the device an ANDROID_ID. */
    public static AppServer server() throws Exception {
        AppServer.startShared();
        AppServer server = AppServer.shared();
        server.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        return server;
    }

    /** Lets the main looper run, in real time, so the app's background threads can answer. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Idles until the condition holds, for at most the given time; returns whether it held. */
    public static boolean idleUntil(long maxMillis, Callable<Boolean> condition) throws Exception {
        for (long t = 0; t < maxMillis; t += 100) {
            if (Boolean.TRUE.equals(condition.call())) return true;
            idle(100);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    private static final String[] FIX = {"xiangmo.location.latitude", "xiangmo.location.longitude",
            "xiangmo.location.city", "xiangmo.location.citycode"};

    /** Sets the fix the device's location client answers with (cleared by clearLocation). */
    public static void locate(String latitude, String longitude, String city, String cityCode) {
        String[] fix = {latitude, longitude, city, cityCode};
        for (int i = 0; i < FIX.length; i++) System.setProperty(FIX[i], fix[i]);
    }

    /** Clears the fix, for an @After: one JVM runs all tests of a class. */
    public static void clearLocation() {
        for (String name : FIX) System.clearProperty(name);
    }

    /** Forgets LocationHelper's last fix, as a new process would, and hands its listener to the client. */
    public static void freshLocation() throws Exception {
        Field instance = LocationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseApplication.getInstance().getAMapManager().mLocationClient
                .setLocationListener(LocationHelper.getLocationListener());
    }

    /** The launcher's way in: SplashActivity, then the MainActivity it opens. */
    public static ActivityController<MainActivity> start() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Logs in through LoginActivity's form, as a user would; returns once the app holds the user. */
    public static void login(String phone, String password) throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = login.get();
        ((TextView) activity.findViewById(R.id.login_username)).setText(phone);
        ((PasswordView) activity.findViewById(R.id.login_passwordview)).getEditText().setText(password);
        activity.findViewById(R.id.login_submit).performClick();
        assertTrue("logged in as " + phone, idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.getInstance().getUser_2().isLoggedIn();
            }
        }));
        idle(300);
    }

    /** The texts of the shown TextViews under a view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
