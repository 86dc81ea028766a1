package org.liuyichen.dribsearch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for org.liuyichen.dribsearch.DribSearchView (never published), with the obfuscated
 * member names its callers use. A search icon that a click reports ({@link b_2}); {@link #c()}
 * turns it into a line for a text box and {@link #d()} back into the icon, each reporting the new
 * state ({@link a_2}) once its animation ends.
 */
public class DribSearchView extends View {

    /** The view's states. */
    public enum e {
        LINE, SEARCH
    }

    /** OnChangeListener: the state reached after c() or d(). */
    public interface a_2 {
        void a(e state);
    }

    /** OnClickSearchListener: the icon was clicked. */
    public interface b_2 {
        void a();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    private e state = e.SEARCH;
    private e target = e.SEARCH;
    /** 0 shows the icon, 1 the line. */
    private float progress;
    private ValueAnimator animator;
    private a_2 changeListener;
    private b_2 clickListener;

    public DribSearchView(Context context) {
        this(context, null);
    }

    public DribSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == e.SEARCH && target == e.SEARCH && clickListener != null) {
                    clickListener.a();
                }
            }
        });
    }

    public void setOnClickSearchListener(b_2 listener) {
        clickListener = listener;
    }

    public void setOnChangeListener(a_2 listener) {
        changeListener = listener;
    }

    /** changeLine: from the icon to the line. */
    public void c() {
        animateTo(e.LINE);
    }

    /** changeSearch: from the line back to the icon. */
    public void d() {
        animateTo(e.SEARCH);
    }

    private void animateTo(final e to) {
        if (target == to) {
            return;
        }
        target = to;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, to == e.LINE ? 1f : 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    state = to;
                    if (changeListener != null) {
                        changeListener.a(to);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 4;
        float cx = right - h / 2;
        float cy = getPaddingTop() + h / 2 - r / 3;
        // the magnifier's ring closes up as the line grows
        circle.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(circle, 45, 360 * (1 - progress), false, paint);
        // the handle, from the ring to the lower right
        float hx = cx + r * 0.7071f;
        float hy = cy + r * 0.7071f;
        float lineY = hy + r * 0.7071f;
        canvas.drawLine(hx, hy, hx + r * 0.7071f, lineY, paint);
        // the line, growing leftwards from the handle's end
        if (progress > 0) {
            float end = hx + r * 0.7071f;
            canvas.drawLine(end - (end - left) * progress, lineY, end, lineY, paint);
        }
    }
}
