package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {

    private String title;
    private String targetId;
    private Conversation.ConversationType conversationType;

    @Override
    protected void parseIntent(Intent intent) {
        title = intent.getData().getQueryParameter("title");
        targetId = intent.getData().getQueryParameter("targetId");
        // Upper-casing with Locale.ROOT keeps the match with the enum constant independent of the
        // device locale; a segment that names no constant makes valueOf throw
        // IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected int getTitleResId() {
        return R.string.empty_string;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(title);
        loadConversationFragment();
        RongIM.setConversationBehaviorListener(new ConversationEventListener(this));
    }

    private void loadConversationFragment() {
        ConversationFragment conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
        conversationFragment.setUri(uri);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        RongIM.setConversationBehaviorListener(null);
        super.onDestroy();
    }
}
