/*
 * Image carousel that pages through a list of URLs and advances by itself. The two-argument
 * constructor inflates the pager and the dot container; setData then builds one dot per URL,
 * installs an adapter that loads each page through the caller's listener, and schedules the first
 * advance. Auto-advance is a single Handler post of autoScrollRunnable made 3000 ms after
 * scheduleNext; it is cancelled when a touch begins and posted again when the touch ends or the
 * pager returns to idle. currentPosition is shared by the runnable, which moves it forward, and
 * the page listener, which sets it to whatever page ends up selected.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

import java.util.ArrayList;

/**
 * 自定义轮播图片控件
 * 使用说明：
 * <pre>
 *      使用 setData(ArrayList<String> imageUrls, ImageCycleListener imageCycleListener) 初始化控件
 * </pre>
 */
public class ImageCycleView extends LinearLayout {

    /**
     * 图片轮播视图
     */
    ViewPager viewPager = null;

    /**
     * 滚动图片视图适配器
     */
    private ImagePagerAdapter adapter;

    /**
     * 图片轮播指示器控件
     */
    private ViewGroup indicatorContainer;

    /**
     * 滚动图片指示视图列表
     */
    private ImageView indicatorImage = null;
    /**
     * Holds one dot per URL in page order; onPageSelected indexes it by page position.
     */
    ImageView[] indicatorImages = null;

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 当前轮播页
     */
    int currentPosition = 0;

    /**
     * 密度
     */
    private float density;

    /**
     * 使用Handler循环
     */
    private Handler handler = new Handler();

    /**
     * 构造函数
     */
    public ImageCycleView(Context context) {
        // Only the two-argument constructor inflates the layout and sets context and density; with
        // this one viewPager and indicatorContainer stay null.
        super(context);
    }

    /**
     * 构造函数
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        //绑定控件布局
        LayoutInflater.from(context).inflate(
                R.layout.widget_image_cycle, this);
        viewPager = (ViewPager) findViewById(R.id.image_cycle_pager);
        // Keeps up to three pages on each side of the current one attached instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Returning false lets the pager still handle the touch; this listener only reschedules
        // the advance on ACTION_UP.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleNext();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        indicatorContainer = (ViewGroup) findViewById(R.id.image_cycle_indicator);

    }

    /**
     * 设置控件数据
     *
     * @param imageUrls         图片url集合
     * @param imageCycleListener 轮播栏处理监听器
     */
    public void setData(ArrayList<String> imageUrls, ImageCycleListener imageCycleListener) {
        // setData must be called with a non-null list and listener, because the adapter calls
        // loadImage on the listener without a check.
        int indicatorSize;
        indicatorContainer.removeAllViews();

        // Existing dots were removed just above, so calling setData again replaces them rather
        // than adding to them.
        indicatorSize = imageUrls.size();
        indicatorImages = new ImageView[indicatorSize];
        //设置指示点
        for (int index = 0; index < indicatorSize; index++) {
            indicatorImage = new ImageView(context);
            // 5 dp of padding on each side, rounded: at density 2 this is 5 * 2 + 0.5 = 10.5,
            // truncated to 10 px.
            int padding = (int) (5.0f * density + 0.5f);
            indicatorImage.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            indicatorImage.setPadding(padding, padding, padding, padding);
            indicatorImages[index] = indicatorImage;
            // The first dot starts as current because currentPosition is reset to 0 before the new
            // adapter is set.
            if (index == 0) {
                indicatorImages[index].setBackgroundResource(R.drawable.ic_cycleview_current);
            } else {
                indicatorImages[index].setBackgroundResource(R.drawable.ic_cycleview_back);
            }
            indicatorContainer.addView(indicatorImages[index]);
        }

        currentPosition = 0;
        adapter = new ImagePagerAdapter(context, imageUrls, imageCycleListener);
        viewPager.setAdapter(adapter);
        // Starts the first automatic advance 3000 ms after the data is set.
        scheduleNext();
    }

