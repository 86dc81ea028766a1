package com.solvidor.xiangmo.helper;

import android.content.Context;

import com.solvidor.xiangmo.gender.ImageBatchLoader;
import com.solvidor.xiangmo.model.ImageItemModel;

/**
 * The other version's name for ImageBatchLoader: uploads the added images one after the other
 * through the topic image upload and reports each to the handler.
 */
public class ImageUploader extends ImageBatchLoader {

    public ImageUploader(Context context) {
        super(context);
    }

    public void add(ImageItemModel image) {
        addImage(image);
    }

    /** How many images of the batch are done (uploaded or failed). */
    public int getUploadedCount() {
        return getCurrentIndex();
    }

    public int getFinishedCount() {
        return getCurrentIndex();
    }
}
