/*
 * Lists, posts, likes and deletes the comments of one article. The article id comes from the
 * intent, and init wires a swipe-refresh list wrapper over a comment adapter and creates four
 * presenters, all reporting back to this activity. onDataChanged picks its branch by the type of
 * the object that completed, while onErrorHappened matches errType against each presenter's
 * hashCode. Deletion shows a blocking progress dialog that the success and error callbacks
 * dismiss. Successful posts and deletions broadcast an ArticleCommentEvent with the new count over
 * EventBus. The comment box's draft is mirrored into the application object as it changes.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Menu;
import android.view.View;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.CommentAdapter;
import com.solvidor.xiangmo.data.api.request.AddCommentRequest;
import com.solvidor.xiangmo.data.api.request.CommentDeletePresenter;
import com.solvidor.xiangmo.data.api.request.CommentLikePresenter;
import com.solvidor.xiangmo.api.net.presenter.CommentListPresenter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.ArticleCommentEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.AddCommentWrapper;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 相帘评论页面.
 *
 */
public class ArticleCommentsActivity extends ABaseToolbarActivity implements ResponseListener, IOnLoadList {

    /**
     * userId stays "-1" until init sets the logged-in user's id; it is compared with a comment's
     * nickname to decide whether deletion is offered.
     */
    private String articleId, userId = "-1";

    private CommentListPresenter commentListPresenter;
    private SwipeRecyleWrapper<Comment> swipeWrapper;
    private CommentAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;

    private Comment selectedComment;

    private AddCommentWrapper addCommentWrapper;
    private AddCommentRequest postCommentPresenter;

    private ProgressDialog progressDialog;

    private CommentLikePresenter likePresenter;
    private CommentDeletePresenter deletePresenter;

    /**
     * Set by a long press and read when the delete request is sent and when it succeeds; -1 means
     * no row is recorded for removal.
     */
    private Comment pendingComment;
    private int pendingPosition = -1;


    @Override
    protected void processIntent(Intent intent) {
        // The article id is read from extra key "1" before the base class handles the intent.
        articleId = intent.getStringExtra("1");
        super.processIntent(intent);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_comments;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.articlecomments_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        userId = BaseApplication.getInstance().getUserid();

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);

        adapter = new CommentAdapter(this);
        adapter.setListener(adapterListener);
        // This activity is passed as the wrapper's IOnLoadList, so refresh and paging requests
        // come back through onLoadList.
        swipeWrapper = new SwipeRecyleWrapper<Comment>(swipeLayout, recyclerView, adapter, this);
        swipeWrapper.setupSwipeView();
        swipeWrapper.setupRecyclerView(this, true, getResources().getColor(R.color.xm_border), 0);
        swipeWrapper.setEmptyView(R.drawable.pic_empty_default, R.string.emptyview_msg_comment, 0, null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        commentListPresenter = new CommentListPresenter();
        commentListPresenter.setListener(this);

        postCommentPresenter = new AddCommentRequest();
        postCommentPresenter.setListener(this);

        likePresenter = new CommentLikePresenter();
        likePresenter.setListener(this);

        deletePresenter = new CommentDeletePresenter();
        deletePresenter.setListener(this);

        // The first load is requested only after every presenter has been created and given its
        // listener, because the load and its callbacks use them.
        swipeWrapper.refreshList();

        addCommentWrapper = new AddCommentWrapper();
        addCommentWrapper.init(this);
        addCommentWrapper.setOnAddCommentListener(addCommentListener);
    }

    @Override
    public void onDataChanged(Object responseData) {

        // The delete branch casts responseData back to its presenter to read the count, so the
        // type checks here decide which request finished.
        if (responseData instanceof CommentListPresenter) {
            swipeWrapper.notifyLoadCompeleted(commentListPresenter.getComments());
        } else if (responseData instanceof AddCommentRequest) {
            addCommentWrapper.clearContent();
            addCommentWrapper.closeAddCommentArea();

            Profile profile = BaseApplication.getInstance().getUser_2().getProfile();

            Comment comment = new Comment();
            // The new comment is built locally from the post presenter's result and the user's
            // profile and inserted without reloading the list; its id comes from getContent, and
            // its time is now, formatted as yyyyMMddHHmmss.
            comment.setId(postCommentPresenter.getContent());
            comment.setNameInfo(profile.getName(), profile.getAlias(), profile.getEmail());
            comment.setText(postCommentPresenter.getText());
            comment.setTime(TimeFormatUtil.formatNow("yyyyMMddHHmmss"));

            swipeWrapper.insertData(comment);

            // Clears the draft that afterTextChanged has been saving, so the next comment box
            // starts empty.
            BaseApplication.getInstance().clearArticleCommentContent();

            // Listeners such as the gallery footer receive the article id and the count reported
            // by the post presenter.
            EventBus.getDefault().post(new ArticleCommentEvent(articleId, postCommentPresenter.getCommentCount()));

            progressDialog.dismiss();
            BaseApplication.getInstance().toast(R.string.comments_send_success);
        } else if (responseData instanceof CommentLikePresenter) {
        } else if (responseData instanceof CommentDeletePresenter) {
            CommentDeletePresenter p = (CommentDeletePresenter) responseData;

            EventBus.getDefault().post(new ArticleCommentEvent(articleId, p.getCommentCount()));

            progressDialog.dismiss();

            // A position of -1 means no long press was recorded, so nothing is removed from the
            // adapter.
            if (pendingPosition > -1) {
                adapter.remove(pendingPosition);
            }

            BaseApplication.getInstance().toast("删除成功");
        }
    }

