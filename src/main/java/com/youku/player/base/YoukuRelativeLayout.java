/*
 * A RelativeLayout that, after its own handling, passes size and configuration changes on to one
 * registered FlightFragment, and throws IllegalAccessError on every child-removal call, so
 * children once added stay attached.
 */
package com.youku.player.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class YoukuRelativeLayout extends RelativeLayout {

    /**
     * The only receiver of forwarded callbacks. It is null until setYoukuRelativeListener is
     * called, and while null the events reach only RelativeLayout.
     */
    private FlightFragment listener;

    public YoukuRelativeLayout(Context context) {
        super(context);
    }

    public YoukuRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoukuRelativeLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener sees the layout after the framework has
        // applied the new size. w and h are the new dimensions and oldw and oldh the previous
        // ones, which Android passes as zero on the first layout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setYoukuRelativeListener(FlightFragment listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    // Removing child views is not supported by this layout.
    @Override
    public void removeView(View v) {
        // Each removal overload here, including the in-layout and bulk ones, throws instead of
        // calling the superclass, so any code that tries to detach a child from this layout fails
        // at runtime.
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeViewInLayout(View v) {
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeViewAt(int index) {
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeViews(int start, int count) {
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeAllViewsInLayout() {
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeAllViews() {
        throw new IllegalAccessError("this function has been deleted");
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        throw new IllegalAccessError("this function has been deleted");
    }
}
