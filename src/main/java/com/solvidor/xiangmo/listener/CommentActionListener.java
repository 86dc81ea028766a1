/*
 * Callbacks for taps inside one comment row; each hands over that row's Comment, and onTagClick
 * also passes an int position.
 */
package com.solvidor.xiangmo.listener;

import com.solvidor.xiangmo.model.Comment;

/**
 * Taps inside a comment row.
 */
public interface CommentActionListener {
    void onAvatarClick(Comment comment);

    void onReplyClick(Comment comment);

    void onMoreClick(Comment comment);

    void onLikeClick(Comment comment);

    void onTagClick(Comment comment, int position);
}
