/*
 * Handles only the keyboard's search action. It stores the trimmed text as the activity's keyword,
 * hides the keyboard and calls search().
 */
package com.solvidor.xiangmo.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solvidor.xiangmo.gender.InputMethodHelper;

/**
 * The keyboard's search key searches ArticleSearchActivity's text, if any, and hides the keyboard.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ArticleSearchActivity activity;

    SearchEditorActionListener(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so their default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String text = activity.searchEdit.getText().toString().trim();
        // Blank or whitespace-only text still consumes the action but starts no search; the
        // keyword is set before search() runs.
        if (!text.isEmpty()) {
            activity.keyword = text;
            new InputMethodHelper().hideKeyboard(activity.searchEdit);
            activity.search();
        }
        return true;
    }
}
