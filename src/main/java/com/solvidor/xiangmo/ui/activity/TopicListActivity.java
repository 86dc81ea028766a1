/*
 * Shows a paged, pull-to-refresh list of topics in two sections, system topics and then user
 * topics, each under a header row. The activity is passed to PagedListController as its loader.
 * onLoadPage asks TopicListModel for a page, and the model answers through onData or onError,
 * which hand the rows to the controller with setData or report loadFailed. On the first page,
 * onData splices the system topics and null placeholder rows into the user list so that positions
 * line up with the headers registered on HeaderAdapter. The options menu opens the add-topic
 * screen with request code 8, and a RESULT_OK reply for that code triggers a refresh.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.callback.FollowView;
import com.solvidor.xiangmo.data.remote.topic.TopicListModel;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.model.Topic;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.widget.recyclerview.EmptyView;
import com.solvidor.xiangmo.widget.recyclerview.HeaderAdapter;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;
import com.solvidor.xiangmo.widget.recyclerview.PagedListController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity
        implements FollowView, DataListener, ItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private HeaderAdapter adapter;
    private PagedListController<Topic> pagingHelper;
    private TopicListModel topicModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected int getTitleId() {
        return R.string.topic_list_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);

        adapter = new HeaderAdapter();
        adapter.setItemClickListener(this);

        // this is passed as the page loader, which is how onLoadPage is reached.
        pagingHelper = new PagedListController<>(swipeLayout, recyclerView, adapter, this);
        pagingHelper.init();
        pagingHelper.setupRefresh(this, true, getResources().getColor(R.color.xm_color_238), 0);
        pagingHelper.setupDivider(this,
                getResources().getColor(R.color.xm_color_238),
                getResources().getInteger(R.integer.dividerheight_px_normal));

        // Initial empty-state image; onData and onError later swap the image, text and callback.
        emptyView = new EmptyView(this, R.drawable.pic_empty_comment);
        pagingHelper.setEmptyView(emptyView);

        topicModel = new TopicListModel();
        topicModel.setListener(this);

        // The first load starts only after topicModel exists, because onLoadPage calls into it.
        pagingHelper.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_topic_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == R.id.action_add_topic) {
            // Request code 8 must match the check in onActivityResult, otherwise the refresh after
            // adding a topic never runs.
            ArticleNavigator.openAddTopicForResult(this, 8);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the add-topic reply with RESULT_OK reloads the list; other results go straight to
        // super.
        if (requestCode == 8
                && resultCode == Activity.RESULT_OK) {
            // refresh
            pagingHelper.refresh();

            Logger.log(TopicListActivity.class, "ADD TOPIC SUCCESS");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////// MODEL HANDLER ///////////////////

    @Override
    public void onData(Object result) {
        if (result instanceof TopicListModel) {
            ArrayList<Topic> systemTopics = ((TopicListModel) result).getSystemTopics();
            ArrayList<Topic> topics = ((TopicListModel) result).getUserTopics();

            // On the first page, row 0 is the system header and the user header sits at
            // systemTopics.size() + 1. Example: with 2 system and 3 user topics, the header is at
            // 0 and the section header at 3. The three inserts give [null, s1, s2, null, u1, u2,
            // u3], where the nulls fill the header positions.
            if (pagingHelper.getState().isFirstPage()) {
                adapter.addHeader(0, getString(R.string.main_topic_system_header));
                adapter.addSectionHeader(systemTopics.size() + 1, getString(R.string.main_topic_user_header));

                topics.add(0, null);
                topics.addAll(0, systemTopics);
                topics.add(0, null);
            }

            pagingHelper.setData(topics);
            // After a successful load, the empty view switches to the topic-specific image, text
            // and callback.
            emptyView.setImageResource(R.drawable.error_empty_topic);
            emptyView.setText("还没有话题哦");
            emptyView.setCallback(new TopicEmptyCallback(this));
        }
    }

    @Override
    public void onError(int moduleId, int statusCode, String desc) {
        // Status -96 selects the network-error image; any other status selects the load-failure
        // image.
        if (statusCode == -96) {
            emptyView.setImageResource(R.drawable.error_network);
        } else {
            emptyView.setImageResource(R.drawable.error_loadfail);
        }

        emptyView.setCallback(new TopicErrorCallback(this));

        // The empty view is updated for every error, but only errors whose moduleId equals
        // topicModel's hashCode tell the controller that the load failed.
        if (moduleId == topicModel.hashCode()) {
            pagingHelper.loadFailed();
        }
    }

    /////////////////// DATA LOADER ///////////////////

    @Override
    public void onLoadPage(int page) {
        topicModel.loadPage(page);
    }

    /////////////////// CLICK LISTENER ///////////////////

    @Override
    public void onItemClick(int position) {
        // Header rows hold null items, so clicks on them are ignored.
        Topic topic = adapter.getItem(position);
        if (topic != null) {
            ArticleNavigator.openTopicDetail(this,
                    topic.getId(), topic.getTitle(), topic.getBrief(), topic.getCover());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
