/*
 * Reuses the feed CommentAdapter's rows and bridges its CommentListener callbacks to a
 * CommentActionListener and an ItemClickListener set here. A null entry in the item list marks the
 * post's place and gets its own view type, built as an empty View. Both listeners are read when an
 * event fires, so they can be set after construction or left null.
 */
package com.solvidor.xiangmo.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvidor.xiangmo.listener.CommentActionListener;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;

import java.util.List;

/**
 * The current comment rows (adapter.feed.CommentAdapter) with the other version's listeners: a tap
 * on the user is an avatar click, on the text a row click, a long press the "more" action.
 */
public class CommentAdapter extends com.solvidor.xiangmo.adapter.feed.CommentAdapter {
    private CommentActionListener actionListener;
    private ItemClickListener itemClickListener;
    private static final int VIEW_TYPE_POST = CUSTOM + 1;
    private Post post;

    public CommentAdapter(Context context) {
        super(context);
        // The bridge is installed once. setListener below takes a different type, so it overloads
        // rather than replaces this listener and only stores the action target.
        super.setListener(new CommentListener() {
            @Override
            public void onUserClick(int position, Comment comment) {
                if (actionListener != null) actionListener.onAvatarClick(comment);
            }

            @Override
            public void onContentClick(int position, Comment comment) {
                // A text tap reports the row position, not the comment.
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

    /** The post the comments are on; its row is the null item at the top of the list. */
    public void setPost(Post post) {
        this.post = post;
    }

    public List<Comment> getData() {
        return getItems();
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Null items are the post slot; every other row keeps the parent's type.
        return getObject(position) == null ? VIEW_TYPE_POST : super.getNormalItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_POST) {
            // The post row is a bare View with no content of its own.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
