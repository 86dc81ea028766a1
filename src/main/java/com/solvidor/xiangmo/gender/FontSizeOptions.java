/*
 * Turns a font-zoom percentage, a settings label or an index into one of the others, using an int
 * array and a string array from resources that are matched by position. Any value that is not
 * found, or any index out of range, falls back to the resource's normal index. getOptionLabel
 * checks bounds against the zoom array, so both arrays are expected to have the same length.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;

import com.solvidor.xiangmo.R;

public class FontSizeOptions {
    private final int[] zoomValues;
    private final String[] optionLabels;
    private final int NORMAL_INDEX;

    public FontSizeOptions(Context c) {
        zoomValues = c.getResources().getIntArray(R.array.article_page_fontzoom);
        optionLabels = c.getResources().getStringArray(R.array.setting_font_options);
        NORMAL_INDEX = c.getResources().getInteger(R.integer.article_page_fontzoom_normal_index);
    }

    public int indexOfZoom(int percent) {
        for (int i = 0; i < zoomValues.length; i++) {
            if (percent == zoomValues[i]) return i;
        }
        return NORMAL_INDEX;
    }

    public int indexOfOption(String label) {
        for(int i = 0; i<optionLabels.length; i++) {
            if(optionLabels[i].equals(label)) return i;
        }
        return NORMAL_INDEX;
    }
    
    public String getOptionLabel(int i) {
        if (i >= zoomValues.length || i < 0)
            return optionLabels[NORMAL_INDEX];
        return optionLabels[i];
    }

    public int getZoomValue(int i) {
        if (i >= zoomValues.length || i < 0)
            return zoomValues[NORMAL_INDEX];
        return zoomValues[i];
    }

}
