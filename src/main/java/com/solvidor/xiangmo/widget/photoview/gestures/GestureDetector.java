package com.solvidor.xiangmo.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * Turns touch events into drag, fling and scale gestures and reports them to
 * an {@link OnGestureListener}.
 */
public interface GestureDetector {

    /**
     * Feed every touch event here; recognised gestures go to the listener set below.
     */
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
