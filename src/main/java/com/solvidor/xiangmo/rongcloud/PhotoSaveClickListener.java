/*
 * On a tap, takes the two URIs that getUris gives for the viewer's current position and looks up
 * the second one in the image loader's disk cache. It then copies the cached file into the image
 * folder through the activity's copyFile, under a name that FileNameUtil derives from that URI.
 */
package com.solvidor.xiangmo.rongcloud;

import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.FileNameUtil;
import com.solvidor.xiangmo.util.StorageUtils2.Dirs;

import java.io.File;

/**
 * Saves the photo shown into the app's image folder, copied from the image loader's disk cache.
 */
class PhotoSaveClickListener implements View.OnClickListener {
    private final PhotoActivity activity;

    PhotoSaveClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.thumbModel == null) {
            return;
        }
        Uri[] pair = activity.thumbModel.getUris(activity.currentPosition);
        File dir = Dirs.getImageDir();
        // A null pair or a cache miss leaves cached null. Nothing is downloaded here, so the photo
        // must already be in the disk cache.
        File cached = pair == null ? null : ImageLoader.getInstance().getDiskCache().get(pair[1].toString());
        // Either a missing image folder or a missing cached file ends with the failure toast and
        // no copy.
        if (dir == null || cached == null) {
            BaseApplication.getInstance().toast(R.string.file_save_failed);
            return;
        }
        File dest = new File(dir, FileNameUtil.getFileName(pair[1].toString()));
        activity.copyFile(cached.getAbsolutePath(), dest.getAbsolutePath());
    }
}
