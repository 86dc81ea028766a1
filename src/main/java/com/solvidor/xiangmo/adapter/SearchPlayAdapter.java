/*
 * Shows CoachTicket search results in rows built on the shared recycler BaseAdapter, and marks
 * each row whose operator equals the current keyword. Every normal row reports view type 2.
 * onCreateViewHolder answers that type with a PlayViewHolder and onBindViewHolder fills it, while
 * any other type is created by the superclass. The superclass bind runs after the row is filled,
 * for every position. Each holder sends taps on its select button to onSelectClick and taps
 * elsewhere on the row to onItemClick of the listener given through setListener.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.item.CoachTicket;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class SearchPlayAdapter extends BaseAdapter<CoachTicket> {
    /**
     * Starts as an empty string rather than null, so the equals call during binding always has a
     * receiver. An item whose operator is null never matches.
     */
    private String keyword = "";
    private PlayClickListener listener;
    private Context context;

    public interface PlayClickListener {
        void onItemClick(int position, CoachTicket item);

        void onSelectClick(int position, CoachTicket item);
    }

    public SearchPlayAdapter(Context context) {
        this.context = context;
    }

    public void setListener(PlayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only rows bound after this call, because no refresh is triggered here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // The constant 2 has to match the checks in onCreateViewHolder and onBindViewHolder, or
        // normal rows would fall through to the superclass.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sch_scenery, parent, false);
            return new PlayViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (2 == getItemViewType(position)) {
            CoachTicket item = getObject(position);
            PlayViewHolder viewHolder = (PlayViewHolder) holder;
            viewHolder.image.setImageUrl(item.getNote());
            viewHolder.title.setText(item.getSeatClass());
            viewHolder.price.setText(item.getMileageLabel());
            viewHolder.unit.setText(item.getMileageFormatted());
            viewHolder.playtime.setText(item.getFormattedDuration());

            viewHolder.tips.setText(item.getFormattedRating());

            // Example: with keyword "A", an item whose operator is "A" shows the delete icon and
            // every other item shows the add icon. Both branches set an image, so a recycled
            // holder never keeps the icon from its previous item.
            if (keyword.equals(item.getOperator())) {
                viewHolder.select.setImageResource(R.drawable.search_del_btn);
            } else {
                viewHolder.select.setImageResource(R.drawable.search_add_btn);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    class PlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private RemoteImageView image;
        private TextView title;
        private TextView price;
        private TextView unit;
        private TextView tips;
        private TextView playtime;
        private ImageView select;

        public PlayViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            image = (RemoteImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            unit = (TextView) itemView.findViewById(R.id.unit);
            playtime = (TextView) itemView.findViewById(R.id.playtime);

            tips = (TextView) itemView.findViewById(R.id.tips);
            select = (ImageView) itemView.findViewById(R.id.select);
            rootView.setOnClickListener(this);
            select.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // RecyclerView returns NO_POSITION while the row is being removed or is not yet
                // laid out, so the tap is dropped instead of looking up a missing item.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (v.getId() == R.id.select) {
                    listener.onSelectClick(position, getObject(position));
                } else {
                    listener.onItemClick(position, getObject(position));
                }
            }
        }
    }
}
