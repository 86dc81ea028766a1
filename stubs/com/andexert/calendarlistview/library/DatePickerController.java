package com.andexert.calendarlistview.library;

/**
 * Stand-in for calendarlistview's controller (not served): the last year that
 * {@link DayPickerView} offers, and the callbacks for a tapped day and a chosen range.
 */
public interface DatePickerController {
    int getMaxYear();

    /** A day was tapped; month counts from 0, as in Calendar. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** A second day was tapped after a first one. */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
