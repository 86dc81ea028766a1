/*
 * Drives the topic screens through their intents against the server AppRun starts, with a
 * logged-in user. The flows are adding a topic from the list, commenting on a post, and posting or
 * commenting with a picture. Each test builds an activity with Robolectric, fills and taps its
 * views, then waits with AppRun.idleUntil, for up to 8 s, for the screen to finish or for text to
 * appear. listed and pickPicture are the shared steps for reading a comment list and choosing one
 * picture.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.ui.activity.ArticleCommentAddActivity;
import com.solvidor.xiangmo.ui.activity.TopicAddActivity;
import com.solvidor.xiangmo.ui.activity.TopicListActivity;
import com.solvidor.xiangmo.ui.activity.TopicPostAddActivity;
import com.solvidor.xiangmo.ui.activity.TopicPostCommentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic community of the other version, started from its intents. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @Before
    public void setUp() throws Exception {
        // Every test logs in as the same user before it opens a screen.
        AppRun.server();
        AppRun.login("13800000001", "123456");
    }

    @Test
    public void aTopicAddedFromTheListShowsInIt() throws Exception {
        // The list must show its heading "网友话题" once built.
        ActivityController<TopicListActivity> list = Robolectric.buildActivity(TopicListActivity.class,
                OtherVersionScreensTest.intent(TopicListActivity.class)).setup();
        assertTrue(OtherVersionScreensTest.shows(list.get(), "网友话题"));
        // The add item starts TopicAddActivity for a result, which is later handed back to the
        // list by hand.
        shadowOf(list.get()).clickMenuItem(R.id.action_add_topic);
        ShadowActivity.IntentForResult next = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(TopicAddActivity.class.getName(), next.intent.getComponent().getClassName());

        // Paused as when the form covers it; it is resumed only after the result is delivered.
        list.pause();
        ActivityController<TopicAddActivity> add = Robolectric.buildActivity(TopicAddActivity.class, next.intent).setup();
        Activity form = add.get();
        ((EditText) form.findViewById(R.id.add_topic_title)).setText("古镇");
        ((EditText) form.findViewById(R.id.add_topic_brief)).setText("江南水乡的古镇，周末去哪一个？");
        form.findViewById(R.id.add_topic_done).performClick();
        // "古镇" has 2 characters, under the 3-character minimum the toast names, so the form
        // refuses it and stays open.
        assertEquals("话题名称至少3个字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.add_topic_title)).setText("江南古镇");
        // Now "江南古镇", 4 characters, which passes; the form must finish with RESULT_OK within 8 s.
        form.findViewById(R.id.add_topic_done).performClick();
        assertTrue(AppRun.idleUntil(8000, form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        add.pause().stop().destroy();
        // The form's result is delivered to the list with the intent it was started with. On
        // resume, the list must show the new topic.
        shadowOf(list.get()).receiveResult(next.intent, Activity.RESULT_OK, null);
        list.resume();
        assertTrue(OtherVersionScreensTest.shows(list.get(), "江南古镇"));
    }

    @Test
    public void aCommentSentOnAPostIsListedWithIt() throws Exception {
        // "D" carries the post id and "D0" an empty Post; the same intent is reused for the second
        // screen below.
        Intent open = OtherVersionScreensTest.intent(TopicPostCommentsActivity.class).putExtra("D", "7001").putExtra("D0", new Post());
        Activity post = Robolectric.buildActivity(TopicPostCommentsActivity.class, open).setup().get();
        ((EditText) post.findViewById(R.id.comments_edittext)).setText("周末去了乌镇，人不多");
        post.findViewById(R.id.comments_send).performClick();
        // On failure, the assertion message is the latest toast, which shows what the screen
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), listed(post, "周末去了乌镇，人不多"));
        // The input is emptied after a send.
        assertEquals("", ((EditText) post.findViewById(R.id.comments_edittext)).getText().toString());

        // A second, fresh screen for the same post lists the comment too, so the list does not
        // depend on the first screen's state.
        Activity again = Robolectric.buildActivity(TopicPostCommentsActivity.class, open).setup().get();
        assertTrue(listed(again, "周末去了乌镇，人不多"));
    }

    /**
     * Polls for up to 8 s until the texts under recycler_layout include the given text, and
     * returns false if they never do.
     */
    private static boolean listed(final Activity screen, final String text) throws Exception {
        return AppRun.idleUntil(8000, () -> AppRun.texts(screen.findViewById(R.id.recycler_layout)).contains(text));
    }

    @Test
    public void aPostWithAPictureUploadsItThenPosts() throws Exception {
        Activity compose = Robolectric.buildActivity(TopicPostAddActivity.class,
                OtherVersionScreensTest.intent(TopicPostAddActivity.class).putExtra("1", "7001")).setup().get();
        // With no text and no picture, submit is refused with a toast asking for content or a
        // picture, and the form stays open.
        compose.findViewById(R.id.comment_add_submit).performClick();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());

        pickPicture(compose);
        ((EditText) compose.findViewById(R.id.comment_add_content)).setText("乌镇的早晨");
        compose.findViewById(R.id.comment_add_submit).performClick();
        assertTrue(AppRun.idleUntil(8000, compose::isFinishing));
        // A finished form shows the toast "发表成功" and returns RESULT_OK.
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
    }

    @Test
    public void aCommentWithAPictureIsListedUnderItsPost() throws Exception {
        // The comment goes to post 7002 through "1"; the comments screen below opens the same post
        // through "D".
        Activity compose = Robolectric.buildActivity(ArticleCommentAddActivity.class,
                OtherVersionScreensTest.intent(ArticleCommentAddActivity.class).putExtra("1", "7002")).setup().get();
        pickPicture(compose);
        ((EditText) compose.findViewById(R.id.comment_add_content)).setText("同去过，很安静");
        compose.findViewById(R.id.comment_add_submit).performClick();
        assertTrue(AppRun.idleUntil(8000, compose::isFinishing));

        Activity post = Robolectric.buildActivity(TopicPostCommentsActivity.class, OtherVersionScreensTest.intent(TopicPostCommentsActivity.class)
                .putExtra("D", "7002").putExtra("D0", new Post())).setup().get();
        assertTrue(listed(post, "同去过，很安静"));
    }

    /** Taps the add-picture button and answers the photo picker with one picture file. */
    private static void pickPicture(Activity compose) throws Exception {
        // A temporary file with a .png suffix and a few bytes, enough to give the form a real
        // path.
        File picture = File.createTempFile("pick", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        compose.findViewById(R.id.comment_add_images).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(compose).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 14.
        assertEquals(14, picker.requestCode);
        // The reply lists the one path under "select_result".
        shadowOf(compose).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The count label must then read one picture selected.
        assertEquals("已选1张图片", ((TextView) compose.findViewById(R.id.comment_add_image_count)).getText().toString());
    }
}
