/*
 * Builds an explicit Intent for PhotoPickerActivity and stores each picker option as an extra
 * under a fixed string key, so the receiving activity must read the same keys; callers construct
 * it, call whichever setters they need, then start it.
 */
package com.solvidor.xiangmo.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.solvidor.xiangmo.photopicker.ImageConfig;
import com.solvidor.xiangmo.photopicker.PhotoPickerActivity;
import com.solvidor.xiangmo.photopicker.SelectCountMode;

import java.util.ArrayList;

/**
 * PhotoPickerActivity Intent Wrapper
 *
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /**
     * Whether to show the camera
     */
    public void setShowCamera(boolean showCamera) {
        this.putExtra("show_camera", showCamera);
    }

    /**
     * Maximum select count
     */
    public void setMaxSelectCount(int count) {
        this.putExtra("max_select_count", count);
    }

    /**
     * SelectCountMode
     */
    public void setSelectCountMode(SelectCountMode selectCountMode){
        // Stores the mode as an int parsed from its toString(), so that text must be a plain
        // integer or Integer.parseInt throws NumberFormatException here.
        this.putExtra("select_count_mode",Integer.parseInt(selectCountMode.toString()));
    }

    /**
     * Default selected photo paths
     *
     * @param photos ArrayList<String>
     */
    public void setDefaultResult(ArrayList<String> photos) {
        // The list is stored under "default_result" as a String ArrayList extra, so the picker
        // must read it back with the matching string-list getter.
        this.putStringArrayListExtra("default_result", photos);
    }
    /**
     * ImageConfig
     */
    public void setImageConfig(ImageConfig config) {
        this.putExtra("image_config", config);
    }
}
