package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.wang.avi.indicators.BallClipIndicator;

/**
 * Stand-in for com.wang.avi's AVLoadingIndicatorView (not served): a View that draws and
 * animates an {@link Indicator} (the project's BallClipIndicator) while it is shown.
 */
public class AVLoadingIndicatorView extends View {
    /**
     * Always a BallClipIndicator, and any XML attributes are ignored; the library picks the
     * indicator and its colour from its indicatorName and indicatorColor attributes.
     */
    private final Indicator indicator = new BallClipIndicator();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator.setCallback(this);
    }

    /** Makes the view visible and starts the animation. */
    public void show() {
        // Shows at once; the library delays show() and hide() so that a brief load never flashes
        // the view.
        setVisibility(VISIBLE);
        updateAnimation();
    }

    /** Stops the animation and removes the view from the layout. */
    public void hide() {
        setVisibility(GONE);
        updateAnimation();
    }

    private void updateAnimation() {
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        indicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }
}
