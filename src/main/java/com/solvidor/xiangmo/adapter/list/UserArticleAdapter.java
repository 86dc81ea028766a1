/*
 * Lists a user's articles after a leading non-item position, each row with thumbnail, title,
 * formatted read, comment and collect counts and a status area. Normal rows come from
 * oncreateNormalViewHolder; other holders and the final bind step belong to the base class.
 * Adapter position p maps to article p - 1. A tap checks that index against the list size before
 * calling the listener, while a long press passes the index straight on.
 */
package com.solvidor.xiangmo.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.util.NumberFormatter;
import com.solvidor.xiangmo.widget.ArticleStatusWrapper;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseRecyclerWithHeaderAdapter;

public class UserArticleAdapter extends BaseRecyclerWithHeaderAdapter<Article> {

    private UserArticleListener listener;

    public void setListener(UserArticleListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder oncreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_user_article, parent, false);
        return new UserArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fills the row only for a non-negative view type and a non-empty list; the superclass
        // bind runs in every case.
        if (getItemViewType(position) >= 0 && getItems().size() > 0) {
            UserArticleViewHolder viewHolder = (UserArticleViewHolder) holder;
            // Adapter position 1 gives the first article.
            Article article = getObject(position - 1);
            viewHolder.imageView.setImageUrl(article.getThumbUrl());
            viewHolder.titleView.setText(article.getTitle());
            // Read, comment and collect counts come from getReadCount, getCommentCount and
            // getShareCount, in that order. Each goes through formatCount before its suffix is
            // added.
            viewHolder.readCountView.setText(String.format("%s阅读", NumberFormatter.formatCount(article.getReadCount())));
            viewHolder.commentCountView.setText(String.format("%s评论", NumberFormatter.formatCount(article.getCommentCount())));
            viewHolder.collectCountView.setText(String.format("%s收藏", NumberFormatter.formatCount(article.getShareCount())));
            // The tips container, status text and article all go to ArticleStatusWrapper.show,
            // which sets them from the article.
            ArticleStatusWrapper.show(viewHolder.tipsView, viewHolder.statusView, article);
        }
        super.onBindViewHolder(holder, position);
    }

    private class UserArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View rootView;
        private RemoteImageView imageView;
        private TextView titleView;
        private LinearLayout tipsView;
        /**
         * Filled in the order read, comment, collect, each with its own Chinese suffix.
         */
        private TextView readCountView, commentCountView, collectCountView;
        private TextView statusView;

        public UserArticleViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            tipsView = (LinearLayout) itemView.findViewById(R.id.tips);
            readCountView = (TextView) itemView.findViewById(R.id.readcnt);
            commentCountView = (TextView) itemView.findViewById(R.id.commentcnt);
            collectCountView = (TextView) itemView.findViewById(R.id.collectcnt);
            statusView = (TextView) itemView.findViewById(R.id.status);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition() - 1;
                // With 3 articles, adapter position 4 gives index 3, which fails this test, so the
                // tap is dropped; indexes 0 to 2 pass.
                if (position < getItems().size())
                    listener.onItemClick(position, getObject(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean consumed = false;
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition() - 1;
                // Unlike a tap, the long press passes the index with no size check.
                listener.onItemLongClick(position, getObject(position));
                consumed = true;
            }
            return consumed;
        }
    }

    public interface UserArticleListener {
        void onItemClick(int position, Article data);

        void onItemLongClick(int position, Article data);
    }
}
