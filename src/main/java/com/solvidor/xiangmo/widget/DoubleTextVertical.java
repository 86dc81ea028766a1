/*
 * Vertical layout wrapper that finds two text views among its inflated children and forwards text
 * to them as a top and a bottom line. The children are only looked up in onFinishInflate, so the
 * getters return null and the setters throw until inflation has finished.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

/**
 * 双文本，上下显示
 */
public class DoubleTextVertical extends LinearLayout {

    private TextView topText;
    private TextView bottomText;

    public DoubleTextVertical(Context context) {
        super(context);
    }

    public DoubleTextVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleTextVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Both ids must exist in the inflated layout; a missing child leaves its field null and
        // its setters would then throw NullPointerException.
        topText = (TextView) findViewById(R.id.keyvalue_vertical_top);
        bottomText = (TextView) findViewById(R.id.keyvalue_vertical_bottom);
        super.onFinishInflate();
    }

    public TextView getTopText() {
        return topText;
    }

    public TextView getBottomText() {
        return bottomText;
    }

    /**
     * Both setters in each pair forward to the same view found during inflation, taking either a
     * string or a string resource id.
     */
    public void setTopText(CharSequence text) {
        getTopText().setText(text);
    }

    public void setTopText(int resId) {
        getTopText().setText(resId);
    }

    public void setBottomText(CharSequence text) {
        getBottomText().setText(text);
    }

    public void setBottomText(int resId) {
        getBottomText().setText(resId);
    }
}
