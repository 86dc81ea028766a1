package com.solvidor.xiangmo.adapter.recycler;

import android.content.Context;

import com.solvidor.xiangmo.listener.CommentActionListener;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;

/**
 * The current comment rows (adapter.feed.CommentAdapter) with the other version's listeners: a tap
 * on the user is an avatar click, on the text a row click, a long press the "more" action.
 */
public class CommentAdapter extends com.solvidor.xiangmo.adapter.feed.CommentAdapter {
    private CommentActionListener actionListener;
    private ItemClickListener itemClickListener;

    public CommentAdapter(Context context) {
        super(context);
        super.setListener(new CommentListener() {
            @Override
            public void onUserClick(int position, Comment comment) {
                if (actionListener != null) actionListener.onAvatarClick(comment);
            }

            @Override
            public void onContentClick(int position, Comment comment) {
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }

            @Override
            public void onLikeClick(int position, Comment comment) {
                if (actionListener != null) actionListener.onLikeClick(comment);
            }

            @Override
            public void onItemLongClick(int position, Comment comment) {
                if (actionListener != null) actionListener.onMoreClick(comment);
            }
        });
    }

    public void setListener(CommentActionListener listener) {
        actionListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public Comment getItem(int position) {
        return getObject(position);
    }
}
