/*
 * A ViewPager whose touch handlers catch IllegalArgumentException thrown by the standard
 * implementation, print its stack trace and report the event as not handled instead of letting it
 * propagate and end the process.
 */
package com.solvidor.xiangmo.photopicker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager Crash Fixed
 *
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      // Starts false so a caught exception makes the event count as unconsumed.
      boolean result =false;
        try {
             result= super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result=false;
        try {
            // A false result after an exception means the pager does not intercept, leaving the
            // gesture to the child views.
            result= super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

}
