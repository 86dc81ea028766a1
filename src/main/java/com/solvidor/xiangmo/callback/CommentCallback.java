package com.solvidor.xiangmo.callback;

/**
 * A tap on a comment's author.
 */
public interface CommentCallback {
    void onUserClick(String userId);
}
