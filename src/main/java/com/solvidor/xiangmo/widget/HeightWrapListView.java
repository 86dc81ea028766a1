package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeightWrapListView extends ListView {

    public HeightWrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDividerHeight(1);
    }

    // Measures with a very large AT_MOST height so the list wraps all of its rows.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced: AT_MOST 536870911 px leaves room for every row, so
        // the list reports its full height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((1<<29)-1, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
