/*
 * A vertical index strip that draws a list of tags, such as letters, spaced evenly down a band of
 * the view and reports which tag a finger is over. The band is mHeightPercent of the view height,
 * centered with half the leftover height above it. onDraw and dispatchTouchEvent use the same
 * arithmetic, so a touch in a slot picks the tag drawn there. A touch on a new slot notifies the
 * listener and calls setSelectIndex, which stores the choice and redraws it in the selected colors
 * over a filled circle.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MyLetterListView extends View {
    public MyLetterListView(Context context) {
        super(context);

        // The default list holds a single "#", so the strip draws something before setLetterTag;
        // mTagCount starts at 1 to match.
        mTags.add("#");
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTags.add("#");
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mTags.add("#");
    }

    /**
     * mTagCount is the size at the time of this call; the list is kept by reference, so entries
     * added to it later are not drawn until this is called again.
     */
    public void setLetterTag(List<String> tags){
        mTags = tags;
        mTagCount = mTags.size();
    }

    /**
     * A percent of 80 uses the middle 80% of the height, leaving 10% above and 10% below.
     */
    public void setHeightPercent(int percent) {
        mHeightPercent = percent;
    }

    List<String> mTags = new ArrayList<String>();
    int mTagCount = 1;
    /**
     * Index of the highlighted tag, or -1 for none.
     */
    int choose = -1;
    Paint paint = new Paint();
    private int mHeightPercent = 100;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty tag list draws nothing and avoids dividing by zero below.
        if (mTagCount == 0) {
            return;
        }

        // For a 1000 px view at 80 percent, the band is 800 px and the offset 100 px; with 20 tags
        // each slot is 40 px high.
        int percentHeight = getHeight() * mHeightPercent / 100;
        int offsetY = getHeight() * (100 - mHeightPercent) / 200;
        // height holds the view width here and is used to center each tag horizontally.
        int height = getWidth();
        int singleHeight = percentHeight / mTagCount;
        for (int i = 0; i < mTagCount; i++) {
            paint.setColor((i == choose) ? mSelectedTextColor : mTextColor);
            paint.setTextSize(mTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            float xPos = height / 2 - paint.measureText(mTags.get(i)) / 2;
            // The text baseline is the bottom of slot i, so in the example above tag 0 sits at 40
            // + 100 = 140.
            float yPos = singleHeight * i + singleHeight + offsetY;
            if (i == choose) {
                // The selected tag gets a filled circle centered on the middle of its text, with a
                // radius of 40% of the slot height.
                Rect rect = new Rect();
                paint.getTextBounds(mTags.get(i), 0, mTags.get(i).length(),
                        rect);
                Paint bgPaint = new Paint();
                bgPaint.setColor(mSelectedBackColor);
                canvas.drawCircle(height / 2, yPos - rect.height() / 2,
                        singleHeight * 0.40f, bgPaint);
                paint.setFakeBoldText(true);
            }

            canvas.drawText(mTags.get(i), xPos, yPos, paint);
            // Resetting clears the bold flag and the color so the next tag starts from defaults;
            // size, typeface and color are set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int percentHeight = getHeight() * mHeightPercent / 100;
        final int offsetY = getHeight() * (100 - mHeightPercent) / 200;
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps y to a slot using the same band: at y = 300 in the example, (300 - 100) / 800 * 20
        // = 5.
        final int c = (int) ((y - offsetY) / percentHeight * mTagCount);

        boolean ret = false;

        // Touches above or below the band return false, leaving the event unconsumed.
        if(y > percentHeight + offsetY || y <= offsetY) {
            return ret;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // A listener is notified only when the slot changes; without a listener the
                // selection is not updated either.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < mTagCount) {
                        listener.onTouchingLetterChanged(c, mTags.get(c));
                        setSelectIndex(c);
                    }
                }
                break;
            default:
                break;
        }
        // Every event inside the band is consumed, including up and cancel, which leave the
        // selection as it is.
        ret = true;

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setSelectIndex(int pos) {
        choose = pos;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(int pos, String s);

    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.mSelectedTextColor = selectedTextColor;
    }

    public void setSelectedBackColor(int selectedBackColor) {
        this.mSelectedBackColor = selectedBackColor;
    }

    OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    private int mTextSize;
    private int mTextColor;
    private int mSelectedTextColor;
    private int mSelectedBackColor;
}
