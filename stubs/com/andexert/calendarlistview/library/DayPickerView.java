package com.andexert.calendarlistview.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for calendarlistview's DayPickerView (not served): a vertical list of months, from
 * the current one to December of the controller's last year, on which two taps choose a range
 * of days (see {@link SimpleMonthAdapter}).
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(controller));
    }
}
