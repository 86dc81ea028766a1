/*
 * Builds an explicit Intent for PhotoPreviewActivity carrying the photo path list and the index of
 * the photo to show first, each under a fixed extra key.
 */
package com.solvidor.xiangmo.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.solvidor.xiangmo.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    public void setPhotos(ArrayList<String> photos) {
        this.putStringArrayListExtra("extra_photos", photos);
    }

    public void setCurrentItem(int position) {
        this.putExtra("extra_current_item", position);
    }

}
