/*
 * Runs an article page's footer and its comment edit area: a comment entry box, a comment-count
 * icon with a badge, a collect checkbox and a share button. init() must run first with the
 * activity and the article; it binds the views, creates the add-comment and collect requests with
 * this object as their result listener, and closes the edit area when the keyboard hides. Sending
 * a comment and toggling collect both require a logged-in user. Their server results return
 * through onDataChanged, which updates the badge, the article's collected flag and the listener,
 * and posts an ArticleCommentEvent after a comment is added. Comment-count and share taps go only
 * to OnAritcleFooterListener.
 */
package com.solvidor.xiangmo.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.data.api.request.AddCommentRequest;
import com.solvidor.xiangmo.api.request.article.CollectRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.ArticleCommentEvent;
import com.solvidor.xiangmo.gender.InputMethodHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.NumberFormatter;

import org.greenrobot.eventbus.EventBus;

public class ArticleFooterWrapper implements View.OnClickListener, ResponseListener<LoginCheckedRequest> {

    private Activity mActivity;
    /**
     * Optional; every call to it is guarded by a null check.
     */
    private OnAritcleFooterListener mFooterListener;

    private View mFooterRootView;
    private EditText mCommentAdd;
    private ImageView mCommentCnt;
    private View mCommentCntLayout;
    private CheckBox mCollect;
    private ImageButton mShare;

    private View mCommentRootView;
    private EditText mCommentContent;
    private Button mCommentSend;

    /**
     * Article shown on the page; its id is the key sent by both requests, and its collected flag
     * decides whether onCollect adds or removes.
     */
    private Article mArticleModel;
    private BadgeView mCommentBadge;

    private ProgressDialog mProgressDialog;

    private AddCommentRequest mAddCommentRequest;
    private CollectRequest mCollectRequest;

    /**
     * Mirror of the edit box text kept by the watcher in init(), so reopening the area restores
     * unsent text; it starts as an empty string.
     */
    private String mLastComment = "";
    private Animation mIconAnimation;

    public interface OnAritcleFooterListener {
        void onClickComment();
        void onClickCollect();
        void onClickShare();
        /**
         * Receives the author name, the comment text and the new total count taken from the
         * add-comment request after it succeeds.
         */
        void onAddComment(String name, String content, int count);
    }

    public void setOnAritcleFooterListener(OnAritcleFooterListener listener) {
        mFooterListener = listener;
    }

