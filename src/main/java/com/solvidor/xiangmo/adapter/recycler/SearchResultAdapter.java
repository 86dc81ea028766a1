/*
 * Shows SearchResultModel entries as listitem_user_article rows on the recycler BaseAdapter, which
 * holds the list and handles view types other than VIEW_TYPE_RESULT. Every data row reports
 * VIEW_TYPE_RESULT, so onCreateViewHolder builds a ResultHolder for it. onBindViewHolder fills
 * that holder before the base class runs. Taps go to the ItemClickListener as adapter positions,
 * which getItem turns back into a SearchResultModel.
 */
package com.solvidor.xiangmo.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.SearchResultModel;
import com.solvidor.xiangmo.util.NumberFormatter;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;
import com.solvidor.xiangmo.widget.recyclerview.ItemClickListener;

/**
 * Search results in the rows of the user article lists (listitem_user_article): cover, title and
 * the comment, like and collect counts.
 */
public class SearchResultAdapter extends BaseAdapter<SearchResultModel> {
    /**
     * Equal to the base class's CUSTOM constant; onCreateViewHolder tests for it before falling
     * back to the base class.
     */
    private static final int VIEW_TYPE_RESULT = CUSTOM;
    private final Context context;
    private ItemClickListener listener;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SearchResultModel getItem(int position) {
        return getObject(position);
    }

    @Override
    public int getNormalItemViewType(int position) {
        return VIEW_TYPE_RESULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_RESULT) {
            return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.listitem_user_article, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast. The cover URL goes to the image view, and all three
        // counts are formatted by NumberFormatter before the suffix is added.
        if (getItemViewType(position) == VIEW_TYPE_RESULT) {
            ResultHolder resultHolder = (ResultHolder) holder;
            SearchResultModel item = getObject(position);
            resultHolder.imageView.setImageUrl(item.getCoverUrl());
            resultHolder.titleView.setText(item.getTitle());
            // The layout's readcnt, commentcnt and collectcnt slots carry the comment, like and
            // collect counts here, in that order.
            resultHolder.firstCountView.setText(String.format("%s评论", NumberFormatter.formatCount(item.getCommentCount())));
            resultHolder.secondCountView.setText(String.format("%s赞", NumberFormatter.formatCount(item.getPraiseCount())));
            resultHolder.thirdCountView.setText(String.format("%s收藏", NumberFormatter.formatCount(item.getCollectCount())));
        }
        super.onBindViewHolder(holder, position);
    }

    private class ResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final RemoteImageView imageView;
        private final TextView titleView;
        private final TextView firstCountView, secondCountView, thirdCountView;

        ResultHolder(View itemView) {
            super(itemView);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            firstCountView = (TextView) itemView.findViewById(R.id.readcnt);
            secondCountView = (TextView) itemView.findViewById(R.id.commentcnt);
            thirdCountView = (TextView) itemView.findViewById(R.id.collectcnt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Drops taps when there is no listener, when the position is NO_POSITION (a removed
            // row or one pending a layout pass), or when it lies past the end of getItems, where
            // no SearchResultModel exists.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < getItems().size()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
