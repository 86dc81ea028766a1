/*
 * Empties the search field; the stored keyword and the results shown are left unchanged.
 */
package com.solvidor.xiangmo.ui.activity;

import android.view.View;

/**
 * Clears ArticleSearchActivity's search text.
 */
class SearchClearListener implements View.OnClickListener {
    private final ArticleSearchActivity activity;

    SearchClearListener(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
