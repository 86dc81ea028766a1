/*
 * Vertical layout wrapper that finds a circular avatar and a caption among its inflated children
 * and exposes setters that forward images and text to them. The child views are only looked up in
 * onFinishInflate, so the getters return null and the setters fail until the layout has finished
 * inflating.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头像和文字，上下显示
 */
public class CircleImageTextVertical extends LinearLayout {

    private CircleImageView topImage;
    private TextView bottomText;

    public CircleImageTextVertical(Context context) {
        super(context);
    }

    public CircleImageTextVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageTextVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain children with these ids; findViewById returns null when an id is
        // absent, and every setter below would then throw.
        topImage = (CircleImageView) findViewById(R.id.circle_top_image);
        bottomText = (TextView) findViewById(R.id.circle_bottom_text);
        super.onFinishInflate();
    }

    /**
     * Despite its name, this returns the image view; each setTopImage overload goes through it.
     */
    public CircleImageView getTopText() {
        return topImage;
    }

    public TextView getBottomText() {
        return bottomText;
    }

    public void setTopImage(Bitmap imageDrawable) {
        getTopText().setImageBitmap(imageDrawable);
    }

    public void setTopImage(Drawable text) {
        getTopText().setImageDrawable(text);
    }

    public void setTopImage(int resId) {
        getTopText().setImageResource(resId);
    }

    /**
     * The CharSequence and resource-id overloads both forward to the same caption view found
     * during inflation.
     */
    public void setBottomText(CharSequence text) {
        getBottomText().setText(text);
    }

    public void setBottomText(int resId) {
        getBottomText().setText(resId);
    }
}
