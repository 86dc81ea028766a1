/*
 * Draws a thick-stroked arc that spins and pulses around the centre of the indicator. draw reads
 * two fields, scaleFloat and degrees, and applies them as canvas transforms before stroking the
 * arc. onCreateAnimators builds two endless 750 ms animators. Each animator writes one of those
 * fields and then requests a redraw, so every frame draws with the latest pair of values.
 */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class BallClipIndicator extends Indicator {

    /**
     * Written by the animator listeners and read by draw. scaleFloat starts at 1 and degrees at 0,
     * so the arc is full size and unrotated until the first update arrives.
     */
    float scaleFloat = 1.0f, degrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        float halfWidth = getWidth() / 2;
        float halfHeight = getHeight() / 2;

        canvas.translate(halfWidth,halfHeight);
        canvas.scale(scaleFloat,scaleFloat);
        canvas.rotate(degrees);
        // The arc's box is inset 12 px from each side of the centred canvas. Sweeping 270° from
        // -45° leaves a 90° gap, and the rotation makes that gap visibly turn.
        canvas.drawArc(new RectF(
                -halfWidth + 12,
                -halfHeight + 12,
                halfWidth + 0 -12,
                halfHeight  + 0 -12), -45, 270, false, paint);

    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        // Scale runs 1 → 0.6 → 0.5 → 1 in each cycle, so the arc shrinks to half size and springs
        // back. A repeat count of -1 is ValueAnimator.INFINITE.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(1f, 0.6f,0.5f,1f);
        scaleAnim.setDuration(750);
        scaleAnim.setRepeatCount(-1);
        addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleFloat = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        // A full turn per cycle, with the same 750 ms duration as the scale animator, keeps the
        // spin and the pulse in step.
        ValueAnimator rotateAnim = ValueAnimator.ofFloat(0, 180,360);
        rotateAnim.setDuration(750);
        rotateAnim.setRepeatCount(-1);
        addUpdateListener(rotateAnim, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(scaleAnim);
        animators.add(rotateAnim);

        return animators;
    }
}
