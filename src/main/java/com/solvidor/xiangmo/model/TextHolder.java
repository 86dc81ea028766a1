package com.solvidor.xiangmo.model;

import java.io.Serializable;

/**
 * One line of text, such as a hot search key; kept in the preferences as a serialised object.
 */
public class TextHolder implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
