/*
 * A notice bar, inflated from a layout, that shows a message with a shake animation and fades away
 * on hide. Each show variant first stops any fade still running, then sets the text, makes the bar
 * visible and shakes it. hide starts a fade whose end clears the text and sets the bar to GONE.
 * The close icon calls hide, and the bar starts out GONE.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

public class NoticeLayout extends LinearLayout {

    private ImageView mTipsView;
    private ImageView mCloseView;
    private TextView  mTextView;
    /**
     * Handle of the fade started by hide, kept so a later show can stop it; null when no fade is
     * pending.
     */
    private YoYo.YoYoString mFading;

    public NoticeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater mLayoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.layout_notice, this);
        mTipsView = (ImageView) findViewById(R.id.notice_tips);
        mCloseView = (ImageView) findViewById(R.id.notice_close);
        mTextView = (TextView) findViewById(R.id.notice_text);

        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // Starts hidden, so nothing is shown until one of the show methods runs.
        setVisibility(View.GONE);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public void show(String text){
        // Only this variant resets the icons, showing the tip and hiding the close icon; the
        // others change the icons only when showCloseBtn is true, so a close icon from an earlier
        // call stays until this variant runs.
        mTipsView.setVisibility(View.VISIBLE);
        mCloseView.setVisibility(View.GONE);
        // Stopping must come before the new text, because ending the fade runs its end handler,
        // which clears the text and hides the bar.
        stopFading();
        mTextView.setText(text);

        setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).playOn(this);
    }

    public void show(String text, boolean showCloseBtn){
        if(showCloseBtn) {
            mTipsView.setVisibility(View.GONE);
            mCloseView.setVisibility(View.VISIBLE);
        }
        stopFading();
        mTextView.setText(text);

        setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).playOn(this);
    }

    public void show(int text){
        stopFading();
        mTextView.setText(text);

        setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).playOn(this);
    }

    public void show(int text, boolean showCloseBtn){
        if(showCloseBtn) {
            mTipsView.setVisibility(View.GONE);
            mCloseView.setVisibility(View.VISIBLE);
        }
        stopFading();
        mTextView.setText(text);

        setVisibility(View.VISIBLE);
        YoYo.with(Techniques.Shake).playOn(this);
    }

    /**
     * Ends a running fade-out at once (hiding the bar), so the notice shown next stays shown.
     */
    private void stopFading() {
        if (mFading != null) {
            mFading.stop(true);
            mFading = null;
        }
    }

    public void hide(){
        // A fade that is already running is ended first, so mFading always refers to the latest
        // fade.
        stopFading();
        mFading = YoYo.with(Techniques.FadeOut).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is cleared and the view hidden when the fade ends or is stopped.
                mTextView.setText("");
                setVisibility(View.GONE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).playOn(this);
    }
}
