/*
 * Shows the comments of one article with paging, and lets the user post a comment and like or
 * unlike comments. Three presenters, for listing, posting and liking, all report to this activity.
 * onSuccess tells them apart by the type of the object it receives, and onError compares requestId
 * with each presenter's hashCode. A posted article comment goes to the top of the list, while a
 * reply only raises its parent's reply count. A like result flips the comment's selected state and
 * takes the like count from the presenter.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.recycler.CommentAdapter;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.comment.CommentLikePresenter;
import com.solvidor.xiangmo.data.api.comment.CommentListPresenter;
import com.solvidor.xiangmo.data.api.comment.CommentPostPresenter;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.listener.CommentActionListener;
import com.solvidor.xiangmo.listener.FollowView;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.widget.recyclerview.EmptyView;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;
import com.solvidor.xiangmo.widget.recyclerview.PagedListController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommentsActivity extends BaseActivity implements CommentActionListener, FollowView, DataListener, ItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private PagedListController<Comment> recyclerHelper;
    private EmptyView emptyView;

    private CommentListPresenter listPresenter;

    String articleId;
    private String articleTitle;
    EditText commentInput;
    private ImageView sendButton;
    CommentPostPresenter postPresenter;
    private CommentLikePresenter likePresenter;

    ProgressDialog progressDialog;

    @Override
    protected void parseIntent(Intent intent) {
        // Extras "1" and "2" hold the article id and title; the id is used for every page request
        // in onLoadMore.
        articleId = intent.getStringExtra("1");
        articleTitle = intent.getStringExtra("2");
        super.parseIntent(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    protected int getTitleResId() {
        return R.string.comments_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.comments_article_title)).setText(articleTitle);

        commentInput = (EditText) findViewById(R.id.comments_edittext);
        sendButton = (ImageView) findViewById(R.id.comments_send);
        // Sending is handled by a SendClickListener bound to this activity.
        sendButton.setOnClickListener(new SendClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        adapter = new CommentAdapter(this);
        adapter.setListener(this);

        recyclerHelper = new PagedListController<>(refreshLayout, recyclerView, adapter, this);
        recyclerHelper.init();
        recyclerHelper.setupList(this, true, getResources().getColor(R.color.xm_color_238), 1);

        // The empty view is kept in a field because list results and errors later change its
        // picture, text and callback.
        emptyView = new EmptyView(this, R.drawable.pic_empty_comment);
        recyclerHelper.setEmptyView(emptyView);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        listPresenter = new CommentListPresenter();
        listPresenter.setListener(this);
        postPresenter = new CommentPostPresenter();
        postPresenter.setListener(this);
        likePresenter = new CommentLikePresenter();
        likePresenter.setListener(this);

        // All three presenters exist before this first refresh starts loading.
        recyclerHelper.refresh();
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof CommentListPresenter) {
            ArrayList<Comment> comments = ((CommentListPresenter) data).getComments();
            recyclerHelper.onDataLoaded(comments);
            // After each successful list load the empty view gets the no-comments picture, text
            // and EmptyStateCallback, which also replaces any earlier error state.
            emptyView.setImageResource(R.drawable.error_empty_topic);
            emptyView.setText("还没有评论哦");
            emptyView.setCallback(new EmptyStateCallback(this));
        } else if (data instanceof CommentPostPresenter) {
            // The input's text, hint and tag are cleared before the list is updated for the new
            // comment.
            commentInput.setText("");
            commentInput.setHint("");
            commentInput.setTag(null);

            CommentPostPresenter presenter = (CommentPostPresenter) data;
            // For type "article" the new comment is inserted at index 0, so it shows first. For
            // any other type only the parent's reply count goes up by one, for example from 4 to
            // 5, and the reply itself is not added to this list.
            if (presenter.getType().equals("article")) {
                adapter.getItems().add(0, presenter.getNewComment());
            } else {
                Comment comment = presenter.getParentComment();
                comment.setReplyCount(comment.getReplyCount()+1);
            }
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        } else if (data instanceof CommentLikePresenter) {
            Comment comment = ((CommentLikePresenter) data).getComment();
            // The selected state is flipped rather than set, so it relies on the state the comment
            // had when onLikeClick chose like or unlike; the count is taken from the presenter
            // instead of being adjusted here.
            comment.toggleSelected();
            comment.setLikeCount(((CommentLikePresenter) data).getLikeCount());

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int requestId, int statusCode, String errorMsg) {
        if (statusCode == -96) {
            emptyView.setImageResource(R.drawable.error_network);
        } else {
            emptyView.setImageResource(R.drawable.error_loadfail);
        }
        // Every error, including a failed post or like, switches the empty view to an error
        // picture and ErrorStateCallback.
        emptyView.setCallback(new ErrorStateCallback(this));
        // Only a list failure tells the controller the load failed, and only a post failure
        // dismisses the progress dialog; a like failure just leads to the toast below.
        if (requestId == this.listPresenter.hashCode()) {
            recyclerHelper.onLoadFailed();
        } else if (requestId == this.postPresenter.hashCode()) {
            progressDialog.dismiss();
        }
        if (!errorMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errorMsg);
        }

    }

    @Override
    public void onLoadMore(int currentPage) {
        listPresenter.load(articleId, currentPage);
    }

    @Override
    public void onAvatarClick(Comment comment) {
        if (BaseApplication.getInstance().getUser_2().checkLogin(this)) {
            // The comment's user id is held in its nickname field (CommentParser).
            ArticleNavigator.openUserProfile(this, comment.getNickname());
        }
    }

    @Override
    public void onReplyClick(Comment comment) {
        if (!BaseApplication.getInstance().getUser_2().checkLogin(this)) {

        }
    }

    @Override
    public void onMoreClick(Comment comment) {

    }

    @Override
    public void onLikeClick(Comment comment) {
        if (BaseApplication.getInstance().getUser_2().checkLogin(this)) {
            // A selected comment is unliked and any other is liked; the comment object is passed
            // along so the result in onSuccess can update it.
            if (comment.isSelected()) {
                likePresenter.unlike(comment.getId(), comment);
            } else {
                likePresenter.like(comment.getId(), comment);
            }
        }
    }

    @Override
    public void onTagClick(Comment comment, int position) {

    }

    @Override
    public void onItemClick(int position) {
        // A tap opens the comment at that position through ArticleNavigator.
        ArticleNavigator.openComment(this, adapter.getItem(position));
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
}
