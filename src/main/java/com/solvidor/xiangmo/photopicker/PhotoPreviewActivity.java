/*
 * Shows a list of photo paths full screen in a swipeable pager and keeps the toolbar title in step
 * with the page on view. processIntent fills photos and currentItem, and init relies on both when
 * it builds the pager. The adapter and the title read the same photos list. Each page is a
 * PhotoView created when the pager asks for it and filled through the shared image loader.
 */
package com.solvidor.xiangmo.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.photopicker.widget.ViewPagerFixed;
import com.solvidor.xiangmo.widget.photoview.PhotoView;

import java.util.ArrayList;

/**
 * Pages through the photo paths of the extra "extra_photos", starting at "extra_current_item".
 * The title shows the position, e.g. "2/5".
 */
public class PhotoPreviewActivity extends ABaseToolbarActivity {
    private ArrayList<String> photos;
    private int currentItem;

    @Override
    protected int getContentRes() {
        return R.layout.activity_photopreview;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void processIntent(Intent intent) {
        // A missing extra becomes an empty list, so getCount returns 0 and showPosition never
        // calls size or isEmpty on null.
        photos = intent.getStringArrayListExtra("extra_photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Defaults to the first page. The pager's setCurrentItem clamps an index past the end to
        // the last page.
        currentItem = intent.getIntExtra("extra_current_item", 0);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ViewPagerFixed pager = (ViewPagerFixed) findViewById(R.id.photopreview_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        pager.setCurrentItem(currentItem);
        // The title is set here by hand because selecting position 0 on a fresh pager is no
        // change, so the listener may not fire. Reading getCurrentItem back gives the index after
        // clamping.
        showPosition(pager.getCurrentItem());
    }

    private void showPosition(int position) {
        // With an empty list the title is blank instead of "1/0". Position is 0-based, so position
        // 0 of 3 photos shows "1/3".
        setTitle(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PhotoPreviewActivity.this);
            String path = photos.get(position);
            ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, photoView);
            // The page must be added to the container here. Returning the view itself as the key
            // lets isViewFromObject match by identity and destroyItem remove the same view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
