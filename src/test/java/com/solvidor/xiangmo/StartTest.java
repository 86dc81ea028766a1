/*
 * Runs the launch path under Robolectric. SplashActivity, after 3.5 s of idling, starts
 * MainActivity and finishes. MainActivity then holds the home, route, VR and me fragments, with
 * the home tab checked and a home feed filled from the server AppServer provides. AppServer is
 * started once for the class; the second test checks that a paused and resumed splash still starts
 * the main screen only once. AppRun supplies the idling and text-collecting helpers.
 */
package com.solvidor.xiangmo;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.SplashActivity;
import com.solvidor.xiangmo.ui.fragment.HomeFragment;
import com.solvidor.xiangmo.ui.fragment.MeFragment;
import com.solvidor.xiangmo.ui.fragment.RouteFragment;
import com.solvidor.xiangmo.ui.fragment.VrSceneryFragment;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: Application, SplashActivity, then MainActivity with its four tabs and the
 * home feed from the stand-in server. Prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before all tests of the class, not once per test.
        AppServer.startShared();
    }

    @Test
    public void launcherOpensMainScreenWithItsTabsAndTheHomeFeed() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // Gives the device a fixed ANDROID_ID before any screen is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "start-test-device");

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 3.5 s is past the 3 s splash delay named in the assertion message below.
        AppRun.idle(3500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opens the next screen after 3 s", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListAdapter feed = null;
        // Polls up to 100 times at 100 ms each, about 10 s, until the grid exists and its adapter
        // holds at least one item. The grid is looked up again each round because it may not be
        // inflated yet.
        for (int i = 0; i < 100 && (feed == null || feed.getCount() == 0); i++) {
            AppRun.idle(100);
            PullToRefreshStaggeredGridView grid = (PullToRefreshStaggeredGridView) main.findViewById(R.id.grid_view);
            feed = grid == null ? null : grid.getRefreshableView().getAdapter();
        }

        List<Class<?>> tabs = new ArrayList<>();
        // The support FragmentManager's list can hold null entries, so those are skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null) tabs.add(f.getClass());
        }
        assertTrue(tabs.contains(HomeFragment.class));
        assertTrue(tabs.contains(RouteFragment.class));
        assertTrue(tabs.contains(VrSceneryFragment.class));
        assertTrue(tabs.contains(MeFragment.class));
        assertEquals(R.id.main_tab_home, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertNotNull(feed);
        assertTrue("the home feed holds the server's articles", feed.getCount() > 0);

        // Printed for reading the test log only; nothing is asserted on it.
        List<String> shown = AppRun.texts(main.getWindow().getDecorView());
        System.out.println("MainActivity shows: " + shown);
        System.out.println("Home feed: " + feed.getCount() + " articles");
    }

    @Test
    public void splashPausedAndResumedOpensTheMainScreenOnce() throws Exception {
        AppRun.server();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().resume();
        AppRun.idle(3500);
        int opened = 0;
        // Drains every intent the splash started; any count other than 1, including none, fails
        // below.
        for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; opened++) {
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
        assertEquals("the main screen opens once", 1, opened);
    }
}
