/*
 * Shows SubwayTicket search results on the shared recycler BaseAdapter, with departure and arrival
 * stations and times, a number and a price per row. Normal rows report view type 2, which
 * onCreateViewHolder answers with a TrainViewHolder and onBindViewHolder fills. Other types are
 * left to the superclass, whose bind also runs after every row. A row's select icon marks it only
 * when its line name equals the keyword and the mode field is the train tab. Taps on the select
 * button reach onSelectClick, and other taps on the row reach onItemClick of the listener.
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
import com.solvidor.xiangmo.model.item.SubwayTicket;
import com.solvidor.xiangmo.ui.fragment.RoutePlanTrafficFragment;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class SearchTrainAdapter extends BaseAdapter<SubwayTicket> {
    /**
     * Empty rather than null, so keyword.equals can always be called. An item with a null line
     * name never matches.
     */
    private String keyword = "";
    /**
     * Starts at the train tab constant, so the select icon can show delete before setMode is ever
     * called.
     */
    private int mode = RoutePlanTrafficFragment.TAB_TRAIN;
    private TrainClickListener listener;
    private Context context;

    public interface TrainClickListener {
        void onItemClick(int position, SubwayTicket item);

        void onSelectClick(int position, SubwayTicket item);
    }

    public SearchTrainAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TrainClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Any value other than RoutePlanTrafficFragment.TAB_TRAIN stops every row from showing the
     * delete icon. Only rows bound after the call see the change.
     */
    public void setMode(int type) {
        this.mode = type;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // The 2 returned here is the type onCreateViewHolder and onBindViewHolder test for, so all
        // three must agree.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sch_train, parent, false);
            return new TrainViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (2 == getItemViewType(position)) {
            SubwayTicket item = getObject(position);
            TrainViewHolder viewHolder = (TrainViewHolder) holder;
            viewHolder.srcStation.setText(item.getDepartureStation());
            viewHolder.srcTime.setText(item.getFormattedTravelDate());
            viewHolder.dstStation.setText(item.getTerminal());
            viewHolder.dstTime.setText(item.getFormattedArrivalDate());
            // The number view is filled from getOriginStation, while the source station view above
            // uses getDepartureStation.
            viewHolder.number.setText(item.getOriginStation());
            viewHolder.price.setText(item.getMileageLabel());
            viewHolder.unit.setText(item.getMileageFormatted());
            // Both conditions must hold. Example: keyword "G1" and an item whose line name is "G1"
            // show the delete icon in the train tab mode. The same item shows the add icon once
            // setMode has been given another value.
            if (keyword.equals(item.getLineName()) && mode == RoutePlanTrafficFragment.TAB_TRAIN) {
                viewHolder.select.setImageResource(R.drawable.search_del_btn);
            } else {
                viewHolder.select.setImageResource(R.drawable.search_add_btn);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    class TrainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private TextView srcStation;
        private TextView srcTime;
        private TextView dstStation;
        private TextView dstTime;
        private TextView number;
        private TextView price;
        private TextView unit;
        private ImageView select;

        public TrainViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            srcStation = (TextView) itemView.findViewById(R.id.src_station);
            srcTime = (TextView) itemView.findViewById(R.id.src_time);
            dstStation = (TextView) itemView.findViewById(R.id.dst_station);
            dstTime = (TextView) itemView.findViewById(R.id.dst_time);
            number = (TextView) itemView.findViewById(R.id.number);
            price = (TextView) itemView.findViewById(R.id.price);
            unit = (TextView) itemView.findViewById(R.id.unit);
            select = (ImageView) itemView.findViewById(R.id.select);
            rootView.setOnClickListener(this);
            select.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Returns NO_POSITION while the row is being removed or awaiting layout. The tap
                // is then ignored rather than fetching an item that is not there.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Only the select button has the select id. The root view's tap, and any other
                // view registered here, goes to onItemClick.
                if (v.getId() == R.id.select) {
                    listener.onSelectClick(position, getObject(position));
                } else {
                    listener.onItemClick(position, getObject(position));
                }
            }
        }
    }
}
