package com.f.a.a;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Stand-in for the obfuscated divider decoration com.f.a.a.a_2 (not served), made by
 * {@link b_2}: leaves a gap after each item of a horizontal or vertical list, as wide (or high)
 * as its drawable, and draws the drawable there; the last item is followed, and the first
 * preceded, by the edge drawable.
 */
public class a_2 extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final Drawable edge;
    private final SparseArray<Drawable> typeDividers;

    a_2(b_2 builder) {
        divider = builder.divider;
        edge = builder.edge;
        typeDividers = builder.typeDividers;
    }

    private Drawable after(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return null;
        }
        if (position == adapter.getItemCount() - 1) {
            return edge;
        }
        return typeDividers.get(adapter.getItemViewType(position), divider);
    }

    private Drawable before(RecyclerView parent, View child) {
        return parent.getChildAdapterPosition(child) == 0 ? edge : null;
    }

    private static boolean horizontal(RecyclerView parent) {
        return parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally();
    }

    private static int size(Drawable d, boolean horizontal) {
        return d == null ? 0 : Math.max(0, horizontal ? d.getIntrinsicWidth() : d.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean h = horizontal(parent);
        int start = size(before(parent, view), h);
        int end = size(after(parent, view), h);
        if (h) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean h = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable start = before(parent, child);
            Drawable end = after(parent, child);
            if (h) {
                draw(c, start, child.getLeft() - size(start, true), child.getTop(), child.getLeft(), child.getBottom());
                draw(c, end, child.getRight(), child.getTop(), child.getRight() + size(end, true), child.getBottom());
            } else {
                draw(c, start, child.getLeft(), child.getTop() - size(start, false), child.getRight(), child.getTop());
                draw(c, end, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size(end, false));
            }
        }
    }

    private static void draw(Canvas c, Drawable d, int left, int top, int right, int bottom) {
        if (d != null && right > left && bottom > top) {
            d.setBounds(left, top, right, bottom);
            d.draw(c);
        }
    }
}
