package com.solvidor.xiangmo.util;

import android.view.View;

import com.solvidor.xiangmo.base.BaseApplication;

public class ScreenUtil {

    public static int getWidth() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the view is shown beside the middle of its parent, as a carousel card next to the
     * selected one is; false for the card across the middle, however much of either is shown.
     */
    public static boolean isViewVisible(View view) {
        int middle = ((View) view.getParent()).getWidth() / 2;
        return view.getLeft() > middle || view.getRight() <= middle;
    }
}