    public void init(final Activity ac, final Article articleModel) {
        mActivity = ac;
        mArticleModel = articleModel;

        mFooterRootView = mActivity.findViewById(R.id.article_page_footer_root);

        mCommentAdd = (EditText)mActivity.findViewById(R.id.article_page_footer_edittext);
        mCommentCnt = (ImageView) mActivity.findViewById(R.id.article_page_footer_commentcnt);
        mCommentCntLayout = mActivity.findViewById(R.id.article_page_footer_commentlayout);
        //设置角标提醒
        mCommentBadge = new BadgeView(mActivity, mCommentCntLayout);
        mCommentBadge.setBadgePosition(2);
        mCommentBadge.setTextSize(10);
        mCommentBadge.setBackgroundResource(R.drawable.bg_bdage);
        mCollect = (CheckBox)mActivity.findViewById(R.id.article_page_footer_collect);
        mShare = (ImageButton)mActivity.findViewById(R.id.article_page_footer_share);

        mCommentAdd.setOnClickListener(this);
        mCommentCnt.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mShare.setOnClickListener(this);

        mCommentRootView = mActivity.findViewById(R.id.comments_editlayout);
        mCommentContent = (EditText)mActivity.findViewById(R.id.comments_edittext);
        mCommentSend = (Button)mActivity.findViewById(R.id.comments_send);
        mCommentContent.setHint(R.string.comments_default_hint);
        mCommentSend.setOnClickListener(this);
        mCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including setText from openAddCommentArea and the clearing after a
                // successful send, updates mLastComment.
                mLastComment = editable.toString();
            }
        });

        mIconAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.like_icon_add);

        // The dialog cannot be closed by touch or back; only the add-comment branch of
        // onDataChanged or a matching onErrorHappened dismisses it.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(mActivity.getString(R.string.common_processing));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);

        mAddCommentRequest = new AddCommentRequest();
        // Both requests report to this same object, so onDataChanged tells their results apart by
        // request type.
        mAddCommentRequest.setListener(this);

        mCollectRequest = new CollectRequest();
        mCollectRequest.setListener(this);

        // 软键盘收起时关闭评论输入区域
        KeyboardVisibilityEvent.setEventListener(mActivity, new net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (!visible) {
                    closeAddCommentArea();
                }
            }
        });
    }

    /**
     * A count above zero shows the formatted badge; zero or a negative count hides it. The null
     * check covers calls made before init().
     */
    public void setCommentCnt(int commentcnt) {
        if (mCommentBadge != null) {
            if (commentcnt > 0) {
                mCommentBadge.setText(NumberFormatter.formatBadgeCount(commentcnt));
                mCommentBadge.show();
            } else {
                mCommentBadge.hide();
            }
        }
    }

    public void setIsLiked(boolean like) {}

    /**
     * Sets only the checkbox, not the article's flag, and onCollect decides by the article's flag.
     */
    public void setIsCollected(boolean collected) {
        if (mCollect != null) {
            mCollect.setChecked(collected);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; only the comment-count icon is registered, not its surrounding
        // layout.
        switch (view.getId()) {
            case R.id.comments_send:
                onSendComment();
                break;
            case R.id.article_page_footer_edittext:
                // Reopens with the last typed text, so an unsent draft survives closing the area.
                openAddCommentArea(mLastComment);
                break;
            case R.id.article_page_footer_commentcnt:
                if (mFooterListener != null) {
                    mFooterListener.onClickComment();
                }
                break;
            case R.id.article_page_footer_collect:
                onCollect();
                break;
            case R.id.article_page_footer_share:
                if (mFooterListener != null) {
                    mFooterListener.onClickShare();
                }
                break;
        }
    }

    private void onCollect() {
        // A CheckBox has already toggled when its click listener runs; without a login, the box is
        // forced unchecked and no request is sent.
        if (!BaseApplication.getInstance().getUser_2().checkLogin(mActivity)) {
            mCollect.setChecked(false);
            return;
        }

        if (mCollectRequest == null) {
            mCollectRequest = new CollectRequest();
            mCollectRequest.setListener(this);
            mCollectRequest.setCollectView(mCollect);
        }

        // The icon animation starts at once; it does not wait for the server result.
        mCollect.startAnimation(mIconAnimation);

        // The choice follows the model's liked flag, which onDataChanged() sets from the server
        // result, not the checkbox state. The article id is the key sent.
        if (mArticleModel.isCollected()) {
            mCollectRequest.removeCollect(mArticleModel.getId());
        } else {
            mCollectRequest.addCollect(mArticleModel.getId());
        }
    }

    private void onSendComment() {
        // If the login check fails, nothing else happens and the text stays in the box.
        if (BaseApplication.getInstance().getUser_2().checkLogin(mActivity)) {
            String comment = mCommentContent.getText().toString();
            if (comment.length() == 0) {
                BaseApplication.getInstance().toast(R.string.comments_content_empty);
            } else {
                // The blocking dialog goes up before sending and stays until onDataChanged or
                // onErrorHappened dismisses it.
                mProgressDialog.show();
                mAddCommentRequest.send(mArticleModel.getId(), comment);

                // The area closes through the keyboard-hidden listener, not directly; the text is
                // cleared only once the server confirms.
                InputMethodHelper helper = new InputMethodHelper();
                helper.hideSoftInput(mCommentContent);
            }
        }
    }

    /**
     * Same steps as the other comment wrapper's opening, but with no reply tag and always the
     * default hint.
     */
    private void openAddCommentArea(final String comment) {
        mFooterRootView.setVisibility(View.GONE);
        mCommentRootView.setVisibility(View.VISIBLE);
        String hint = mActivity.getString(R.string.comments_default_hint);
        mCommentContent.setText(comment);
        mCommentContent.setHint(hint);
        Editable editable = mCommentContent.getText();
        Selection.setSelection(editable, editable.length());

        mCommentContent.requestFocus();
        // The keyboard is shown on the next global layout after the area becomes visible; the
        // listener removes itself so it runs once.
        ViewTreeObserver observer = mCommentContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                manager.showSoftInput(mCommentContent, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Public so the owner can collapse the area too; the keyboard is hidden on the next layout
     * pass.
     */
    public void closeAddCommentArea() {
        mFooterRootView.setVisibility(View.VISIBLE);
        mCommentRootView.setVisibility(View.GONE);
        mCommentContent.clearFocus();

        ViewTreeObserver observer = mCommentContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                manager.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onDataChanged(LoginCheckedRequest request) {
        // Order on success: close the dialog, update the badge, notify the listener, clear the box
        // and the app-wide draft, confirm, close the area, then broadcast the article id and new count.
        if (request instanceof  AddCommentRequest) {
            mProgressDialog.dismiss();
            setCommentCnt(mAddCommentRequest.getCommentCount());

            if (mFooterListener != null) {
                mFooterListener.onAddComment(mAddCommentRequest.getUserName(), mAddCommentRequest.getText(), mAddCommentRequest.getCommentCount());
            }
            // Clearing fires the watcher, which resets mLastComment to empty, so the next opening
            // starts blank.
            mCommentContent.setText("");
            BaseApplication.getInstance().clearArticleCommentContent();
            BaseApplication.getInstance().toast(R.string.comments_send_success);
            closeAddCommentArea();
            // Any EventBus subscriber receives the article id and the new count reported by the
            // request.
            EventBus.getDefault().post(new ArticleCommentEvent(mArticleModel.getId(), mAddCommentRequest.getCommentCount()));
        } else if (request instanceof CollectRequest) {
            // The collected state and the toast follow the server's answer, whichever way the user
            // tapped.
            if (((CollectRequest) request).isCollected()) {
                mArticleModel.setCollected(true);
                BaseApplication.getInstance().toastCenter(R.string.collect_add);
            } else {
                mArticleModel.setCollected(false);
                BaseApplication.getInstance().toastCenter(R.string.collect_del);
            }

            if (mFooterListener != null) {
                // onClickCollect is called after the server answers, not when the box is tapped.
                mFooterListener.onClickCollect();
            }
        }
    }

    @Override
    public void onErrorHappened(int requestDataType, int reason, String cause) {
        // The dialog is dismissed only when requestDataType equals the add-comment request's hash
        // code; onCollect never shows the dialog, so collect failures need no dismissal.
        if (requestDataType == mAddCommentRequest.hashCode()) {
            mProgressDialog.dismiss();
        }
        // An error from either request toasts its cause, unless the cause is empty.
        if (!cause.isEmpty()) {
            BaseApplication.getInstance().toast(cause);
        }
    }

    /**
     * hide() and show() affect only the footer row, not the comment edit area.
     */
    public void hide() {
        mFooterRootView.setVisibility(View.GONE);
    }

    public void show() {
        mFooterRootView.setVisibility(View.VISIBLE);
    }

}
