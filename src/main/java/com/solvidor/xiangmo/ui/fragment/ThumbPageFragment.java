package com.solvidor.xiangmo.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of rongcloud.PhotoActivity: the full image of a thumb/image pair, with a tap on it
 * handed to the activity's listener.
 */
public class ThumbPageFragment extends PhotoFragment {
    private Uri thumbUri;
    private int position;
    private View.OnClickListener clickListener;

    public void bind(Uri thumbUri, Uri imageUri, int position, View.OnClickListener clickListener) {
        this.thumbUri = thumbUri;
        this.position = position;
        this.clickListener = clickListener;
        setImageUrl(imageUri.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        return view;
    }
}
