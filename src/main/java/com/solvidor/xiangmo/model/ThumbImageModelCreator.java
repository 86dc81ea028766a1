/*
 * Rebuilds ThumbImageModel objects from a Parcel through the model's Parcel constructor, and
 * allocates arrays of the requested size whose slots start null.
 */
package com.solvidor.xiangmo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of ThumbImageModel.
 */
class ThumbImageModelCreator implements Parcelable.Creator<ThumbImageModel> {
    @Override
    public ThumbImageModel createFromParcel(Parcel source) {
        return new ThumbImageModel(source);
    }

    @Override
    public ThumbImageModel[] newArray(int size) {
        return new ThumbImageModel[size];
    }
}
