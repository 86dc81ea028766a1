/*
 * Binds collected articles into listitem_user_article rows on top of the recycler BaseAdapter,
 * which keeps the item list and handles view types other than the one given here. The caller picks
 * the view type id for article rows. onCreateViewHolder and onBindViewHolder both key on that id:
 * they build and fill an ItemHolder only for it and pass every other case to the base class. Row
 * taps reach the ItemClickListener as adapter positions, which getItem maps back to a
 * CollectionItem.
 */
package com.solvidor.xiangmo.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.CollectionItem;
import com.solvidor.xiangmo.util.NumberFormatter;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;

/**
 * Collected articles in the rows of the user article lists (listitem_user_article): cover, title
 * and the read, comment and collect counts.
 */
public class CollectedArticleAdapter extends BaseAdapter<CollectionItem> {
    /**
     * View type id for article rows. onCreateViewHolder checks it before the base class, so if it
     * equals one of the base adapter's own types, those rows would be built as ItemHolder too.
     */
    private final int viewType;
    private final Context context;
    private ItemClickListener listener;

    public CollectedArticleAdapter(int viewType, Context context) {
        this.viewType = viewType;
        this.context = context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public CollectionItem getItem(int position) {
        return getObject(position);
    }

    @Override
    public int getNormalItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.listitem_user_article, parent, false));
        }
        return super.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast below. Each count goes through NumberFormatter before its
        // suffix is added, and the collect slot is filled from the article's share count.
        if (getItemViewType(position) == viewType) {
            ItemHolder itemHolder = (ItemHolder) holder;
            Article article = getObject(position).getArticle();
            itemHolder.imageView.setImageUrl(article.getThumbUrl());
            itemHolder.titleView.setText(article.getTitle());
            itemHolder.readCountView.setText(String.format("%s阅读", NumberFormatter.formatCount(article.getReadCount())));
            itemHolder.commentCountView.setText(String.format("%s评论", NumberFormatter.formatCount(article.getCommentCount())));
            itemHolder.collectCountView.setText(String.format("%s收藏", NumberFormatter.formatCount(article.getShareCount())));
        }
        super.onBindViewHolder(holder, position);
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RemoteImageView imageView;
        private final TextView titleView;
        private final TextView readCountView, commentCountView, collectCountView;

        ItemHolder(View itemView) {
            super(itemView);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            readCountView = (TextView) itemView.findViewById(R.id.readcnt);
            commentCountView = (TextView) itemView.findViewById(R.id.commentcnt);
            collectCountView = (TextView) itemView.findViewById(R.id.collectcnt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is dropped if no listener is set. It is also dropped while getAdapterPosition
            // returns NO_POSITION, as it does for a removed row or one awaiting a layout pass, or
            // when the position is at or past the end of getItems, where no CollectionItem exists.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < getItems().size()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
