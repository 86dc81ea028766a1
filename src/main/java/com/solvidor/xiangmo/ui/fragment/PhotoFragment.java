/*
 * Displays one image, fetched with Universal Image Loader from the URL set before the view is
 * created, with a progress bar shown while it loads. The load starts in onCreateView, and the
 * listener callbacks toggle the bar and record success in a flag that isLoaded reports. Long
 * presses on the root view or on the image are forwarded to an optional external listener.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.solvidor.xiangmo.widget.photoview.PhotoView;

public class PhotoFragment extends Fragment implements View.OnLongClickListener{
    PhotoView photoView;
    private ProgressBar loadingBar;
    private String imageUrl;
    private View.OnLongClickListener longClickListener;
    private boolean loaded = false;

    /**
     * The layout must contain the ids image and loading, which onCreateView looks up.
     */
    protected int getLayoutId() {
        return R.layout.fragment_photo;
    }

    /**
     * Must be called before onCreateView, because the load starts there; changing the URL later
     * does not reload the view.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        photoView = (PhotoView) view.findViewById(R.id.image);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        // Both the root and the image report to this fragment, so a long press anywhere on the
        // page reaches the forwarded listener.
        view.setOnLongClickListener(this);
        photoView.setOnLongClickListener(this);

        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB; EXIF orientation is honoured and the image fades in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, photoView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the bar is hidden and loaded stays false.
                BaseApplication.getInstance().toast(R.string.photoview_loadimg_failed);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingBar.setVisibility(View.GONE);
                // Set only here, so isLoaded is true only after a successful load.
                loaded = true;
            }
        });
        return view;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener this returns false, so the long press is not consumed.
        return longClickListener != null ? longClickListener.onLongClick(v) : false;
    }
}
