package com.solvidor.xiangmo.util;

import android.graphics.Rect;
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
     * True when the whole view is shown, nothing of it clipped by its parents or the screen.
     */
    public static boolean isViewVisible(View view) {
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect)
                && rect.width() == view.getWidth() && rect.height() == view.getHeight();
    }
}
