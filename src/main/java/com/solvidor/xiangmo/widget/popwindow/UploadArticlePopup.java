/*
 * Shows a full-screen popup holding three image buttons that report an article, gallery or video
 * choice to an OnItemOnClickListener. The constructor inflates the layout and wires each button to
 * its listener method. It then makes any other touch on the layout dismiss the popup, and sets
 * size, focus and animation. The buttons do not dismiss the popup themselves, so closing it after
 * a choice is left to the caller.
 */
package com.solvidor.xiangmo.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solvidor.xiangmo.R;

public class UploadArticlePopup extends PopupWindow {

    private View mLayoutView;
    private ImageView mUpdArticleBtn, mUpdGalleryBtn, mUpdVideoBtn;
    private OnItemOnClickListener mOnClickListener;

    public UploadArticlePopup(Context context, OnItemOnClickListener listener) {
        // Inflated without a parent, so the width and height set on the window below decide its
        // extent rather than layout params from the layout file.
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.popup_upload_article, null);
        mUpdArticleBtn = (ImageView)mLayoutView.findViewById(R.id.upload_article);
        mUpdGalleryBtn = (ImageView)mLayoutView.findViewById(R.id.upload_gallery);
        mUpdVideoBtn = (ImageView)mLayoutView.findViewById(R.id.upload_video);
        this.mOnClickListener = listener;
        mUpdArticleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A null listener is allowed; each button then ignores taps.
                if(mOnClickListener != null) {
                    mOnClickListener.onClickArticle();
                }
            }
        });
        mUpdGalleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mOnClickListener != null) {
                    mOnClickListener.onClickGallery();
                }
            }
        });
        mUpdVideoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(mOnClickListener != null) {
                    mOnClickListener.onClickVideo();
                }
            }
        });
        this.setOutsideTouchable(true);
        // Touches not taken by a child button reach this listener, which closes the popup and
        // consumes the event, so tapping the backdrop dismisses it.
        mLayoutView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        this.setContentView(mLayoutView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive key events such as back, which dismisses it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.upload_article_pop_anim);

    }

    public interface OnItemOnClickListener {
        void onClickArticle();

        void onClickGallery();

        void onClickVideo();
    }

}
