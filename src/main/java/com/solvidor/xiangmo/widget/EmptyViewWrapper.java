/*
 * Controls an empty-state panel inside a container view. The constructor finds the panel by the
 * given id, and an image, a tip text and a button by fixed ids. setEmptyView or
 * setDefalutEmptyView fills those children, and show and hide change only the panel's visibility.
 * The children are looked up in the container, not inside the panel.
 */
package com.solvidor.xiangmo.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

public class EmptyViewWrapper {

    private TextView mTextView;
    private ImageView mImgView;
    private Button mBtnView;
    private View mEmptyView;

    public EmptyViewWrapper(View containerView, int emptyViewId) {
        mEmptyView = containerView.findViewById(emptyViewId);
        mImgView = (ImageView) containerView.findViewById(R.id.empty_image);
        mTextView = (TextView) containerView.findViewById(R.id.empty_tip);
        mBtnView = (Button) containerView.findViewById(R.id.empty_btn);
    }

    public void setEmptyView(int resid, int msg, int btnId,
            View.OnClickListener listener) {

        mImgView.setImageResource(resid);
        mTextView.setText(msg);
        // With a null listener the button's text, visibility and click handler stay as they were,
        // so a button hidden by setDefalutEmptyView stays hidden.
        if (listener != null) {
            mBtnView.setText(btnId);
            mBtnView.setVisibility(View.VISIBLE);
            mBtnView.setOnClickListener(listener);
        }
    }

    public void setDefalutEmptyView() {
        mImgView.setImageResource(R.drawable.pic_empty_default);
        mTextView.setText(R.string.emptyview_msg_default);
        mBtnView.setText("");
        mBtnView.setVisibility(View.GONE);
    }

    public void show() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mEmptyView.setVisibility(View.GONE);
    }

}
