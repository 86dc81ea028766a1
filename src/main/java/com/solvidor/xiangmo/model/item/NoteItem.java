/*
 * Trip item of type TYPE_NOTE that holds a date text and a note text. setDateText formats the date
 * once through TimeFormatUtil.formatTime, and getFormattedDateText returns that stored result,
 * which is null until the setter runs.
 */
package com.solvidor.xiangmo.model.item;

import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.io.Serializable;

/**
 * 笔记模型
 */
public class NoteItem extends TripItem implements Serializable {
    private String dateText;
    private String text;
    private String formattedDateText;

    public NoteItem() {
        super();
    }

    @Override
    public int getType() {
        return TYPE_NOTE;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;

        // 预计算格式化日期
        this.formattedDateText = TimeFormatUtil.formatTime(this.dateText);
    }

    public String getDateText() {
        return dateText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
    public String getFormattedDateText() {
        return formattedDateText;
    }
}
