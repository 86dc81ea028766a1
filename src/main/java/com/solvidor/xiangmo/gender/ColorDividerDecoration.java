/*
 * Draws a solid colored band beneath each visible RecyclerView child and reserves the same height
 * below it in the item offsets. The constructor converts the height from dp to pixels with
 * DensityUtil.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvidor.xiangmo.util.DensityUtil;

public class ColorDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;

    private int dividerHeight = 15;

    public ColorDividerDecoration(Context context, int dividerColor, int dividerHeight) {
        this.dividerHeight = DensityUtil.dip2px(context, dividerHeight);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The value is used directly as pixels by onDraw and getItemOffsets; unlike the constructor,
     * no dp conversion happens here.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    /**
     * The band spans the parent's width inside its left and right padding. It starts at the
     * child's bottom plus its bottom margin and extends dividerHeight pixels down, into the space
     * reserved by getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int bottom = child.getBottom() + params.bottomMargin;
            final int top = bottom;
            c.drawRect(left, top, right, top + dividerHeight, dividerPaint);
        }
    }

    /**
     * Reserves the divider height below every item, including the last.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }
}