    /**
     * The pages are clickable and take the touch themselves, so the pager's touch listener does not
     * see every down; the pending advance is held here from down to up or cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Removing the pending post stops the carousel from moving under the user's finger.
            cancelAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Cancels before posting so only one advance is ever pending, however often this is called.
     */
    final void scheduleNext() {
        cancelAutoScroll();
        handler.postDelayed(autoScrollRunnable, 3000);
    }

    final void cancelAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With no adapter or no pages the runnable returns without moving the pager.
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // Wraps to the first page, e.g. with 4 images position 3 becomes (3 + 1) % 4 = 0.
            currentPosition = (currentPosition + 1) % adapter.getCount();
            // The runnable does not post itself again; the next advance is scheduled by
            // onPageScrollStateChanged once the animated scroll reaches idle.
            viewPager.setCurrentItem(currentPosition, true);
        }
    };

    public void startAutoScroll() {
        scheduleNext();
    }

    public void stopAutoScroll() {
        cancelAutoScroll();
    }

    public interface ImageCycleListener {
        void loadImage(String imageUrl, RemoteImageView imageView);
        void bindItem(int position, View view);
    }

    /**
     * 滚动图片视图适配器
     *
     */
    class ImagePagerAdapter extends PagerAdapter {

        /**
         * 图片URL地址集合
         */
        private ArrayList<String> imageUrls = new ArrayList<String>();

        /**
         * 上下文对象
         */
        private Context context;
        /**
         * Views released by destroyItem, reused before any new view is created.
         */
        private ArrayList<RemoteImageView> recycledViews;

        /**
         * 图片载入处理监听器
         */
        ImageCycleListener listener;

        /**
         * 图片轮播视图构造函数
         *
         * @param context               上下文对象
         * @param imageUrls             图片URL地址集合
         * @param imageCycleListener 轮播栏处理监听器
         */
        public ImagePagerAdapter(Context context, ArrayList<String> imageUrls,
                                 final ImageCycleListener imageCycleListener) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.listener = imageCycleListener;
            recycledViews = new ArrayList<RemoteImageView>();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.support.v4.view.PagerAdapter#isViewFromObject(android.view
         * .View, java.lang.Object)
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page view itself, as returned by instantiateItem.
            return view == object;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.support.v4.view.PagerAdapter#instantiateItem(android.view
         * .ViewGroup, int)
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RemoteImageView iv;
            String url = imageUrls.get(position);
            if (recycledViews.isEmpty()) {
                iv = new RemoteImageView(context);
                iv.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // A reused view keeps its earlier settings; its click listener and tag are
                // replaced below for the new position.
                iv = recycledViews.remove(0);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.bindItem(position, view);
                    }
                }
            });
            // The view is tagged with the URL it is about to load.
            iv.setTag(url);
            container.addView(iv);
            // The caller's listener performs the actual load into the view; it is called here
            // without a null check.
            listener.loadImage(url, iv);
            return iv;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup
         * , int, java.lang.Object)
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RemoteImageView removedView = (RemoteImageView) object;
            container.removeView(removedView);
            // The removed view goes into the pool so the next instantiateItem can reuse it.
            recycledViews.add(removedView);
        }
    }

    /**
     * 图片页卡改变后的事件处理监听器
     *
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Reaching idle after a swipe or an automatic scroll schedules the next advance.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scheduleNext();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the runnable's counter in step with manual swipes, so automatic paging
            // continues from the page the user chose.
            currentPosition = position;

            // Exactly one dot, the one matching the selected position, gets the current
            // background; all others get the plain one.
            for (int i = 0; i < indicatorImages.length; i++) {
                if (position != i) {
                    indicatorImages[i].setBackgroundResource(R.drawable.ic_cycleview_back);
                } else {
                    indicatorImages[position].setBackgroundResource(R.drawable.ic_cycleview_current);
                }
            }
        }
    }
}
