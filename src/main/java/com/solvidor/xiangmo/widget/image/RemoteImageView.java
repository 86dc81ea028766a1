package com.solvidor.xiangmo.widget.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView that shows the picture at a URL through the app's Universal Image Loader, with the
 * default image while it loads, for an empty URL and when loading fails.
 */
public class RemoteImageView extends ImageView {
    private Drawable defaultImage;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImage(int resId) {
        setDefaultImage(getResources().getDrawable(resId));
    }

    public void setDefaultImage(Drawable drawable) {
        defaultImage = drawable;
    }

    public void setImageUrl(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