    /**
     * Passing 0 takes onLoadList's first-page branch, so a retry always reloads from the start.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLoadList(0);
        }
    };

    @Override
    public void onErrorHappened(int errType, int errCode, String errMsg) {

        // -96: network unavailable
        if (errCode == -96) {
            // Runs for every error, not only for list loads: -96 gets the network empty view, and
            // any other code gets the generic load-failure view, both with a refresh button wired
            // to retryListener.
            swipeWrapper.setEmptyView(R.drawable.pic_empty_network, R.string.empytview_msg_network,
                    R.string.emptyview_btn_refresh, retryListener);
        } else {
            swipeWrapper.setEmptyView(R.drawable.pic_empty_default, R.string.empytview_msg_loadfail,
                    R.string.emptyview_btn_refresh, retryListener);
        }

        // errType carries the hashCode of the failing presenter, so only a list failure marks the
        // wrapper as failed, and only post or delete failures close the dialog; a like failure
        // gets just the empty view and the toast.
        if (errType == commentListPresenter.hashCode()) {
            swipeWrapper.notifyLoadFailed();
        } else if (errType == postCommentPresenter.hashCode()) {
            progressDialog.dismiss();
        } else if (errType == deletePresenter.hashCode()) {
            progressDialog.dismiss();
        }

        if (!errMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errMsg);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onLoadList(int pageId) {

        // Page ids 0 and 1 both reload the first page, while 2 and above ask for the next page
        // without passing a number, so the presenter tracks which page comes next.
        if (pageId < 2) {
            commentListPresenter.loadFirstPage(articleId);
        } else {
            commentListPresenter.loadNextPage(articleId);
        }
    }


    /**
     * Uses the comment saved by onItemLongClick; the dialog stays up until the delete result or
     * error arrives.
     */
    private void deleteComment() {
        deletePresenter.delete(pendingComment.getId());
        progressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ArticleCommentsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("ArticleCommentsActivity");
        MobclickAgent.onPause(this);
    }


    AddCommentWrapper.OnAddCommentListener addCommentListener = new AddCommentWrapper.OnAddCommentListener() {

        @Override
        public void afterTextChanged(Editable newContent) {
            // Each edit is copied into the application object, and onDataChanged clears it after a
            // successful post.
            BaseApplication.getInstance().setArticleCommentContent(newContent.toString());
        }

        @Override
        public boolean onClickBtn(View v) {
            return false;
        }

        @Override
        public void onSend(String sendContent, Comment replyComment) {
            // Only the article id and text are sent; replyComment is not passed on.
            postCommentPresenter.send(articleId, sendContent);
        }
    };

    CommentAdapter.CommentListener adapterListener = new CommentAdapter.CommentListener() {

        @Override
        public void onUserClick(int position, Comment comment) {
            // The comment's nickname is the value used to open the user's home here and to check
            // ownership in onItemLongClick.
            ActivityNavigator.openUserHome(ArticleCommentsActivity.this, comment.getNickname());
        }

        @Override
        public void onContentClick(final int position, Comment comment) {

            ActivityNavigator.openCommentReply(ArticleCommentsActivity.this, comment.getId());
        }

        @Override
        public void onLikeClick(int position, Comment comment) {

            // The presenter toggles the like, then its comment's like count and selected state are
            // copied onto the adapter item with the same id, and the list is redrawn. All of this
            // runs right after toggleLike, not in onDataChanged, whose like branch is empty.
            likePresenter.toggleLike(comment);

            Comment c = likePresenter.getComment();
            for (Comment ac : adapter.getItems()) {
                if (ac.getId().equals(c.getId())) {

                    ac.setLikeCount(likePresenter.getLikeCount());
                    ac.setSelected(likePresenter.getComment().isSelected());
                    break;
                }
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemLongClick(int position, Comment comment) {
            pendingPosition = position;
            pendingComment = comment;

            // Only the user's own comments get the dialog; its single delete item sits at index 0,
            // which is the value the which == 0 check matches.
            if (userId.equals(pendingComment.getNickname())) {

                String[] items = {getString(R.string.comments_dialog_delete)};
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (0 == which) {
                            deleteComment();
                        }
                    }
                };

                new AlertDialog.Builder(ArticleCommentsActivity.this).setItems(items, listener).show();
            }
        }
    };
}
