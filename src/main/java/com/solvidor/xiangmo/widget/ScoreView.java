/*
 * A TextView whose setScore shows the value rounded to one decimal with a dot in every locale, so
 * 4.46 shows "4.5".
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a score with one decimal, e.g. "4.5".
 */
public class ScoreView extends TextView {

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScore(float score) {
        setText(String.format(Locale.US, "%.1f", score));
    }
}
