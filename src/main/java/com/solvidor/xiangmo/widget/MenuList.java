/*
 * A ListView with one-pixel dividers in the app's background color, plus a helper that sets a
 * list's height to fit every row. setListViewHeight measures each adapter row unconstrained and
 * sums the heights, adding a divider between rows. It works on the list passed in, which need not
 * be this one.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvidor.xiangmo.R;

public class MenuList extends ListView {
    public MenuList(Context context) {
        super(context);
        init();
    }

    public MenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        setDivider(new ColorDrawable(getResources().getColor(R.color.xm_background)));
        setDividerHeight(1);
    }

    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the list's height is left unchanged.
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Dividers sit only between rows: three 40 px rows with a 1 px divider give 120 + 1 *
            // 2 = 122, and an empty adapter gives 0.
            params.height = totalHeight + listView.getDividerHeight()
                    * Math.max(0, listAdapter.getCount() - 1);
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

}
