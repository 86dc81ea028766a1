/*
 * Converts dp and sp values to whole pixels using the display metrics of the context's resources;
 * dip2px and dp2px only forward to dpToPx.
 */
package com.solvidor.xiangmo.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels on the given context's display.
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: at density 1.5, 3 dp is 4.5 and gives 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, int sp) {
        // Unlike dp, sp also follows the user's font scale.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
