package com.solvidor.xiangmo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Serializable;

/**
 * The in-app broadcast that tells open screens a comment was posted.
 */
public class ReceiverUtils {
    public static final String ACTION_COMMENT_ADDED = "com.solvidor.xiangmo.COMMENT_ADDED";
    public static final String EXTRA_TOPIC_ID = "topicId";
    public static final String EXTRA_COMMENT = "comment";

    /**
     * Registers the receiver for posted comments and returns it, for unregisterReceiver.
     */
    public static BroadcastReceiver register(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(ACTION_COMMENT_ADDED));
        return receiver;
    }

    public static void sendCommentAdded(Context context, String topicId, Serializable comment) {
        Intent intent = new Intent(ACTION_COMMENT_ADDED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_COMMENT, comment);
        context.sendBroadcast(intent);
    }
}
