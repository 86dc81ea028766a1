/*
 * Clips a RemoteImageView's drawing to a rectangle whose top two corners are rounded by 6 dp,
 * leaving the bottom corners square.
 */
package com.solvidor.xiangmo.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A RemoteImageView whose two top corners are rounded, for cards whose text sits below the
 * picture.
 */
public class UpRoundImageView extends RemoteImageView {
    /**
     * Converted to pixels with the screen density in onDraw, so 6 dp becomes 18 px at density 3.0.
     */
    private static final int RADIUS_DP = 6;
    /**
     * Reused on every draw; the path is reset before it is rebuilt so old shapes don't pile up.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public UpRoundImageView(Context context) {
        super(context);
    }

    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        // The eight radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded.
        clip.addRoundRect(bounds, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        // Saving and restoring around the super call limits the clip to this view's image and
        // hands the canvas back as it was.
        int saved = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
