/*
 * Holds two parallel lists of thumbnail and full-size image URIs plus a selected index, and passes
 * them between Android components as a Parcelable. addImage appends to both lists at once, so
 * index i in one list always pairs with index i in the other. The parcel constructor reads
 * thumbnails, then images, then the index, which is the same order writeToParcel writes them.
 */
package com.solvidor.xiangmo.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ThumbImageModel implements Parcelable {

    public ArrayList<Uri>thumbUris=new ArrayList<>();
    public ArrayList<Uri>imageUris=new ArrayList<>();
    public int currentIndex=0;

    ThumbImageModel(Parcel in){
        in.readTypedList(thumbUris,Uri.CREATOR);
        in.readTypedList(imageUris,Uri.CREATOR);
        currentIndex = in.readInt();
    }

    public ThumbImageModel() {
    }

    public void addImage(Uri thumb,Uri image){
        thumbUris.add(thumb);
        imageUris.add(image);
    }

    public void addImage(String thumb,String image){
        thumbUris.add(Uri.parse(thumb));
        imageUris.add(Uri.parse(image));
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Returns a two-element {thumbnail, image} array, or null when position is at or past the end.
     * A negative position is not checked, so ArrayList.get throws IndexOutOfBoundsException for
     * it.
     */
    public Uri[]getUris(int position){
        if(position >= thumbUris.size())
            return null;

        Uri thumb=thumbUris.get(position);
        Uri img=imageUris.get(position);

        return new Uri[]{thumb,img};
    }

    public int getCount(){
        return thumbUris.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(thumbUris);
        dest.writeTypedList(imageUris);
        dest.writeInt(currentIndex);
    }

    public static final Creator<ThumbImageModel> CREATOR = new ThumbImageModelCreator();
}
