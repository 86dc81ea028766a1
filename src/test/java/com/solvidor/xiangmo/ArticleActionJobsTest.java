/*
 * Robolectric tests that drive the article screens against the local server that AppRun.server()
 * starts, checking toasts, started intents and list contents. Most tests open an article by
 * clicking it in the home feed's grid, then work its footer, its comment lists, links in its
 * WebView or its more menu. Screens are chained: an action records an intent, and next builds the
 * screen from that intent. So a screen can only be reached after the action that starts it. items
 * and row read the RecyclerView with id recycler_layout, and toasted and AppRun.idleUntil wait for
 * asynchronous replies before asserting.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.ui.activity.ArticleCommentsActivity;
import com.solvidor.xiangmo.ui.activity.ArticleGalleryActivity;
import com.solvidor.xiangmo.ui.activity.ArticleReportActivity;
import com.solvidor.xiangmo.ui.activity.CommentReplyActivity;
import com.solvidor.xiangmo.ui.activity.CommentsActivity;
import com.solvidor.xiangmo.ui.activity.LoginActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.UserHomeActivity;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.solvidor.xiangmo.AppRun.texts;
import static org.robolectric.Shadows.shadowOf;

/** Article actions: from the home feed into an article, then its footer, comments and menu. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionJobsTest {

    /**
     * Starts the program in the city last chosen (Beijing or, for the Shanghai gallery 1003,
     * Shanghai), logs in when a phone is given, and opens the article from the home feed.
     */
    static Activity openFromFeed(String articleId, String phone, String password) throws Exception {
        // The server must be up before the program starts, since the feed is fetched from it
        // during start.
        AppRun.server();
        // Only article 1003 picks Shanghai. Every other id, for example 1001, is looked up in the
        // Beijing feed.
        SharedPreferenceUtil.getInstance().addRecentCity("1003".equals(articleId)
                ? new CityBean("2", "上海", "shanghai") : new CityBean("1", "北京", "beijing"));
        ActivityController<MainActivity> main = AppRun.start();
        // A null phone skips login, so the article is opened logged out, as the share and
        // logged-out collect tests need.
        if (phone != null) AppRun.login(phone, password);
        final AdapterView<?> grid = ((PullToRefreshStaggeredGridView) main.get().findViewById(R.id.grid_view)).getRefreshableView();
        // The feed arrives asynchronously, so this waits up to 10000 ms for at least one item and
        // fails the test otherwise.
        assertTrue(AppRun.idleUntil(10000, () -> grid.getAdapter().getCount() > 0));
        // If the id is not in the feed nothing is clicked, and next then fails its "a screen was
        // started" assertion.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (articleId.equals(((Article) grid.getAdapter().getItem(i)).getId())) {
                grid.performItemClick(null, i, i);
            }
        }
        // The article screen must be built before the home screen is paused, because its intent
        // was recorded on the home activity.
        Activity article = next(main.get());
        main.pause();
        // Gives the article screen 1500 ms to finish loading before the test works with it.
        AppRun.idle(1500);
        return article;
    }

    /** Builds and shows the screen the activity started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity hands over the recorded intent, so each started screen is built
        // by one call; a null intent fails with the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        // setup drives the new activity through create, start and resume, so its views exist and
        // it is visible.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class is resolved from the intent's component name. A name that matches no class
            // becomes an AssertionError, so the test fails instead of throwing a checked
            // exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only the latest toast is checked, within 8000 ms; a matching toast that another toast
     * replaced does not count.
     */
    static boolean toasted(String text) throws Exception {
        return AppRun.idleUntil(8000, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** The list's items, and a row of it as the list would show it (the last row is its footer). */
    static List<?> items(Activity activity) {
        // Assumes the adapter is the app's BaseAdapter; the items are the data only, so the footer
        // row is not among them.
        return ((BaseAdapter<?>) ((RecyclerView) activity.findViewById(R.id.recycler_layout)).getAdapter()).getItems();
    }

    /** The shown row at the position, once the list is laid out on a 480 x 800 screen. */
    static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_layout);
        // Measuring and laying out with exact 480 x 800 specs makes the layout manager create
        // views for the positions that fit. findViewByPosition returns null for a position that
        // was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void commentFromTheArticleFooter() throws Exception {
        Activity page = openFromFeed("1001", "13800000003", "pass888");
        // A tap on the footer's text box opens the comment editor, where the text is typed and
        // sent.
        page.findViewById(R.id.article_page_footer_edittext).performClick();
        ((TextView) page.findViewById(R.id.comments_edittext)).setText("跟着走了一遍");
        page.findViewById(R.id.comments_send).performClick();
        assertTrue(toasted(page.getString(R.string.comments_send_success)));
        // After a successful send the article footer must be visible again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.article_page_footer_root).getVisibility());
        // The page is handed the new comment's row, with the text sent.
        String added = shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The WebView is searched anywhere under the decor view. Its last loaded URL must be a
        // javascript call to Comment.addComment with the sent text in single quotes.
        assertTrue(added, added.startsWith("javascript:Comment.addComment(") && added.contains("'跟着走了一遍'"));
    }

    @Test
    public void commentListPostsDeletesOwnAndOpensTheWriter() throws Exception {
        // Article 1003 is opened over the Shanghai feed and must show as a gallery, not a web
        // page.
        Activity gallery = openFromFeed("1003", "13800000001", "123456");
        assertTrue(gallery instanceof ArticleGalleryActivity);
        // The footer's comment count opens the article's comment list as a new screen.
        gallery.findViewById(R.id.article_page_footer_commentcnt).performClick();
        final Activity comments = next(gallery);
        comments.findViewById(R.id.comment_footer_edittext).performClick();
        ((TextView) comments.findViewById(R.id.comments_edittext)).setText("夜景真美");
        comments.findViewById(R.id.comments_send).performClick();
        assertTrue(toasted(comments.getString(R.string.comments_send_success)));

        // Opened again, the list from the server names the writer; the name opens the writer's home.
        gallery.findViewById(R.id.article_page_footer_commentcnt).performClick();
        // The second tap starts a fresh list screen, so the comment is read back from the server,
        // not from the first screen's memory.
        final Activity again = next(gallery);
        // Exactly one item is expected: the comment just posted, since no other comment on this
        // article is listed.
        assertTrue(AppRun.idleUntil(5000, () -> items(again).size() == 1));
        View row = row(again, 0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.listitem_comments_nickname)).getText().toString());
        row.findViewById(R.id.listitem_comments_nickname).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The writer's home is opened with the writer's id, 10001, under the extra keyed "L".
        assertEquals("10001", home.getStringExtra("L"));

        // A long press on the user's own comment shows a list dialog whose first item deletes it.
        // After the server confirms, the list is empty.
        row.findViewById(R.id.listitem_comments_root).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 0, 0);
        assertTrue(toasted("删除成功"));
        assertEquals(0, items(again).size());
    }

    /** The first view of the type under the view. */
    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that checks the view itself first, then each child in order; returns
        // null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a link the article page shows. */
    static void tapLink(Activity page, String link) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // Simulates a tap by handing the WebViewClient an absolute URL built on the server's base
        // URL; the method's return value is ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppServer.shared().getBaseUrl() + link);
    }

    @Test
    public void commentThreadFromTheArticlePageTakesAReply() throws Exception {
        Activity page = openFromFeed("1001", "13800000003", "pass888");
        // The link for comment 1 opens that comment's thread screen.
        tapLink(page, "/api/v2/article/show/comment/?commentid=1");
        final Activity thread = next(page);
        assertTrue(thread instanceof CommentReplyActivity);
        assertTrue(AppRun.idleUntil(5000, () -> items(thread).size() == 2));
        thread.findViewById(R.id.comment_footer_edittext).performClick();
        ((TextView) thread.findViewById(R.id.comments_edittext)).setText("同意，早去人少");
        thread.findViewById(R.id.comments_send).performClick();
        assertTrue(toasted(thread.getString(R.string.comments_send_success)));
        assertEquals(3, items(thread).size());
    }

    @Test
    public void theReplyBoxOfAThreadThatDidNotLoadOpensNothing() throws Exception {
        Activity page = openFromFeed("1001", "13800000003", "pass888");
        tapLink(page, "/api/v2/article/show/comment/?commentid=999"); // a comment deleted meanwhile
        Activity thread = next(page);
        // Gives the failed thread load 1500 ms to finish before the reply box is tapped.
        AppRun.idle(1500);
        thread.findViewById(R.id.comment_footer_edittext).performClick();
        // With no thread loaded, tapping the reply box must leave the editor hidden.
        assertFalse(thread.findViewById(R.id.comments_editlayout).isShown());
    }

    @Test
    public void collectFromTheFooter() throws Exception {
        Activity page = openFromFeed("1001", "13800000001", "123456");
        CheckBox collect = (CheckBox) page.findViewById(R.id.article_page_footer_collect);
        // Collecting needs a logged-in user, so this account is signed in. The box must end up
        // checked once the server's success toast shows.
        collect.performClick();
        assertTrue(toasted(page.getString(R.string.collect_add)));
        assertTrue(collect.isChecked());
    }

    @Test
    public void shareBoardHandsTheArticleToThePlatformChosen() throws Exception {
        // Sharing is tried logged out, so it needs no sign-in.
        Activity page = openFromFeed("1001", null, null);
        page.findViewById(R.id.article_page_footer_share).performClick();
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The board offers five platforms, the first labelled 微信. Choosing it toasts the platform,
        // the title and the share link.
        assertEquals(5, board.getListView().getAdapter().getCount());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        board.getListView().performItemClick(null, 0, 0);
        String shared = ShadowToast.getTextOfLatestToast();
        // The (?s) flag lets . cross the newlines, so the match spans the whole toast and requires
        // the link to end with articleid=1001.
        assertTrue(shared, shared.startsWith("已分享到微信\n故宫一日游\n") && shared.matches("(?s).*/api/article/share/\\?.*articleid=1001"));
    }

    @Test
    public void reportFromTheMoreMenu() throws Exception {
        Activity page = openFromFeed("1001", "13800000001", "123456");
        // The more menu shows a popup window; its report row opens the report screen as a new
        // activity.
        shadowOf(page).clickMenuItem(R.id.action_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.acticle_page_more_report).performClick();
        Activity report = next(page);
        assertTrue(report instanceof ArticleReportActivity);
        RadioGroup options = (RadioGroup) report.findViewById(R.id.report_options);
        // The first reason is chosen before submitting, so the report carries a selection.
        options.check(options.getChildAt(0).getId());
        report.findViewById(R.id.report_submit).performClick();
        assertTrue(toasted(report.getString(R.string.report_success)));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        Activity page = openFromFeed("1001", "13800000001", "123456");
        page.findViewById(R.id.article_page_footer_edittext).performClick();
        // Sending with nothing typed toasts right away, with no wait, and keeps the editor open.
        page.findViewById(R.id.comments_send).performClick();
        assertEquals(page.getString(R.string.comments_content_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.comments_editlayout).getVisibility());
    }

    @Test
    public void collectWhileLoggedOutAsksForLoginAndStaysUnchecked() throws Exception {
        Activity page = openFromFeed("1001", null, null);
        CheckBox collect = (CheckBox) page.findViewById(R.id.article_page_footer_collect);
        collect.performClick();
        // A logged-out tap on collect must start the login screen and leave the box unchecked.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(collect.isChecked());
    }

    /** The comment list opened as the app opens it for an article (notification, gallery footer). */
    static Activity comments(String articleId) {
        // The article id travels under the extra keyed "1".
        return Robolectric.buildActivity(ArticleCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleCommentsActivity.class).putExtra("1", articleId)).setup().get();
    }

    @Test
    public void anotherUsersCommentOffersNoDelete() throws Exception {
        AppRun.server();
        AppRun.start();
        // Signs in as a different user from the one whose comment on article 1001 is listed.
        AppRun.login("13800000002", "abc123");
        final Activity list = comments("1001");
        assertTrue(AppRun.idleUntil(5000, () -> items(list).size() == 1));
        row(list, 0).findViewById(R.id.listitem_comments_root).performLongClick();
        // The long press must not bring up the support AlertDialog that carries the delete item.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    // The other comment list: the writer's name opens the writer's home by id.
    @Test
    public void theOtherCommentListOpensTheWritersHome() throws Exception {
        AppRun.server();
        AppRun.start();
        AppRun.login("13800000002", "abc123");
        // CommentsActivity takes the article id under "1" and a second value under "2".
        final Activity list = Robolectric.buildActivity(CommentsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentsActivity.class).putExtra("1", "1001").putExtra("2", "游记")).setup().get();
        assertTrue(AppRun.idleUntil(5000, () -> items(list).size() == 1));
        row(list, 0).findViewById(R.id.listitem_comments_nickname).performClick();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10001", home.getStringExtra("L"));
    }

    /** Calls the stand-in server's API as a signed-in client would. */
    static String api(String path, String... params) throws Exception {
        // Parameters are read as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at params[i + 1].
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            // Only values are URL-encoded. For example, pairs "a","1","b","x y" give the body
            // a=1&b=x+y.
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppServer.shared().getBaseUrl() + path).openConnection();
        // Enabling output turns the request into a POST that carries the body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token; an empty response makes next
            // throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theCommentListPagesToItsEnd() throws Exception {
        AppRun.server();
        // Logs in over HTTP rather than through the screens and takes the token from the reply's
        // data object.
        String token = com.alibaba.fastjson.JSON.parseObject(api("/api/account/login/", "username", "13800000003",
                "password", "pass888", "devicetoken", "other")).getJSONObject("data").getString("token");
        // Posts 25 comments, five more than the 20 the first page shows, so a second page is
        // needed.
        for (int i = 1; i <= 25; i++) {
            api("/api/v2/article/comment/add/", "token", token, "type", "article", "id", "1004", "content", "第" + i + "条");
        }
        final Activity list = comments("1004");
        assertTrue(AppRun.idleUntil(5000, () -> items(list).size() == 20));
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_layout);
        // Each pass lays the list out and scrolls far past its end so it asks for the next page,
        // then idles while the reply arrives.
        for (int pass = 0; pass < 2; pass++) {
            row(list, 0);
            view.scrollBy(0, 100000);
            AppRun.idle(1500);
        }
        assertEquals(25, items(list).size());
        // Index 24, the last of 25, holds the first comment posted, so the list runs newest first.
        assertEquals("第1条", ((com.solvidor.xiangmo.model.Comment) items(list).get(24)).getText());
        view.scrollBy(0, 100000);
        // After 25 items, position 25 is the footer row, which shows the no-data message once all
        // pages are loaded.
        assertEquals(list.getString(R.string.nodata_message), texts(row(list, 25)).get(0));
    }
}
