/*
 * Drives the Me tab and the screens it leads to as a logged-in user against the AppRun server.
 * Most tests go through me, which starts the app, logs in, opens the Me tab and waits for a given
 * text, then through tap, which clicks the row showing a text the way a user would. opened then
 * takes the screen the main activity started and pauses the main activity. The field main carries
 * the controller between these helpers, so me has to run before opened in each test.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvidor.xiangmo.ui.activity.ArticleCommentsActivity;
import com.solvidor.xiangmo.ui.activity.ArticleGalleryActivity;
import com.solvidor.xiangmo.ui.activity.ArticleWebViewActivity;
import com.solvidor.xiangmo.ui.activity.LoginActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.NotificationActivity;
import com.solvidor.xiangmo.ui.activity.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.solvidor.xiangmo.AppRun.texts;
import static com.solvidor.xiangmo.ArticleActionJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People jobs: the Me tab's pages, messages, another user's home and following. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /**
     * Set by me and read by opened and the tests; JUnit makes a new instance for each test, so it
     * holds that test's controller.
     */
    private ActivityController<MainActivity> main;

    /** From the start, logged in, the Me tab once it shows the text. */
    private View me(String phone, String password, final String shows) throws Exception {
        AppRun.server();
        main = AppRun.start();
        AppRun.login(phone, password);
        main.get().findViewById(R.id.main_tab_me).performClick();
        final View root = main.get().getWindow().getDecorView();
        // The awaited text doubles as the failure message, so a failed wait names what never
        // appeared.
        assertTrue(shows, AppRun.idleUntil(8000, () -> texts(root).contains(shows)));
        return root;
    }

    /** Taps the list row that shows the text, as a finger would. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is used; with no match, get(0) throws and the test fails there.
        View row = found.get(0);
        while (!row.hasOnClickListeners() && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // The loop above climbs from the text view until it reaches a view with its own click
        // listener or a direct child of an AdapterView; list rows go through performItemClick so
        // the list's item listener runs with the row's position.
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            // The position is passed as the item id as well.
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, position);
        } else {
            row.performClick();
        }
    }

    /** The screen the main screen started last, shown while the main screen pauses. */
    private Activity opened() throws Exception {
        // next from ArticleActionJobsTest gives the screen main started last; main is then paused
        // as it would be when covered, and the idle lets the new screen's loads finish.
        Activity screen = next(main.get());
        main.pause();
        AppRun.idle(1000);
        return screen;
    }

    @Test
    public void collectedArticlesOpenFromTheMeTab() throws Exception {
        tap(me("13800000001", "123456", "外滩夜景图集"), "外滩夜景图集");
        assertTrue(opened() instanceof ArticleGalleryActivity);
    }

    @Test
    public void messagesListTheSendersAndOpenOne() throws Exception {
        tap(me("13800000002", "abc123", "小明"), "小明");
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The extra carries the sender's user id for the tapped row.
        assertEquals("10001", open.getStringExtra("NTF_USERID"));
    }

    @Test
    public void aSendersMessageOpensItsTarget() throws Exception {
        tap(me("13800000002", "abc123", "小明"), "小明");
        Activity messages = opened();
        final View root = messages.getWindow().getDecorView();
        // The message text arrives after the screen opens, so the wait has to come before tapping
        // it.
        assertTrue(AppRun.idleUntil(5000, () -> texts(root).contains("写得真好，下次照着走。")));
        tap(root, "写得真好，下次照着走。");
        Intent target = shadowOf(messages).getNextStartedActivity();
        assertEquals(ArticleCommentsActivity.class.getName(), target.getComponent().getClassName());
        // Extra 1 carries the id of the article the message points to.
        assertEquals("1001", target.getStringExtra("1"));
    }

    @Test
    public void followListOpensTheUsersHome() throws Exception {
        tap(me("13800000001", "123456", "旅行者小红"), "旅行者小红");
        Intent home = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The followed user's id travels in extra L.
        assertEquals("10002", home.getStringExtra("L"));
    }

    @Test
    public void myArticlesOpenFromTheMeTab() throws Exception {
        tap(me("13800000001", "123456", "胡同里的炸酱面"), "胡同里的炸酱面");
        assertTrue(opened() instanceof ArticleWebViewActivity);
    }

    @Test
    public void aUsersHomeShowsTheProfileAndArticlesAndFollows() throws Exception {
        tap(me("13800000003", "pass888", "旅行者小红"), "旅行者小红");
        Activity home = opened();
        final View root = home.getWindow().getDecorView();
        // Both the article title and the profile text must show, so the profile and article loads
        // have both arrived before the follow button is read.
        assertTrue(AppRun.idleUntil(5000, () -> texts(root).contains("故宫一日游") && texts(root).contains("在路上")));
        TextView follow = (TextView) home.findViewById(R.id.toolbar_follow);
        assertEquals(home.getString(R.string.subscribe_1_string), follow.getText().toString());

        // Unfollow, then follow again, each answered by the server.
        follow.performClick();
        // Each tap waits for the label to swap: from the subscribed string to the unsubscribed one
        // after unfollowing, then back after following again.
        assertTrue(AppRun.idleUntil(5000, () -> home.getString(R.string.subscribe_0_string).equals(follow.getText().toString())));
        follow.performClick();
        assertTrue(AppRun.idleUntil(5000, () -> home.getString(R.string.subscribe_1_string).equals(follow.getText().toString())));
    }

    @Test
    public void theAuthorLinkWhileLoggedOutAsksForLogin() throws Exception {
        // Opens article 1001 through the ArticleActionJobsTest helper without logging in first.
        Activity page = ArticleActionJobsTest.openFromFeed("1001", null, null);
        ArticleActionJobsTest.tapLink(page, "/api/user/getuserprofile/?userid=10002");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
