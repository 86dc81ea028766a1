/*
 * Base for itinerary entries. Each subclass reports a type constant, while the base keeps a day
 * number with its label, a date with its yy-MM-dd text and a selected flag, plus text and price
 * getters that default to empty or zero.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * 行程抽象为项目
 */
public abstract class TripItem implements Serializable {
    // 类型常量
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_LODGING = 1;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_MEAL = 3;
    public static final int TYPE_EXTRA = 4;

    /**
     * Starts at 1, but dayLabel stays null until setDay or setDayFromDates runs.
     */
    private int day = 1;
    private String dayLabel;
    private Date date;
    private String formattedDate;

    /**
     * Protected so that subclasses can set it directly, as RoutePlanItem does.
     */
    protected boolean selected = false;

    public TripItem() {
    }

    public abstract int getType();// 类型

    /**
     * Day 3 gives the label "Day-3"; the label is rebuilt on every call.
     */
    public void setDay(int day) {
        this.day = day;
        this.dayLabel = "Day-" + this.day;
    }

    /**
     * The day is the TimeFormatUtil.daysBetween result plus one, so a difference of 2 gives day 3;
     * on ParseException both day and dayLabel keep their previous values.
     */
    public void setDayFromDates(Date startDate, Date endDate) {
        try {
            this.day = TimeFormatUtil.daysBetween(startDate, endDate) + 1;
            this.dayLabel = "Day-" + this.day;
        } catch (ParseException e) {
            // 日期无法解析时保持原值
        }
    }

    public int getDay() {
        return day;
    }

    public void setDate(Date date) {
        this.date = date;

        // 预计算格式化日期
        this.formattedDate = TimeFormatUtil.format(this.date, "yy-MM-dd");
    }

    /**
     * Parses fourteen-digit year-to-second text and stores the date plus its yy-MM-dd form, as
     * setDate does.
     */
    public void setDateFromText(String dateText) {
        this.date = TimeFormatUtil.parse(dateText, "yyyyMMddHHmmss");
        this.formattedDate = TimeFormatUtil.format(this.date, "yy-MM-dd");
    }

    public Date getDate() {
        return date;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public double getPrice() {
        return 0.0;
    }

    public String getSubtitle() {
        return "";
    }

    public String getDetail() {
        return "";
    }

    public String getDescription() {
        return "";
    }


    public String getFooter() {
        return "";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
