package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (not served as a jar): a
 * vertical LinearLayout around a refreshable view that a subclass makes in
 * {@link #createRefreshableView(Context, AttributeSet)}. Pulling down at the view's top (or up at
 * its end) past the header's height and letting go shows the header (or footer) with a spinner and
 * calls the {@link OnRefreshListener}; {@link #onRefreshComplete()} hides it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final View header;
    private final View footer;
    private final int loadingSize;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private float downY;
    /** -1 pulling or refreshing from the start, 1 from the end, 0 neither. */
    private int pulling;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = (int) (56 * getResources().getDisplayMetrics().density);
        header = loadingView(context);
        footer = loadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize);
        lp.topMargin = -loadingSize;
        addView(header, lp);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize);
        lp.bottomMargin = -loadingSize;
        addView(footer, lp);
    }

    private View loadingView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        int size = loadingSize * 2 / 3;
        frame.addView(bar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        frame.setVisibility(INVISIBLE);
        return frame;
    }

    /** Makes the view that scrolls and is refreshed; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** True while the header is pulled out or shows a refresh from the start. */
    public boolean isHeaderShown() {
        return pulling < 0;
    }

    /** True while the footer is pulled out or shows a refresh from the end. */
    public boolean isFooterShown() {
        return pulling > 0;
    }

    /** Ends the refresh and hides the header and footer. */
    public void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        scrollTo(0, 0);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    /** True when the refreshable view shows its first row at the top (override for other views). */
    protected boolean isReadyForPullStart() {
        if (refreshableView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) refreshableView;
            if (list.getCount() > 0 && list.getFirstVisiblePosition() > 0) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getTop() < list.getPaddingTop()) {
                    return false;
                }
            }
            return true;
        }
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last row at the bottom (override for other views). */
    protected boolean isReadyForPullEnd() {
        if (refreshableView instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) refreshableView;
            if (list.getCount() > 0 && list.getLastVisiblePosition() < list.getCount() - 1) {
                return false;
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).getBottom() > list.getHeight() - list.getPaddingBottom()) {
                    return false;
                }
            }
            return true;
        }
        return !refreshableView.canScrollVertically(1);
    }

    /** Starts a pull when the finger has moved past the slop towards an edge the view is at. */
    private void startPull(float dy) {
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            pulling = -1;
        } else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            pulling = 1;
        }
        if (pulling != 0) {
            (pulling < 0 ? header : footer).setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            startPull(event.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    startPull(dy);
                }
                int distance = (int) (Math.abs(dy) / FRICTION);
                if (pulling == 0 || (pulling < 0 ? dy < 0 : dy > 0)) {
                    distance = 0;
                }
                scrollTo(0, pulling * Math.min(distance, loadingSize * 2));
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && Math.abs(getScrollY()) >= loadingSize) {
                    refreshing = true;
                    scrollTo(0, pulling * loadingSize);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
