package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.ui.activity.TopicAddActivity;
import com.solvidor.xiangmo.ui.activity.TopicListActivity;
import com.solvidor.xiangmo.ui.activity.TopicPostCommentsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic community of the other version (I2), started from its intents. */
@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.login("13800000001", "123456");
    }

    @Test
    public void aTopicAddedFromTheListShowsInIt() throws Exception {
        ActivityController<TopicListActivity> list = Robolectric.buildActivity(TopicListActivity.class,
                OtherVersionScreensTest.intent(TopicListActivity.class)).setup();
        assertTrue(OtherVersionScreensTest.shows(list.get(), "网友话题"));
        shadowOf(list.get()).clickMenuItem(R.id.action_add_topic);
        ShadowActivity.IntentForResult next = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(TopicAddActivity.class.getName(), next.intent.getComponent().getClassName());

        list.pause();
        ActivityController<TopicAddActivity> add = Robolectric.buildActivity(TopicAddActivity.class, next.intent).setup();
        Activity form = add.get();
        ((EditText) form.findViewById(R.id.add_topic_title)).setText("古镇");
        ((EditText) form.findViewById(R.id.add_topic_brief)).setText("江南水乡的古镇，周末去哪一个？");
        form.findViewById(R.id.add_topic_done).performClick();
        assertEquals("话题名称至少3个字", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.add_topic_title)).setText("江南古镇");
        form.findViewById(R.id.add_topic_done).performClick();
        assertTrue(AppRun.idleUntil(8000, form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        add.pause().stop().destroy();
        shadowOf(list.get()).receiveResult(next.intent, Activity.RESULT_OK, null);
        list.resume();
        assertTrue(OtherVersionScreensTest.shows(list.get(), "江南古镇"));
    }

    @Test
    public void aCommentSentOnAPostIsListedWithIt() throws Exception {
        Intent open = OtherVersionScreensTest.intent(TopicPostCommentsActivity.class).putExtra("D", "7001").putExtra("D0", new Post());
        Activity post = Robolectric.buildActivity(TopicPostCommentsActivity.class, open).setup().get();
        ((EditText) post.findViewById(R.id.comments_edittext)).setText("周末去了乌镇，人不多");
        post.findViewById(R.id.comments_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), listed(post, "周末去了乌镇，人不多"));
        assertEquals("", ((EditText) post.findViewById(R.id.comments_edittext)).getText().toString());

        Activity again = Robolectric.buildActivity(TopicPostCommentsActivity.class, open).setup().get();
        assertTrue(listed(again, "周末去了乌镇，人不多"));
    }

    private static boolean listed(final Activity screen, final String text) throws Exception {
        return AppRun.idleUntil(8000, () -> AppRun.texts(screen.findViewById(R.id.recycler_layout)).contains(text));
    }
}
