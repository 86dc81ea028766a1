/*
 * Stand-in for the bullet-comment (danmaku) view of the DanmakuFlameMaster library, which Maven
 * Central does not serve. A small working view written for the app's helper.DanmakuController:
 * added texts fly from the right edge to the left, one line each in turn, while the view is shown
 * and not paused.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View {
    /** Pixels a comment moves in a second. */
    private static final float SPEED = 160f;
    private static final int LINES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> texts = new ArrayList<>();
    private final List<Long> starts = new ArrayList<>();
    private boolean paused;
    private long pausedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    /** Adds a comment; it starts at the right edge now, a little after the one before it. */
    public void addDanmaku(String text) {
        long start = SystemClock.uptimeMillis();
        if (!starts.isEmpty()) {
            start = Math.max(start, starts.get(starts.size() - 1) + 800);
        }
        texts.add(text);
        starts.add(start);
        invalidate();
    }

    /** The comments added and not yet gone off the left edge. */
    public List<String> getDanmakus() {
        return new ArrayList<>(texts);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            long shift = SystemClock.uptimeMillis() - pausedAt;
            for (int i = 0; i < starts.size(); i++) {
                starts.set(i, starts.get(i) + shift);
            }
            invalidate();
        }
    }

    public void release() {
        texts.clear();
        starts.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        float lineHeight = paint.getTextSize() * 1.5f;
        for (int i = texts.size() - 1; i >= 0; i--) {
            float x = getWidth() - (now - starts.get(i)) * SPEED / 1000f;
            if (x + paint.measureText(texts.get(i)) < 0) {
                texts.remove(i);
                starts.remove(i);
            } else if (x < getWidth()) {
                canvas.drawText(texts.get(i), x, lineHeight * (i % LINES + 1), paint);
            }
        }
        if (!paused && !texts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
