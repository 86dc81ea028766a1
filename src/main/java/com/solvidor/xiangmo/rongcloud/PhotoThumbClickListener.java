package com.solvidor.xiangmo.rongcloud;

import android.view.View;

/**
 * A tap on a photo closes the viewer.
 */
class PhotoThumbClickListener implements View.OnClickListener {
    private final PhotoActivity activity;

    PhotoThumbClickListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
