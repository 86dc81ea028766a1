/*
 * Shows a post followed by its paged comments and lets the user send a new comment. Intent extras
 * supply the topic id used for loading and a serialized Post handed to CommentAdapter. A null row
 * at position 0 of the first page stands for that post. Two models share this activity as
 * listener: CommentListModel pages reach PagedListController through onLoadPage and onData, and
 * SendCommentModel's reply inserts the new comment at position 1, just below the post row. onError
 * tells the two apart by comparing moduleId with each model's hashCode.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.recycler.CommentAdapter;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.CommentCallback;
import com.solvidor.xiangmo.callback.FollowView;
import com.solvidor.xiangmo.data.remote.topic.CommentListModel;
import com.solvidor.xiangmo.data.remote.topic.SendCommentModel;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;
import com.solvidor.xiangmo.widget.recyclerview.PagedListController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TopicPostCommentsActivity extends BaseActivity
        implements FollowView, CommentCallback, DataListener<DataResult>, ItemClickListener {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private PagedListController<Comment> pagingHelper;
    private CommentListModel commentListModel;

    // for send model
    String topicId;
    private Post topic;

    EditText commentEdit;
    private ImageView sendButton;
    SendCommentModel sendModel;
    ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_comments;
    }

    @Override
    protected int getTitleId() {
        return R.string.comments_title;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Both extras are read before super.handleIntent; getSerializableExtra returns null when
        // "D0" is absent.
        topicId = intent.getStringExtra("D");
        topic = (Post)intent.getSerializableExtra("D0");

        super.handleIntent(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bindViews();

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);

        adapter = new CommentAdapter(this);
        adapter.setItemClickListener(this);
        adapter.setPost(topic);

        pagingHelper = new PagedListController<>(swipeLayout, recyclerView, adapter, this);
        pagingHelper.init();
        pagingHelper.setupRefresh(this, true, getResources().getColor(R.color.xm_color_238), 0);
        pagingHelper.setupDivider(this,
                getResources().getColor(R.color.xm_color_238),
                getResources().getInteger(R.integer.dividerheight_px_normal));

        // The dialog cannot be cancelled by the user, so it stays up until onData or onError
        // dismisses it after a send.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        commentListModel = new CommentListModel();
        commentListModel.setListener(this);

        sendModel = new SendCommentModel();
        sendModel.setListener(this);

        // Both models are created before the first load, because onLoadPage calls
        // commentListModel.
        pagingHelper.refresh();
    }

    private void bindViews() {
        commentEdit = (EditText) findViewById(R.id.comments_edittext);
        sendButton = (ImageView) findViewById(R.id.comments_send);
        sendButton.setOnClickListener(new CommentSendClickListener(this));
    }

    /////////////////// MODEL HANDLER ///////////////////

    @Override
    public void onData(DataResult result) {
        if (result instanceof CommentListModel) {
            ArrayList<Comment> posts = ((CommentListModel) result).getComments();
            if (pagingHelper.getState().isFirstPage()) {
                // Example: a first page of three comments becomes [null, c1, c2, c3], with the
                // post row at 0; later pages get no placeholder.
                posts.add(0, null); // for post
            }
            pagingHelper.setData(posts);
        } else if (result instanceof SendCommentModel) {
            commentEdit.setText("");
            // Index 1 keeps the new comment directly under the post row. This requires at least
            // one row in the adapter data, otherwise add(1, …) throws IndexOutOfBoundsException.
            adapter.getData().add(1, ((SendCommentModel) result).getComment());
            adapter.notifyDataSetChanged();

            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(int moduleId, int statusCode, String desc) {
        // List errors mark the page load as failed, send errors close the dialog, and a non-empty
        // description is toasted in both cases.
        if (moduleId == commentListModel.hashCode()) {
            pagingHelper.loadFailed();
        } else if (moduleId == sendModel.hashCode()) {
            progressDialog.dismiss();
        }

        if (! desc.isEmpty()) {
            BaseApplication.getInstance().showToast(desc);
        }
    }

    /////////////////// DATA LOADER ///////////////////

    @Override
    public void onLoadPage(int page) {
        // The page number from the controller is passed on together with the topic id read from
        // the intent.
        commentListModel.load(topicId, page);
    }

    /////////////////// CLICK LISTENER ///////////////////

    @Override
    public void onUserClick(String userId) {
        // User clicks reported through CommentCallback open that user's page via ArticleNavigator.
        ArticleNavigator.openUser(this, userId);
    }

    @Override
    public void onItemClick(int position) {

    }

    /////////////////// ACTIVITY METHOD //////////////////////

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
