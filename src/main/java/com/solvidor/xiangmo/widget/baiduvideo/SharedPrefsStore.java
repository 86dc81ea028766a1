package com.solvidor.xiangmo.widget.baiduvideo;

import android.content.Context;

/**
 * Player settings kept in SharedPreferences.
 */
public class SharedPrefsStore {
    private static final String PREFS_NAME = "xm_player";
    private static final String KEY_FIT_MODE_CRAPPING = "fit_mode_crapping";

    /**
     * True when the video is cropped to fill the view, false (the default) when it is fitted.
     */
    public static boolean isPlayerFitModeCrapping(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FIT_MODE_CRAPPING, false);
    }
}
