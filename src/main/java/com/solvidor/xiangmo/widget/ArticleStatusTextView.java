/*
 * Shows an article's status text for the status codes "1" and "4" and hides itself for every other
 * value, so callers can bind any status string directly.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

/**
 * 文章状态TextView
 */
public class ArticleStatusTextView extends TextView {

    private int alpha;

    public ArticleStatusTextView(Context context) {
        this(context, null);
    }

    public ArticleStatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Color color = new Color();

        alpha = color.alpha(0);
    }


    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(String status) {
        // status must not be null, because a switch on a null String throws NullPointerException
        // before any case is compared.
        switch (status) {
            case "1":
                setText(R.string.my_acticle_status_1);
                setVisibility(VISIBLE);
                break;
            case "4":
                setText(R.string.my_acticle_status_4);
                setVisibility(VISIBLE);
                break;
            // Any other code, including an empty string, clears the text and uses GONE rather than
            // INVISIBLE so the view takes no layout space.
            default:

                setText("");
                setVisibility(GONE);
        }
    }
}
