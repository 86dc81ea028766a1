/*
 * Robolectric tests of work started with the program: location reports sent to the local server,
 * routing of push intents to screens, and analytics logging. The location test sets a fix with
 * AppRun.locate, starts the program, and reads the server's last report for "test-device" after
 * each new fix. The push test delivers intents to the running MainActivity and checks which screen
 * each one starts. The analytics test reads log lines tagged MobclickAgent. The @After method
 * clears the set location so the next test starts without one.
 */
package com.solvidor.xiangmo;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.ui.activity.ArticleCheckViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleCommentsActivity;
import com.solvidor.xiangmo.ui.activity.ArticleGalleryActivity;
import com.solvidor.xiangmo.ui.activity.ArticleWebViewActivity;
import com.solvidor.xiangmo.ui.activity.CommentReplyActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.NotificationActivity;
import com.solvidor.xiangmo.ui.activity.UserHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location report, push messages, usage analytics, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private static void locate(String latitude, String longitude) {
        // City and area code are fixed, so only the coordinates vary between fixes.
        AppRun.locate(latitude, longitude, "北京市", "010");
    }

    @After
    public void clearLocation() {
        AppRun.clearLocation();
    }

    /**
     * Waits up to 8000 ms for a report whose latitude starts with the prefix. The wait's result is
     * ignored and the latest report is returned either way, so the caller's assertion decides.
     */
    private static JSONObject reportedAt(final AppServer server, final String latitude) throws Exception {
        AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JSONObject at = server.lastLocation("test-device");
                return at != null && at.getString("latitude").startsWith(latitude);
            }
        });
        return server.lastLocation("test-device");
    }

    @Test
    public void fixIsReportedAndAMoveUnder100mIsNot() throws Exception {
        AppServer server = AppRun.server();
        locate("39.9289", "116.3883");
        AppRun.start();
        JSONObject first = reportedAt(server, "39.9289");
        assertNotNull("the fix is reported", first);
        assertEquals(116.3883, first.getDoubleValue("longitude"), 1e-6);

        locate("39.9293", "116.3883"); // about 45 m north
        BaseApplication.getInstance().getAMapManager().startLocation();
        // The move is not reported, so the wait for 39.9293 runs out and the latest report is
        // still the first fix.
        assertEquals("a move under 100 m is not reported", first, reportedAt(server, "39.9293"));

        locate("39.9301", "116.3883"); // about 130 m from the reported fix
        // startLocation asks for a fresh fix, which is reported because it lies beyond the 100 m
        // threshold.
        BaseApplication.getInstance().getAMapManager().startLocation();
        assertEquals(39.9301, reportedAt(server, "39.9301").getDoubleValue("latitude"), 1e-6);
    }

    private static Intent push(String type) {
        // Every push carries sender 10002, id "1" and MODEL "A"; only TYPE changes between cases.
        return new Intent().putExtra("PM", "1").putExtra("TYPE", type).putExtra("SENDER", "10002")
                .putExtra("1", "1").putExtra("2", "title").putExtra("MODEL", "A").putExtra("CONTENT", "hello");
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        AppRun.server();
        ActivityController<MainActivity> controller = AppRun.start();
        AppRun.login("13800000001", "123456");
        String[][] cases = {
                {"system", NotificationActivity.class.getName()},
                {"articlechkpass", ArticleWebViewActivity.class.getName()},
                {"articleedtpass", ArticleWebViewActivity.class.getName()},
                {"articlechkreject", ArticleCheckViewActivity.class.getName()},
                {"articlereport", NotificationActivity.class.getName()},
                {"articlecomment", ArticleCommentsActivity.class.getName()},
                {"commentreply", CommentReplyActivity.class.getName()},
                {"user", UserHomeActivity.class.getName()},
                {"suggestionreply", NotificationActivity.class.getName()},
        };
        MainActivity main = controller.get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (String[] c : cases) {
            controller.newIntent(push(c[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(c[0], next);
            assertEquals(c[0], c[1], next.getComponent().getClassName());
        }
        // The same type with MODEL "G" opens the gallery screen instead of the web page.
        controller.newIntent(push("articlechkpass").putExtra("MODEL", "G"));
        assertEquals(ArticleGalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // An unrecognised type must start no screen.
        controller.newIntent(push("unknown"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void screensAndSignInReachAnalytics() throws Exception {
        AppRun.server();
        AppRun.start();
        AppRun.login("13800000002", "abc123");
        List<String> events = new ArrayList<>();
        // Analytics is checked through the log lines under tag MobclickAgent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        assertTrue(events.toString(), events.contains("onResume MainActivity"));
        assertTrue(events.toString(), events.contains("onPageStart HomeFragment"));
        // Sign-in is reported with the user id 10002 of the account logged in above.
        assertTrue(events.toString(), events.contains("onProfileSignIn 10002"));
    }
}
