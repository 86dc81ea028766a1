/*
 * Shows topics from BaseAdapter's item list, with title rows in place of the items at positions
 * registered through addHeader or addSectionHeader. onBindViewHolder fills header rows from the
 * registered titles and topic rows with title and brief, and leaves any other view type to
 * BaseAdapter. Row taps reach the ItemClickListener with the adapter position, so header positions
 * are reported too.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.model.Topic;

import java.util.HashMap;
import java.util.Map;

/**
 * Topic rows (title and brief) with header rows at given positions; a header's position holds a
 * null item in the list.
 */
public class HeaderAdapter extends BaseAdapter<Topic> {
    /**
     * Both types are offset from BaseAdapter's CUSTOM value; other view types go to
     * super.onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TOPIC = CUSTOM;
    private static final int VIEW_TYPE_HEADER = CUSTOM + 1;
    /**
     * Keys are adapter positions, so a header does not move when items are inserted or removed
     * before it; addHeader and addSectionHeader both write here, and a second title at the same
     * position replaces the first.
     */
    private final Map<Integer, String> headers = new HashMap<>();
    private ItemClickListener listener;

    public void addHeader(int position, String title) {
        headers.put(position, title);
    }

    public void addSectionHeader(int position, String title) {
        headers.put(position, title);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public Topic getItem(int position) {
        return getObject(position);
    }

    @Override
    public int getNormalItemViewType(int position) {
        // A position is a header exactly when a title was registered for it; the item there is not
        // read.
        return headers.containsKey(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TOPIC || viewType == VIEW_TYPE_HEADER) {
            // Topics use the two-line platform layout for title and brief, headers the one-line
            // layout, which has no text2, so briefView is null in header holders.
            int layout = viewType == VIEW_TYPE_TOPIC ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER) {
            ((RowHolder) holder).titleView.setText(headers.get(position));
        } else if (type == VIEW_TYPE_TOPIC) {
            // Every position without a header must hold a Topic here, since a null item would
            // throw on getTitle.
            Topic topic = getObject(position);
            ((RowHolder) holder).titleView.setText(topic.getTitle());
            ((RowHolder) holder).briefView.setText(topic.getBrief());
        }
        // Runs after the texts are set, for whatever binding BaseAdapter does itself.
        super.onBindViewHolder(holder, position);
    }

    private class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleView;
        private final TextView briefView;

        RowHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            briefView = (TextView) itemView.findViewById(android.R.id.text2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips taps on a row no longer in the adapter, where getAdapterPosition is
            // NO_POSITION, and taps at or beyond the item count.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < getItems().size()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
