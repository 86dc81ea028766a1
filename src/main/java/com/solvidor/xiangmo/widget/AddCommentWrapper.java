/*
 * Drives a two-state comment bar in an activity: a collapsed footer whose entry box opens an
 * expanded edit area with a send button. init() must be called first; it looks up the views, wires
 * the clicks and the text watcher, and closes the edit area whenever the soft keyboard hides. The
 * owner hears of events only through OnAddCommentListener, which can veto the opening, sees each
 * text change and receives the text to send. The Comment being replied to travels as the tag of
 * the edit box, set by openAddCommentArea and read back at send time.
 */
package com.solvidor.xiangmo.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.InputMethodHelper;
import com.solvidor.xiangmo.model.Comment;

public class AddCommentWrapper {

    private Activity mActivity;
    private RelativeLayout mFooterLayout;
    /**
     * Entry box in the collapsed footer; a click on it opens the edit area and is not used for
     * typing.
     */
    private EditText mCommentShow;
    private RelativeLayout mCommentEditLayout;
    /**
     * Edit box in the expanded area; its tag holds the Comment being replied to, or null for a new
     * top-level comment.
     */
    private EditText mCommentContent;
    private Button mCommentSend;

    private OnAddCommentListener mAddCommentListener;

    public interface OnAddCommentListener {
        void onSend(String content, Comment replyCommentModel);
        void afterTextChanged(Editable s);
        /**
         * Returning true takes over the footer click and stops the default opening of the edit
         * area.
         */
        boolean onClickBtn(View view);
    }

    public void setOnAddCommentListener(OnAddCommentListener addCommentListener) {
        mAddCommentListener = addCommentListener;
    }

    public void init(final Activity ac) {
        mActivity = ac;

        mFooterLayout = (RelativeLayout)mActivity.findViewById(R.id.comment_footer_root);

        mCommentShow = (EditText)mActivity.findViewById(R.id.comment_footer_edittext);
        mCommentShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, or a listener returning false, the area opens with the
                // app-wide stored draft, the default hint and no reply target.
                if (mAddCommentListener == null || !mAddCommentListener.onClickBtn(view)) {
                    String text = BaseApplication.getInstance().getArticleCommentContent();
                    String hint = mActivity.getString(R.string.comments_default_hint);
                    openAddCommentArea(text, hint, null);
                }
            }
        });

        mCommentEditLayout = (RelativeLayout)mActivity.findViewById(R.id.comments_editlayout);
        mCommentContent = (EditText)mActivity.findViewById(R.id.comments_edittext);
        mCommentContent.setHint(R.string.comments_default_hint);
        mCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The wrapper keeps no copy of the text; it only reads the stored draft on
                // opening, so any saving of drafts falls to the listener.
                if (mAddCommentListener != null) {
                    mAddCommentListener.afterTextChanged(s);
                }
            }
        });

        mCommentSend = (Button)mActivity.findViewById(R.id.comments_send);
        mCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = mCommentContent.getText().toString();

                // Only zero-length text is refused; text made of spaces has a length above zero
                // and goes on to onSend.
                if(comment.length() == 0){
                    BaseApplication.getInstance().toast(R.string.comments_content_empty);
                } else {
                    // The tag is null when the area was opened from the footer, so onSend then
                    // receives a null reply target.
                    Comment replyCommentModel = (Comment)mCommentContent.getTag();
                    if (mAddCommentListener != null) {
                        mAddCommentListener.onSend(comment, replyCommentModel);
                    }

                    // The area is not closed and the text not cleared here; hiding the keyboard
                    // lets the visibility listener below call closeAddCommentArea, and the owner
                    // can call clearContent.
                    InputMethodHelper helper = new InputMethodHelper();
                    helper.hideSoftInput(mCommentContent);
                }
            }
        });

        // 软键盘收起时关闭评论输入区域
        KeyboardVisibilityEvent.setEventListener(mActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (!visible) {
                    closeAddCommentArea();
                }
            }
        });
    }

    /**
     * Swaps the footer for the edit area, loads text, hint and reply tag, and moves the cursor to
     * the end; for example, a comment "ok" leaves the cursor at 2.
     */
    public void openAddCommentArea(final String comment, final String hint, Comment replyCommentModel) {
        mFooterLayout.setVisibility(View.GONE);
        mCommentEditLayout.setVisibility(View.VISIBLE);
        mCommentContent.setText(comment);
        mCommentContent.setHint(hint);
        mCommentContent.setTag(replyCommentModel);
        Editable editable = mCommentContent.getText();
        Selection.setSelection(editable, editable.length());

        mCommentContent.requestFocus();
        ViewTreeObserver observer = mCommentContent.getViewTreeObserver();
        // The keyboard is shown on the next global layout, once the edit area is visible and laid
        // out; the listener removes itself first, so it fires once per opening.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager manager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                manager.showSoftInput(mCommentContent, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Reverses openAddCommentArea; the keyboard is hidden on the next layout pass using the edit
     * box's window token, with the one-shot listener removed first.
     */
    public void closeAddCommentArea() {
        mFooterLayout.setVisibility(View.VISIBLE);
        mCommentEditLayout.setVisibility(View.GONE);
        mCommentContent.clearFocus();

        ViewTreeObserver observer = mCommentContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager manager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                manager.hideSoftInputFromWindow(mCommentContent.getWindowToken(), 0);
            }
        });
    }

    /**
     * The null check lets this run before init() without throwing.
     */
    public void clearContent() {
        if (mCommentContent != null) {
            mCommentContent.setText("");
        }
    }
}
