/*
 * Shows the replies under one comment and lets the user reply, like, and delete their own replies.
 * init sets up the swipe-refresh list and four request objects that all report to this activity,
 * then starts the first load; the list wrapper calls back into onLoadList for each page. Successes
 * go to handleResult, which branches on the request type, and failures go to onErrorHappened,
 * which matches the request id against each presenter's hashCode. Reply text is kept as a draft
 * per target comment in a map keyed by comment id, so reopening the reply area for the same
 * comment brings back what was typed. A long press stores the position and comment that the delete
 * dialog and the delete result use later.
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
import android.view.View;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.ReplyAdapter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.request.AddCommentRequest;
import com.solvidor.xiangmo.data.api.request.CommentDeletePresenter;
import com.solvidor.xiangmo.data.api.request.CommentLikePresenter;
import com.solvidor.xiangmo.data.api.request.ReplyListPresenter;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.AddCommentWrapper;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 评论列表
 */
public class CommentReplyActivity extends ABaseToolbarActivity
        implements ResponseListener, IOnLoadList {

    private ReplyListPresenter replyListPresenter;
    private AddCommentRequest addCommentPresenter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private ReplyAdapter commentAdapter;
    private SwipeRecyleWrapper<Comment> swipeWrapper;
    private String articleId;
    /**
     * Filled from the reply-list result. Sending with no reply target and the reply button both
     * rely on it being loaded.
     */
    private Comment parentComment;
    /**
     * The comment most recently opened for reply. It is the key for saving a draft and for
     * removing it after a send.
     */
    private Comment replyTarget;
    private ProgressDialog progressDialog;
    /**
     * Bundle key for draftContent across instance-state save and restore.
     */
    private static final String CONTENT_KEY = "commentreplycontent";
    private AddCommentWrapper addCommentWrapper;

    @Override
    public void onDataChanged(Object o) {
        // Treats every notifier as a LoginCheckedRequest; handleResult then picks the branch by
        // its concrete type.
        handleResult((LoginCheckedRequest) o);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_comment_reply;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.reply_title;
    }

    @Override
    protected void processIntent(Intent intent) {
        super.processIntent(intent);
        // The extra keyed "D" is the id passed to every refresh and loadMore call.
        articleId = intent.getStringExtra("D");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(CONTENT_KEY, draftContent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        draftContent = savedInstanceState.getString(CONTENT_KEY);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        commentAdapter = new ReplyAdapter(this);
        commentAdapter.setListener(itemClickListener);
        swipeWrapper = new SwipeRecyleWrapper<>(swipeRefresh, recyclerView, commentAdapter, this);
        swipeWrapper.setupSwipeView();
        // The recycler is set up with the app background color and 0 as the last argument.
        swipeWrapper.setupRecyclerView(this, true, getResources().getColor(R.color.xm_background), 0);
        //progress
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user; the result paths for add and delete in
        // handleResult and onErrorHappened dismiss it.
        progressDialog.setCancelable(false);

        //request
        replyListPresenter = new ReplyListPresenter();
        replyListPresenter.setListener(this);
        addCommentPresenter = new AddCommentRequest();
        addCommentPresenter.setListener(this);

        likePresenter = new CommentLikePresenter();
        likePresenter.setListener(this);

        deletePresenter = new CommentDeletePresenter();
        deletePresenter.setListener(this);
        //load contents
        swipeWrapper.refreshList();
        //add comment
        addCommentWrapper = new AddCommentWrapper();
        addCommentWrapper.init(this);
        addCommentWrapper.setOnAddCommentListener(addCommentListener);
    }

    public void handleResult(LoginCheckedRequest request) {
        if (request instanceof ReplyListPresenter) {
            parentComment = replyListPresenter.getParentComment();
            if (null != parentComment) {
                // Passes the parent comment's nickname to the adapter as the current user id.
                commentAdapter.setCurrentUserId(parentComment.getNickname());
            }
            // hasMore tells the wrapper whether another page can be requested.
            swipeWrapper.notifyLoadCompeleted(replyListPresenter.hasMore());
        } else if (request instanceof AddCommentRequest) {
            progressDialog.dismiss();
            addCommentWrapper.clearContent();
            addCommentWrapper.closeAddCommentArea();
            Profile profile = BaseApplication.getInstance().getUser_2().getProfile();
            // Builds the new reply from the request's stored fields and the current profile
            // instead of reloading the list.
            Comment comment = new Comment();
            comment.setId(addCommentPresenter.getContent());
            comment.setNameInfo(profile.getName(), profile.getAlias(), profile.getEmail());
            comment.setText(addCommentPresenter.getText());
            comment.setTime(TimeFormatUtil.formatNow("yyyyMMddHHmmss"));
            comment.setReplyInfo(addCommentPresenter.getReplyId(), addCommentPresenter.getReplyUserId(), addCommentPresenter.getReplyUserName());
            // Inserts at index 1, so the item at position 0 stays first and the new reply sits
            // right after it.
            commentAdapter.insert(1, comment);
            commentAdapter.notifyDataSetChanged();
            // A successful send drops the draft for the comment being replied to.
            if (null != replyTarget) {
                draftReplies.remove(replyTarget.getId());
            }
            BaseApplication.getInstance().toast(R.string.comments_send_success);
        } else if (request instanceof CommentDeletePresenter) {
            //平台删除成功，删除本地
            progressDialog.dismiss();
            // selectedPosition comes from the last long press; -1 means nothing was selected.
            if (selectedPosition > -1) {
                commentAdapter.remove(selectedPosition);
            }
            BaseApplication.getInstance().toast("删除成功");

            commentAdapter.notifyDataSetChanged();
        } else if (request instanceof CommentLikePresenter) {
        }
    }

    @Override
    public void onErrorHappened(int reqId, int status, String desc) {
        // Status -96 picks the network empty view and any other status the generic load-failure
        // view; both retry with refreshList.
        if (status == -96) {
            swipeWrapper.setEmptyView(R.drawable.pic_empty_network, R.string.empytview_msg_network, R.string.emptyview_btn_refresh, retryListener);
        } else {
            swipeWrapper.setEmptyView(R.drawable.pic_empty_default, R.string.empytview_msg_loadfail, R.string.emptyview_btn_refresh, retryListener);
        }
        // Finds the failed request by comparing reqId with each presenter's hashCode. A like
        // failure matches none of these checks and only gets the empty view and toast.
        if (reqId == replyListPresenter.hashCode()) {
            swipeWrapper.notifyLoadFailed();
        } else if (reqId == addCommentPresenter.hashCode()) {
            progressDialog.dismiss();
        } else if (reqId == deletePresenter.hashCode()) {
            progressDialog.dismiss();
        }
        if (!desc.isEmpty()) {
            BaseApplication.getInstance().toast(desc);
        }
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            swipeWrapper.refreshList();
        }
    };

    AddCommentWrapper.OnAddCommentListener addCommentListener = new AddCommentWrapper.OnAddCommentListener() {
        @Override
        public void onSend(String content, Comment replyComment) {
            // With no reply target the reply goes to the parent comment, which must already be
            // loaded. Otherwise it goes to the chosen comment, using its id, nickname, user id and
            // user name.
            if (null == replyComment) {
                addCommentPresenter.send(parentComment.getId(),
                        content, parentComment.getNickname(),
                        parentComment.getUserId(), parentComment.getUserName());
            } else {
                addCommentPresenter.send(replyComment.getId(),
                        content, replyComment.getNickname(),
                        replyComment.getUserId(), replyComment.getUserName());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores a draft only when a target is set and the text is not empty. Clearing the box
            // therefore leaves the earlier draft: after typing "hi" and deleting it, the map still
            // holds "hi".
            if (null != replyTarget) {
                if (!s.toString().isEmpty()) {
                    String content = s.toString();
                    draftReplies.put(replyTarget.getId(), content);
                }
            }
        }

        @Override
        public boolean onClickBtn(View v) {
            // The button opens a reply to the parent only after the list has loaded it.
            if (null != parentComment) {
                openReplyArea(parentComment);
            }
            return true;
        }
    };

    /**
     * Set by a long press and read when the delete succeeds, to remove that row.
     */
    private int selectedPosition = -1;
    private CommentLikePresenter likePresenter;
    private CommentDeletePresenter deletePresenter;
    private Comment commentToDelete;
    /**
     * Maps a comment id to the unsent reply text for that comment.
     */
    private HashMap draftReplies = new HashMap();
    /**
     * Saved and restored with the instance state under CONTENT_KEY.
     */
    private String draftContent = "";
    ReplyAdapter.ReplyListener itemClickListener = new ReplyAdapter.ReplyListener() {
        @Override
        public void onUserClick(int position, Comment comment) {
            ActivityNavigator.openUserHome(CommentReplyActivity.this, comment.getNickname());
        }

        @Override
        public void onContentClick(int position, Comment comment) {
            openReplyArea(comment);
        }


        @Override
        public void onLikeClick(int position, Comment comment) {
            // After toggleLike, the presenter's comment and count are copied onto the first
            // adapter item with the same id, and the list is redrawn.
            likePresenter.toggleLike(comment);
            Comment likeComment = likePresenter.getComment();
            for (Comment comment1 : commentAdapter.getItems()) {
                if (comment1.getId().equals(likeComment.getId())) {
                    comment1.setLikeCount(likePresenter.getLikeCount());
                    comment1.setSelected(likePresenter.getComment().isSelected());
                    break;
                }
            }
            commentAdapter.notifyDataSetChanged();

        }

        @Override
        public void onItemLongClick(int position, Comment comment) {
            //获取自己的id
            String id = BaseApplication.getInstance().getUserid();
            selectedPosition = position;
            commentToDelete = comment;
            // Delete is offered only when the logged-in user id equals the comment's nickname
            // field.
            if (id.equals(commentToDelete.getNickname())) {
                String deleteString = getString(R.string.comments_dialog_delete);
                final String[] selects = new String[]{deleteString};
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the only dialog item, which is delete.
                        switch (which) {
                            case 0:
                                deleteComment();
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(CommentReplyActivity.this).setItems(selects, listener).show();
            }
        }
    };

    public void openReplyArea(Comment replyComment) {
        replyTarget = replyComment;
        // Starts empty, so a comment with no saved draft opens a blank reply box.
        String draft = "";
        if (draftReplies.containsKey(replyComment.getId())) {
            draft = (String) draftReplies.get(replyComment.getId());
        }
        // The hint is built from the comments_reply_to format with the target's user id.
        addCommentWrapper.openAddCommentArea(draft, String.format(getString(R.string.comments_reply_to), replyComment.getUserId()), replyComment);
    }

    @Override
    public void onLoadList(int page) {
        // Pages 0 and 1 reload the list from the start; page 2 and above fetch the next page.
        if (page < 2) {
            replyListPresenter.refresh(articleId);
        } else {
            replyListPresenter.loadMore(articleId);
        }
    }

    //删除选中的评论
    private void deleteComment() {
        // The result comes back through handleResult, which removes the row at selectedPosition.
        deletePresenter.delete(commentToDelete.getId());
        progressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics is started on resume and ended on pause.
        MobclickAgent.onPageStart("CommentReplyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommentReplyActivity");
        MobclickAgent.onPause(this);
    }
}
