package com.youku.player.base;

import android.content.res.Configuration;

/**
 * Receives the size and configuration changes YoukuRelativeLayout forwards.
 */
public interface FlightFragment {

    void onSizeChanged(int w, int h, int oldw, int oldh);

    void onConfigurationChanged(Configuration newConfig);
}
