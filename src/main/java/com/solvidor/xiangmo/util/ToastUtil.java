package com.solvidor.xiangmo.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * A toast in the middle of the screen; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showCenter(Context context, int duration, String text) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
