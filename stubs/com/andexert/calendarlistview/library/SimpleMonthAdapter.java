/*
 * Lays out and paints every month in code with fixed sizes and colours; the library's adapter also
 * takes the DayPickerView's XML attributes (a TypedArray) in its constructor and styles the months
 * from them, while this one takes only the controller.
 */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for calendarlistview's SimpleMonthAdapter (not served): one month per row, drawn as
 * a grid of days. A tap on a day reports it; the first tap starts a range, the second ends it and
 * reports the range, and the next tap starts a new one. The range's ends are marked, and the
 * days between them shaded.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A day; month counts from 0, as in Calendar. */
    public static class CalendarDay {
        final int year;
        final int month;
        final int day;

        /**
         * Package-private here, so only this package can make a day; the library's CalendarDay has
         * public constructors, among them ones from a Calendar and from a time in milliseconds.
         */
        CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        int key() {
            return (year * 12 + month) * 32 + day;
        }

        @Override
        public String toString() {
            return String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
        }
    }

    /** The two ends of a range, in the order they were tapped. */
    public static class SelectedDays<K> {
        /**
         * The ends are set only by this adapter: the class has getters and no setters, unlike the
         * library's SelectedDays, which offers setFirst and setLast.
         */
        K first;
        K last;

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }
    }

    private final DatePickerController controller;
    private final int firstYear;
    private final int firstMonth;
    private final SelectedDays<CalendarDay> selected = new SelectedDays<CalendarDay>();

    public SimpleMonthAdapter(DatePickerController controller) {
        this.controller = controller;
        Calendar now = Calendar.getInstance();
        firstYear = now.get(Calendar.YEAR);
        firstMonth = now.get(Calendar.MONTH);
    }

    @Override
    public int getItemCount() {
        return Math.max(0, (controller.getMaxYear() - firstYear + 1) * 12 - firstMonth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new MonthView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int month = firstMonth + position;
        ((MonthView) holder.itemView).setMonth(firstYear + month / 12, month % 12);
    }

    void onDayTapped(CalendarDay day) {
        controller.onDayOfMonthSelected(day.year, day.month, day.day);
        if (selected.first == null || selected.last != null) {
            selected.first = day;
            selected.last = null;
        } else {
            selected.last = day;
            controller.onDateRangeSelected(selected);
        }
        notifyDataSetChanged();
    }

    private class MonthView extends View {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float rowHeight;
        private final String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        private int year;
        private int month;
        private int offset;
        private int days;

        MonthView(Context context) {
            super(context);
            float density = getResources().getDisplayMetrics().density;
            rowHeight = 40 * density;
            text.setTextSize(14 * density);
            text.setTextAlign(Paint.Align.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (rowHeight * 8)));
        }

        void setMonth(int year, int month) {
            this.year = year;
            this.month = month;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            invalidate();
        }

        private float baseline(int row) {
            return rowHeight * row + rowHeight / 2 - (text.descent() + text.ascent()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = getWidth() / 7f;
            text.setColor(Color.DKGRAY);
            text.setFakeBoldText(true);
            canvas.drawText(String.format(Locale.US, "%d-%02d", year, month + 1), getWidth() / 2f, baseline(0), text);
            text.setFakeBoldText(false);
            text.setColor(Color.GRAY);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(weekdays[Calendar.SUNDAY + i], cell * i + cell / 2, baseline(1), text);
            }
            int first = selected.first == null ? -1 : selected.first.key();
            int last = selected.last == null ? first : selected.last.key();
            int from = Math.min(first, last);
            int to = Math.max(first, last);
            for (int d = 1; d <= days; d++) {
                int index = offset + d - 1;
                int row = 2 + index / 7;
                float cx = cell * (index % 7) + cell / 2;
                float cy = rowHeight * row + rowHeight / 2;
                int key = new CalendarDay(year, month, d).key();
                text.setColor(Color.BLACK);
                if (key == first || key == last) {
                    fill.setColor(0xFF1E88E5);
                    canvas.drawCircle(cx, cy, rowHeight * 0.45f, fill);
                    text.setColor(Color.WHITE);
                } else if (key > from && key < to) {
                    fill.setColor(0xFFBBDEFB);
                    canvas.drawRect(cx - cell / 2, cy - rowHeight * 0.45f, cx + cell / 2, cy + rowHeight * 0.45f, fill);
                }
                canvas.drawText(String.valueOf(d), cx, baseline(row), text);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int row = (int) (event.getY() / rowHeight) - 2;
                int column = (int) (event.getX() / (getWidth() / 7f));
                int day = row * 7 + column - offset + 1;
                if (row >= 0 && column >= 0 && column < 7 && day >= 1 && day <= days) {
                    onDayTapped(new CalendarDay(year, month, day));
                }
            }
            return true;
        }
    }
}
