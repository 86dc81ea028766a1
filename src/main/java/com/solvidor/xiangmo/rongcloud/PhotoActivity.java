/*
 * Shows the image pairs of a ThumbImageModel, read from the intent extra "PO", as swipeable pages
 * with one ThumbPageFragment per pair. The pager opens at the model's current index, and a label
 * shows the position as "n/total". initViews reads thumbModel, so handleIntent must have set it
 * first. The page-change, thumbnail-click and save listeners each receive the activity itself.
 * copyFile copies a file on disk and reports the result with a toast.
 */
package com.solvidor.xiangmo.rongcloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.TabPagerAdapter;
import com.solvidor.xiangmo.base.BaseActivity2;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.ThumbImageModel;
import com.solvidor.xiangmo.ui.fragment.ThumbPageFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;


public class PhotoActivity extends BaseActivity2 {
    private Button saveButton;
    /**
     * Null when the intent has no "PO" extra. In that case initViews adds no pages, leaves the
     * tips label unset and never allocates uris.
     */
    ThumbImageModel thumbModel;
    TextView tipsView;

    /**
     * Zero-based index of the shown page. It starts as the model's currentIndex.
     */
    int currentPosition = 0;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void handleIntent(Intent intent) {
        thumbModel = getIntent().getParcelableExtra("PO");
    }

    private ArrayList<ThumbPageFragment> fragments = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tipsView = (TextView) findViewById(R.id.photo_save_tips);
        ViewPager viewPager = (ViewPager) findViewById(R.id.normal_tabfragment_viewpager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());

        if (thumbModel != null && thumbModel.getCount() > 0) {
            currentPosition = thumbModel.currentIndex;
            addPages(pagerAdapter);
            // Converts the zero-based index to a one-based label. For example, currentIndex 0 in a
            // five-image model shows "1/5".
            tipsView.setText(String.format("%d/%d",(currentPosition+1), thumbModel.getCount()));
            tipsView.setVisibility(View.VISIBLE);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            // Allocated with one null slot per image. It is only allocated when the model has
            // images, and otherwise stays null.
            uris = new Uri[thumbModel.getCount()];
        }
        // The page-change and save listeners are attached even when no pages were added.
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        saveButton = (Button) findViewById(R.id.photo_save_btn);
        saveButton.setOnClickListener(new PhotoSaveClickListener(this));
    }

    private void addPages(TabPagerAdapter adapter) {
        int count = thumbModel.getCount();
        Uri[] items;
        for (int i = 0; i < count; i++) {
            items = thumbModel.getUris(i);
            // getUris returns a pair for every i below getCount, so page i of the adapter always
            // shows pair i of the model.
            if (items != null && items.length == 2) {
                Fragment fragment = createPageFragment(items[0], items[1], i);

                adapter.addPage(fragment, "");
            }
        }
    }

    Uri[] uris;

    private Fragment createPageFragment(Uri thumbUrl, Uri imgUrl, int position) {
        final ThumbPageFragment fragment = new ThumbPageFragment();
        fragment.bind(thumbUrl, imgUrl, position, new PhotoThumbClickListener(this));
        // Kept in the same order as the adapter pages, so fragments.get(i) is the fragment for
        // page i.
        fragments.add(fragment);

        return fragment;
    }

    /**
     * Copies oldPath to newPath in chunks. A success toast appears only after both streams have
     * closed. A missing source file, or any exception while opening, reading, writing or closing,
     * shows the failure toast instead.
     */
    public void copyFile(String oldPath, String newPath) {

        try {
            int bytesum = 0;
            if (new File(oldPath).exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1444];
                        int byteread = 0;
                        while ((byteread = inStream.read(buffer)) != -1) {
                            // bytesum holds the running total of bytes copied and is printed after
                            // each chunk. For example, a 3000-byte file with a 1444-byte buffer
                            // prints 1444, 2888 and 3000.
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The nested finally blocks close the output stream first and then the
                        // input stream, even when a read or write throws.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                BaseApplication.getInstance().toast(R.string.file_save_success);
            } else {
                BaseApplication.getInstance().toast(R.string.file_save_failed);
            }
        } catch (Exception e) {
            BaseApplication.getInstance().toast(R.string.file_save_failed);
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
