/*
 * On each broadcast it takes the topic id extra and adds one to the comment count of every search
 * result with that id, then redraws the list.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvidor.xiangmo.broadcast.ReceiverUtils;
import com.solvidor.xiangmo.model.SearchResultModel;

/**
 * A comment posted elsewhere raises the comment count of that article in the search results.
 */
class SearchReceiverCallback extends BroadcastReceiver {
    private final ArticleSearchActivity activity;

    SearchReceiverCallback(ArticleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String articleId = intent.getStringExtra(ReceiverUtils.EXTRA_TOPIC_ID);
        for (SearchResultModel item : activity.adapter.getItems()) {
            // Results with a null id are skipped, and a missing extra matches nothing. Duplicate
            // entries for the same id are each raised by one.
            if (item.getId() != null && item.getId().equals(articleId)) {
                item.setCommentCount(item.getCommentCount() + 1);
            }
        }
        // The list is redrawn even when no result matched.
        activity.adapter.notifyDataSetChanged();
    }
}
