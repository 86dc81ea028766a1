/*
 * Starts screens directly from explicit intents under Robolectric, with the AppRun server behind
 * them, and checks what each one visibly does: lists loaded from the server, a web page's URL,
 * saved profile fields, speech playback, a share dialog, photo paging and a conversation reached
 * through its link. The static helpers intent and shows are reused by other test classes. shows
 * polls the window's texts, so a test does not need to know how or when a screen loads its data.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.solvidor.xiangmo.model.ThumbImageModel;
import com.solvidor.xiangmo.rongcloud.PhotoActivity;
import com.solvidor.xiangmo.ui.activity.ArticleCheckWebViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleSearchActivity;
import com.solvidor.xiangmo.ui.activity.BasicProfileAcitivity;
import com.solvidor.xiangmo.ui.activity.CityWebViewActivity;
import com.solvidor.xiangmo.ui.activity.CollectedArticleActivity;
import com.solvidor.xiangmo.ui.activity.CommentsActivity;
import com.solvidor.xiangmo.ui.activity.ConversationActivity;
import com.solvidor.xiangmo.ui.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions' screens that open from their intents alone (no menu leads to them), each
 * started from its intent against the stand-in server. All log in as one user: the app's saved
 * automatic login of an earlier test would otherwise race a login as another.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {
    /**
     * The server started for the current test; its base URL builds expected links and is what get
     * reads from directly.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
    }

    static Intent intent(Class<?> screen) {
        // An explicit intent from the application context; callers add their extras and pass it to
        // Robolectric.buildActivity.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Idles until the screen shows the text. */
    static boolean shows(final Activity screen, final String text) throws Exception {
        // Returns false rather than throwing when 8000 ms pass without the text, which is why
        // callers wrap it in assertTrue.
        return AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The texts are read again from the whole decor view on every poll, so text in any
                // part of the window counts.
                return AppRun.texts(screen.getWindow().getDecorView()).contains(text);
            }
        });
    }

    @Test
    public void searchListsTheArticlesForTheKeyword() throws Exception {
        AppRun.login("13800000001", "123456");
        // The keyword goes in as the SCHARTICLE extra; the second assertion shows it also ends up
        // in the search box.
        Activity search = Robolectric.buildActivity(ArticleSearchActivity.class,
                intent(ArticleSearchActivity.class).putExtra("SCHARTICLE", "外滩")).setup().get();
        assertTrue(shows(search, "外滩夜景图集"));
        assertEquals("外滩", ((EditText) search.findViewById(R.id.article_search_text)).getText().toString());
    }

    @Test
    public void collectedArticlesListTheUsersCollection() throws Exception {
        AppRun.login("13800000001", "123456");
        Activity collected = Robolectric.buildActivity(CollectedArticleActivity.class,
                intent(CollectedArticleActivity.class)).setup().get();
        assertTrue(shows(collected, "外滩夜景图集"));
    }

    @Test
    public void commentsListTheArticlesCommentsAndSendOne() throws Exception {
        AppRun.login("13800000001", "123456");
        // The extras under keys 1 and 2 give the article id 1005 and its title.
        Activity comments = Robolectric.buildActivity(CommentsActivity.class,
                intent(CommentsActivity.class).putExtra("1", "1005").putExtra("2", "西湖边的春天")).setup().get();
        assertTrue(shows(comments, "好美的西湖！"));
        ((EditText) comments.findViewById(R.id.comments_edittext)).setText("下次秋天再去");
        // Sending depends on the login above; the wait that follows passes once the new comment
        // text appears anywhere in the window.
        comments.findViewById(R.id.comments_send).performClick();
        assertTrue(shows(comments, "下次秋天再去"));
    }

    @Test
    public void cityPageLoadsItsLink() throws Exception {
        Activity city = Robolectric.buildActivity(CityWebViewActivity.class,
                intent(CityWebViewActivity.class).putExtra("1", "/api/other/citylevel/intro/")).setup().get();
        WebView page = (WebView) city.findViewById(R.id.city_page_webviewer);
        // The screen joins the server's base URL with the relative path from extra 1, so the
        // expected URL is that base URL followed by /api/other/citylevel/intro/.
        assertEquals(server.getBaseUrl() + "/api/other/citylevel/intro/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void basicProfileSavesNicknameAndGender() throws Exception {
        AppRun.login("13800000001", "123456");
        Activity profile = Robolectric.buildActivity(BasicProfileAcitivity.class,
                intent(BasicProfileAcitivity.class)).setup().get();
        ((EditText) profile.findViewById(R.id.basic_profile_nickname)).setText("明明");
        RadioGroup sex = (RadioGroup) profile.findViewById(R.id.basic_profile_sex);
        // Child 1 is the second radio button; the server later reports gender 1 for it.
        sex.check(sex.getChildAt(1).getId());
        profile.findViewById(R.id.basic_profile_done).performClick();
        // Once the screen is finishing, the profile is read back straight from the server rather
        // than from the screen.
        assertTrue(AppRun.idleUntil(8000, profile::isFinishing));
        // Reads the profile over plain HTTP and takes the data object of the JSON reply.
        JSONObject user = JSONObject.parseObject(get("/api/user/getuserprofile/?userid=10001")).getJSONObject("data");
        assertEquals("明明", user.getString("nickname"));
        assertEquals("1", user.getString("gender"));
    }

    @Test
    public void checkedArticleReadsItselfAloud() throws Exception {
        AppRun.login("13800000001", "123456");
        final Activity page = Robolectric.buildActivity(ArticleCheckWebViewActivity.class,
                intent(ArticleCheckWebViewActivity.class).putExtra("1", "1002")).setup().get();
        page.findViewById(R.id.article_check_page_listen).performClick();
        // The synthesizer is a private field, so it is reached by reflection; it may still be null
        // just after the tap, hence the null check inside the wait.
        final Field voice = ArticleCheckWebViewActivity.class.getDeclaredField("speechSynthesizer");
        voice.setAccessible(true);
        assertTrue(AppRun.idleUntil(8000, () -> voice.get(page) != null && ((SpeechSynthesizer) voice.get(page)).isSpeaking()));
        // A second tap on the same button must stop playback, checked at once without idling.
        page.findViewById(R.id.article_check_page_listen).performClick();
        assertTrue(!((SpeechSynthesizer) voice.get(page)).isSpeaking());
    }

    @Test
    public void shareTestOpensTheShareBoard() throws Exception {
        Activity test = Robolectric.buildActivity(TestActivity.class, intent(TestActivity.class)).setup().get();
        test.findViewById(R.id.test_button).performClick();
        AppRun.idle(300);
        // This dialog is the platform AlertDialog, not the support-library one, so the cast
        // differs from the other dialog checks.
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        // Tapping the first item must end in a toast that starts with the share text for that
        // item.
        shadowOf(board).clickOnItem(0);
        AppRun.idle(300);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("已分享到微信"));
    }

    @Test
    public void photoViewerPagesThroughTheImages() throws Exception {
        ThumbImageModel photos = new ThumbImageModel();
        // Both arguments get the same server URL for each image.
        photos.addImage(server.getBaseUrl() + "/img/gugong_640x400.png", server.getBaseUrl() + "/img/gugong_640x400.png");
        photos.addImage(server.getBaseUrl() + "/img/waitan1_640x360.png", server.getBaseUrl() + "/img/waitan1_640x360.png");
        // Index 1 selects the second of two images, so the counter starts at 2/2; moving the pager
        // to index 0 then shows 1/2.
        photos.setCurrentIndex(1);
        Activity viewer = Robolectric.buildActivity(PhotoActivity.class, intent(PhotoActivity.class).putExtra("PO", photos)).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.photo_save_tips)).getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.normal_tabfragment_viewpager);
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.photo_save_tips)).getText().toString());
    }

    @Test
    public void conversationOpensFromItsRongLink() throws Exception {
        // A rong scheme link with targetId and title as query parameters; the package manager must
        // resolve it to the conversation screen through its intent filter.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.solvidor.xiangmo/conversation/private?targetId=10002&title=旅行者小红"));
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ConversationActivity.class.getName(), screen.activityInfo.name);
        // The resolved class is set on the link so buildActivity starts that screen with the
        // link's data intact.
        link.setClassName(RuntimeEnvironment.getApplication(), screen.activityInfo.name);
        Activity chat = Robolectric.buildActivity(ConversationActivity.class, link).setup().get();
        // The title query parameter becomes the screen's title.
        assertEquals("旅行者小红", chat.getTitle().toString());
        assertNotNull(((android.support.v4.app.FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation));
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.getBaseUrl() + path).openStream()) {
            // The \A delimiter makes next() return the whole stream as one token; an empty reply
            // would throw NoSuchElementException, and try-with-resources closes the stream either
            // way.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
