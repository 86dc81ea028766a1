package com.solvidor.xiangmo.widget.baiduvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for the player's control bar. BaiduPlayerView declares one but builds its own
 * controls.
 */
public class AdvancedMediaController extends FrameLayout {

    public AdvancedMediaController(Context context) {
        super(context);
    }

    public AdvancedMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
