package com.library;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the StickHeaderViewPager library's view (not served; the nested types keep the
 * obfuscated names the callers use). Its layout children stand in a column above a ViewPager of
 * its own; the column scrolls up, by a drag on it or by the page's list scrolling (nested
 * scrolling), until its last child (the tab strip) reaches the top and sticks there, with the
 * pager filling the rest. Pages come from the builder {@link b_2}; {@link a_2} hears whether the
 * header is still in view.
 */
public class StickHeaderViewPager extends ViewGroup {

    /** IScrollChangedListener: after each scroll, whether the header above the sticky child shows. */
    public interface a_2 {
        void a(View view, boolean headerVisible);
    }

    /** The ViewPager inside; with noScroll it does not page on swipes. */
    public static class Pager extends ViewPager {
        private boolean noScroll;

        public Pager(Context context) {
            super(context);
        }

        public void setNoScroll(boolean noScroll) {
            this.noScroll = noScroll;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return !noScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return !noScroll && super.onTouchEvent(ev);
        }
    }

    /** Builder: a(view), then a(FragmentManager), a(Fragment...) and a() to set the pages. */
    public static class b_2 {
        private final StickHeaderViewPager view;
        private FragmentManager manager;
        private Fragment[] fragments = new Fragment[0];

        private b_2(StickHeaderViewPager view) {
            this.view = view;
        }

        public static b_2 a(StickHeaderViewPager view) {
            return new b_2(view);
        }

        public b_2 a(FragmentManager manager) {
            this.manager = manager;
            return this;
        }

        public b_2 a(Fragment... fragments) {
            this.fragments = fragments;
            return this;
        }

        /** Gives the pager its pages; a RecyclerFragment's data is its tab title. */
        public void a() {
            final Fragment[] pages = fragments;
            view.pager.setAdapter(new FragmentPagerAdapter(manager) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return pages[position] instanceof RecyclerFragment ? ((RecyclerFragment) pages[position]).data : null;
                }
            });
        }
    }

    private final Pager pager;
    private final int touchSlop;
    private a_2 listener;
    private float lastY;
    private boolean dragging;

    public StickHeaderViewPager(Context context) {
        this(context, null);
    }

    public StickHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pager = new Pager(context);
        pager.setId(View.generateViewId());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(pager);
    }

    public Pager getViewPager() {
        return pager;
    }

    public void setIScrollChangedListener(a_2 listener) {
        this.listener = listener;
    }

    /** The height that scrolls away: the children above the last layout child. */
    private int maxScroll() {
        int height = 0;
        for (int i = 0; i < getChildCount() - 2; i++) {
            height += getChildAt(i).getMeasuredHeight();
        }
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int sticky = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            sticky = child.getMeasuredHeight();
        }
        pager.measure(childWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - sticky), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        scrollTo(0, Math.min(getScrollY(), maxScroll()));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Scrolls the column by dy within its range; returns the part used. */
    private int scrollColumn(int dy) {
        int to = Math.max(0, Math.min(maxScroll(), getScrollY() + dy));
        int used = to - getScrollY();
        if (used != 0) {
            scrollTo(0, to);
        }
        return used;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.a(this, t < maxScroll());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0) {
            consumed[1] = scrollColumn(dy);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            scrollColumn(dyUnconsumed);
        }
    }

    /** Drags that start on the header move the column. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - lastY) > touchSlop && lastY + getScrollY() < pager.getTop()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollColumn((int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
