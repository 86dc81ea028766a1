/*
 * Listens to a seek bar whose progress is an index into the size labels. Each change colours the
 * matching label, sets that size on the web viewer and saves the index. One constructor takes a
 * CityWebViewActivity's webHelper as the viewer, and the other takes any viewer.
 */
package com.solvidor.xiangmo.ui.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.ArticleWebViewer;

/**
 * The font-size bar of a web page's "more" popup: marks the chosen size's label, applies it to the
 * page and keeps it as the reading font size.
 */
class FontSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final ArticleWebViewer viewer;
    private final TextView[] tips;
    private final int activeColor;
    private final int inactiveColor;

    FontSizeChangeListener(CityWebViewActivity activity, TextView[] tips, int activeColor, int inactiveColor) {
        this(activity.webHelper, tips, activeColor, inactiveColor);
    }

    FontSizeChangeListener(ArticleWebViewer viewer, TextView[] tips, int activeColor, int inactiveColor) {
        this.viewer = viewer;
        this.tips = tips;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (int i = 0; i < tips.length; i++) {
            // Only the label at index progress gets activeColor. A progress beyond the array
            // leaves every label inactive.
            tips[i].setTextColor(i == progress ? activeColor : inactiveColor);
        }
        viewer.setFontSize(progress);
        // Saved on every change, including those from setProgress calls where fromUser is false.
        SharedPreferenceUtil.getInstance().saveFontZoomIndex(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
