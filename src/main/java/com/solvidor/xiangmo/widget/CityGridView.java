/*
 * Makes a GridView measure to the full height of all its rows by giving it an AT_MOST height far
 * above any content (MAX_VALUE shifted right by 2, keeping clear of the spec's mode bits).
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CityGridView extends GridView {

	public CityGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = widthMeasureSpec;
		super.onMeasure(width, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
