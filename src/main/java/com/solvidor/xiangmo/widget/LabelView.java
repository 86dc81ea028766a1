/*
 * A row of up to five text labels, inflated from a layout into this LinearLayout. setLabel hides
 * all five slots, then fills them in list order, showing each filled slot and giving it the
 * primary or second background according to mIsPrimary. setIsPrimary only affects the next
 * setLabel call, so it must come first to restyle labels that are already shown.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

import java.util.List;

public class LabelView extends LinearLayout {


    /**
     * Keeps the last non-null list passed to setLabel; the list is read only during that call.
     */
    private List<String> mLabels;
    private TextView mLabel0;
    private TextView mLabel1;
    private TextView mLabel2;
    private TextView mLabel3;
    private TextView mLabel4;
    /**
     * Picks the background for labels filled by setLabel; the default is the primary style.
     */
    private boolean  mIsPrimary = true;

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children here, so the label ids
        // are found in this view.
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_label, this);

        mLabel0 = (TextView) parentView.findViewById(R.id.label0);
        mLabel1 = (TextView) parentView.findViewById(R.id.label1);
        mLabel2 = (TextView) parentView.findViewById(R.id.label2);
        mLabel3 = (TextView) parentView.findViewById(R.id.label3);
        mLabel4 = (TextView) parentView.findViewById(R.id.label4);
    }

    /**
     * A null list leaves the current labels untouched. Entries past the fifth are skipped. Slots
     * beyond a shorter new list are hidden.
     */
    public void setLabel(List<String> labels) {
        if(labels != null) {
            mLabels = labels;
            // Hidden slots keep their old text and background; only their visibility changes.
            mLabel0.setVisibility(View.GONE);
            mLabel1.setVisibility(View.GONE);
            mLabel2.setVisibility(View.GONE);
            mLabel3.setVisibility(View.GONE);
            mLabel4.setVisibility(View.GONE);

            // i is the entry's position in the list and picks the slot, so entry 0 goes to label0
            // and entry 4 to label4; an empty string still makes its slot visible.
            int i = 0;
            for(String label : mLabels) {
                switch(i) {
                    case 0:
                        mLabel0.setText(label);
                        mLabel0.setVisibility(View.VISIBLE);
                    // The background is set each time a slot is filled, so calling
                    // setIsPrimary(false) and then setLabel restyles every shown label.
                    if(mIsPrimary)
                        mLabel0.setBackgroundResource(R.drawable.bg_label_primary);
                    else
                        mLabel0.setBackgroundResource(R.drawable.bg_label_second);
                    break;
                    case 1:
                        mLabel1.setText(label);
                        mLabel1.setVisibility(View.VISIBLE);
                        if(mIsPrimary)
                            mLabel1.setBackgroundResource(R.drawable.bg_label_primary);
                        else
                            mLabel1.setBackgroundResource(R.drawable.bg_label_second);
                    break;
                    case 2:
                        mLabel2.setText(label);
                        mLabel2.setVisibility(View.VISIBLE);
                        if(mIsPrimary)
                            mLabel2.setBackgroundResource(R.drawable.bg_label_primary);
                        else
                            mLabel2.setBackgroundResource(R.drawable.bg_label_second);
                    break;
                    case 3:
                        mLabel3.setText(label);
                        mLabel3.setVisibility(View.VISIBLE);
                        if(mIsPrimary)
                            mLabel3.setBackgroundResource(R.drawable.bg_label_primary);
                        else
                            mLabel3.setBackgroundResource(R.drawable.bg_label_second);
                    break;
                    case 4:
                        mLabel4.setText(label);
                        mLabel4.setVisibility(View.VISIBLE);
                        if(mIsPrimary)
                            mLabel4.setBackgroundResource(R.drawable.bg_label_primary);
                        else
                            mLabel4.setBackgroundResource(R.drawable.bg_label_second);
                        break;
                    default:
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Does not restyle labels already on screen; the new style applies from the next setLabel.
     */
    public void setIsPrimary(boolean primary) {
        mIsPrimary = primary;
    }
}
