package com.solvidor.xiangmo.widget.photoview.gestures;

/**
 * Receives the drag, fling and scale gestures found by a {@link GestureDetector}.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Scales by scaleFactor around the point (focusX, focusY).
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
