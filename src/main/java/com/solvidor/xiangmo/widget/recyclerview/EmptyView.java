/*
 * Builds a full-size, white, vertically centred placeholder that shows an image above a line of
 * text for a list with no items. The two convenience constructors run the basic one and then set
 * the image and, when given, the text. Only taps on the image call the VoidCallback, and only when
 * one has been set.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.callback.VoidCallback;

public class EmptyView extends LinearLayout {

	private ImageView mEmptyImg;
	private TextView mEmptyText;
	private VoidCallback mCallback = null;

	public EmptyView(Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.xm_white));
		// The view fills its parent when added without params of its own, while both children wrap
		// their content.
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		mEmptyImg = new ImageView(context);
		mEmptyImg.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEmptyText = new TextView(context);
		mEmptyText.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEmptyImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallback != null) mCallback.callback();
			}
		});
		this.addView(mEmptyImg);
		this.addView(mEmptyText);

	}

	public EmptyView(Context context, int resId, CharSequence emptyText) {
		this(context);
		this.setImageResource(resId);
		this.setText(emptyText);
	}

	public EmptyView(Context context, int resId) {
		this(context);
		this.setImageResource(resId);
	}

	public void setImageResource(int resId) {
		mEmptyImg.setImageResource(resId);
	}

	public void setText(CharSequence emptyText) {
		mEmptyText.setText(emptyText);
	}
	
	public void setCallback(VoidCallback callback) {
		this.mCallback = callback;
	}
}
