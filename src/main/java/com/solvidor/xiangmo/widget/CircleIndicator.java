/*
 * Draws one dot per page of a ViewPager and recolours the dots as pages are selected. setViewPager
 * builds the dots from the adapter count, attaches a page listener and a data-set observer, then
 * selects the current page. On each selection the shared lastPosition is updated first and then
 * two colour animators run; their update callbacks set the unselected background on every other
 * dot and the selected background on the dot at lastPosition. When the adapter count changes, the
 * observer picks a new lastPosition and rebuilds all dots.
 */
package com.solvidor.xiangmo.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.solvidor.xiangmo.R;

/**
 * a viewpager indicator for update indicator smoothly
 */
public class CircleIndicator extends LinearLayout {
    ViewPager viewPager;
    ValueAnimator selectedAnimator, unselectedAnimator;
    /**
     * -1 marks a size not yet set; initAnimators replaces each negative value with DEFAULT_SIZE
     * dp.
     */
    private int itemMargin = -1;
    private int itemWidth = -1;
    private int itemHeight = -1;
    private int selectedAnimatorResId = R.anim.indicator_animator;
    private int unselectedAnimatorResId = R.anim.indicator_animator_reverse;
    private static final int DEFAULT_SIZE = 5;
    int selectedDrawableResId = R.drawable.guide_indicator;
    int unselectedDrawableResId = R.drawable.guide_indicator_unsel;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    //初始化
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initAnimators(context);
    }

    /**
     * Must run before any page is selected, since onPageSelected and createIndicators use both
     * animators without null checks.
     */
    private void initAnimators(Context context) {

        // DEFAULT_SIZE 5 dp at density 2 gives 5 * 2 + 0.5 = 10.5, truncated to 10 px for width,
        // height and side margins.
        itemWidth = itemWidth < 0 ? dpToPx(DEFAULT_SIZE) : itemWidth;
        itemHeight = itemHeight < 0 ? dpToPx(DEFAULT_SIZE) : itemHeight;
        itemMargin = itemMargin < 0 ? dpToPx(DEFAULT_SIZE) : itemMargin;
        //初始化被选中和没被选中的属性动画对象
        unselectedAnimator = (ValueAnimator) AnimatorInflater
                .loadAnimator(context, unselectedAnimatorResId);
        selectedAnimator = (ValueAnimator) AnimatorInflater
                .loadAnimator(context, selectedAnimatorResId);
        // ArgbEvaluator makes the animated values interpolate as colours instead of as plain
        // integers.
        unselectedAnimator.setEvaluator(new ArgbEvaluator());
        selectedAnimator.setEvaluator(new ArgbEvaluator());

        unselectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 除当前选中项外，其余指示点显示为未选中
                for (int index = 0; index < getChildCount(); index++) {
                    // The dot at lastPosition is skipped here and is painted by the selected
                    // animator instead.
                    if (index != lastPosition) {
                        getChildAt(index).setBackgroundResource(unselectedDrawableResId);
                        getChildAt(index).invalidate();
                    }
                }
            }
        });

        selectedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With lastPosition at -1 or beyond the last child, getChildAt returns null, so
                // nothing is painted as selected.
                View selectedIndicator = getChildAt(lastPosition);
                if (selectedIndicator != null) {
                    selectedIndicator.setBackgroundResource(selectedDrawableResId);
                    selectedIndicator.invalidate();
                }
            }
        });
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The listener and observer are removed before being added so that calling setViewPager
        // again does not register them twice.
        if (this.viewPager != null && viewPager.getAdapter() != null) {
            createIndicators();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            try {
                // Unregistering an observer that was never registered throws
                // IllegalStateException, which is expected on the first call.
                viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
            } catch (IllegalStateException ignored) {
                // not registered yet
            }
            viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            // Paints the dots for the page already shown, since no selection event fires for it.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Throws if no ViewPager has been set; the listener is removed before it is added so it is
     * never registered twice.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Index of the dot shown as selected; -1 means none, and it is shared by the page listener,
     * the observer and both update callbacks.
     */
    int lastPosition = -1;
    //设置viewpager滑动监听事件

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // An empty or missing adapter leaves the dots unchanged.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            int index = position;
            //结束正在进行的动画
            if (selectedAnimator.isRunning()) {
                // Any running animation is ended before lastPosition changes, so its final
                // callback still paints against the previous position.
                selectedAnimator.end();
                selectedAnimator.cancel();
            }
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }
            // lastPosition must be set before both animators start, because their update callbacks
            // read it.
            lastPosition = index;

            //去掉此前选择
            unselectedAnimator.start();

            //选择当前
            selectedAnimator.start();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager == null) {
                return;
            }
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // An equal count leaves the existing dots in place; only a change in the number of
            // pages rebuilds them.
            if (newCount == currentCount) {
                return;
            } else if (lastPosition < newCount) {
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }
            createIndicators();
        }
    };

    final void createIndicators() {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();

        // The clones run with zero duration so each new dot shows its final state at once; one
        // clone is shared by all dots of the same kind and is retargeted per dot.
        ValueAnimator childSelectedAnimator = selectedAnimator.clone();
        childSelectedAnimator.setDuration(0);
        ValueAnimator childUnselectedAnimator = unselectedAnimator.clone();
        childUnselectedAnimator.setDuration(0);

        for (int i = 0; i < count; i++) {
            if (currentPosition == i) {
                addIndicator(selectedDrawableResId, childSelectedAnimator);
            } else {
                addIndicator(unselectedDrawableResId, childUnselectedAnimator);
            }
        }
    }

    private void addIndicator(@DrawableRes int backgroundDrawableId, Animator animator) {
        // The shared animator is ended before it is retargeted so that it does not keep updating
        // the previous dot.
        if (animator.isRunning()) {
            animator.end();
        }
        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        // The dot is added with the fixed pixel size first, so its layout params exist and can
        // receive the margins.
        addView(Indicator, itemWidth, itemHeight);
        LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = itemMargin;
        lp.rightMargin = itemMargin;
        Indicator.setLayoutParams(lp);
        animator.setTarget(Indicator);
        animator.start();
    }

    /**
     * Rounds to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    public int dpToPx(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
