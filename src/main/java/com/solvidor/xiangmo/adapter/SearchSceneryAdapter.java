/*
 * Shows AirRoute search results on the shared recycler BaseAdapter and marks each row whose flight
 * number equals the current keyword. Normal rows all report view type 2. For that type
 * onCreateViewHolder builds a SceneryViewHolder and onBindViewHolder fills its image, texts and
 * select icon, and any other type goes to the superclass. After filling, the superclass bind runs
 * for every position. A tap on the select button goes to onSelectClick, and a tap elsewhere on the
 * row goes to onItemClick.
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
import com.solvidor.xiangmo.model.item.AirRoute;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class SearchSceneryAdapter extends BaseAdapter<AirRoute> {
    /**
     * Empty by default so the equals call during binding is never made on null. Until a keyword is
     * set, only an item whose flight number is itself an empty string would match.
     */
    private String keyword = "";
    private SceneryClickListener listener;
    private Context context;

    public interface SceneryClickListener {
        void onItemClick(int position, AirRoute item);

        void onSelectClick(int position, AirRoute item);
    }

    public SearchSceneryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SceneryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only for rows bound after the call, because no refresh is requested.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // The value 2 is the type that onCreateViewHolder and onBindViewHolder test for, so the
        // three places must agree.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sch_scenery, parent, false);
            return new SceneryViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (2 == getItemViewType(position)) {
            AirRoute item = getObject(position);
            SceneryViewHolder viewHolder = (SceneryViewHolder) holder;
            viewHolder.image.setImageUrl(item.getNote());
            viewHolder.title.setText(item.getSeatClass());
            viewHolder.price.setText(item.getMileageLabel());
            viewHolder.unit.setText(item.getMileageFormatted());
            viewHolder.tips.setText(item.getFormattedRating());

            // Example: with keyword "X1", an item whose flight number is "X1" gets the delete icon
            // and others get the add icon. Setting the icon in both branches clears whatever a
            // recycled holder showed before.
            if (keyword.equals(item.getFlightNumber())) {
                viewHolder.select.setImageResource(R.drawable.search_del_btn);
            } else {
                viewHolder.select.setImageResource(R.drawable.search_add_btn);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    class SceneryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private RemoteImageView image;
        private TextView title;
        private TextView price;
        private TextView unit;
        private TextView tips;
        private ImageView select;

        public SceneryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            image = (RemoteImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            unit = (TextView) itemView.findViewById(R.id.unit);
            tips = (TextView) itemView.findViewById(R.id.tips);
            select = (ImageView) itemView.findViewById(R.id.select);
            rootView.setOnClickListener(this);
            select.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // NO_POSITION means the row is leaving the list or has not been laid out yet, so
                // no item lookup is attempted.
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
