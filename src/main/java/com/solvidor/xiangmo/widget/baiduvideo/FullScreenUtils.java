/*
 * Flips an activity window between normal display and immersive-sticky full screen by toggling
 * three system UI flags on its decor view.
 */
package com.solvidor.xiangmo.widget.baiduvideo;

import android.app.Activity;
import android.view.View;

/**
 * Hides or shows the status and navigation bars (immersive sticky mode).
 */
public class FullScreenUtils {

    public static void toggleHideyBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // XOR toggles each flag on its own, so two calls in a row leave the flags as they started.
        uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }
}
