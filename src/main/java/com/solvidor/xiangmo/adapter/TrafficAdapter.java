/*
 * Shows FlightTicket items as flight rows in a RecyclerView built on the project's BaseAdapter.
 * Rows of type 2 are created and bound here, and the base class creates any other type. A row
 * shows the remove icon only when its airline equals the keyword and the current tab is the flight
 * tab. Both values are set from outside and read at bind time, so a change only shows on rows
 * bound afterwards. Taps on the row or on its select button reach TrafficItemListener with the
 * adapter position and the item.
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
import com.solvidor.xiangmo.model.item.FlightTicket;
import com.solvidor.xiangmo.ui.fragment.RoutePlanTrafficFragment;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class TrafficAdapter extends BaseAdapter<FlightTicket> {
	private TrafficItemListener listener;
	/**
	 * Compared with each ticket's airline. It must stay non-null, since equals is called on it.
	 */
	private String keyword = "";
	/**
	 * Defaults to the flight tab, so a matching airline is marked as soon as a keyword is set.
	 */
	private int currentTab = RoutePlanTrafficFragment.TAB_FLIGHT;
	private Context context;

	public TrafficAdapter(Context context) {
		this.context = context;
	}

	public void setListener(TrafficItemListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setCurrentTab(int tab) {
		this.currentTab = tab;
	}
	
	@Override
	public int getNormalItemViewType(int position) {
		// Every normal item is a flight row of type 2.
		return 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		if (2 == viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listitem_sch_flight, parent, false);
			holder = new FlightHolder(view);
		} else {
			// Other types are created by the base class.
			holder = super.onCreateViewHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		// Flight rows are filled here, and then super.onBindViewHolder runs for every row.
		if (2 == getItemViewType(position)) {
			final FlightTicket item = getObject(position);
			FlightHolder flightHolder = (FlightHolder) viewHolder;
			// Text views are filled from these getters as they stand; for example, srcStation
			// shows getTimeRange and number shows getArrivalAirport.
			flightHolder.srcStation.setText(item.getTimeRange());
			flightHolder.srcTime.setText(item.getFormattedDepartureDate());
			flightHolder.dstStation.setText(item.getTerminalAndGate());
			flightHolder.dstTime.setText(item.getFormattedArrivalDate());
			flightHolder.number.setText(item.getArrivalAirport());
			flightHolder.price.setText(item.getMileageLabel());
			flightHolder.unit.setText(item.getMileageFormatted());
			// Both tests must hold. With a matching airline but another tab set through
			// setCurrentTab, the row still shows the add icon.
			if (keyword.equals(item.getAirline()) && currentTab==RoutePlanTrafficFragment.TAB_FLIGHT) {
				flightHolder.select.setImageResource(R.drawable.search_del_btn);
			} else {
				flightHolder.select.setImageResource(R.drawable.search_add_btn);
			}
		}
		super.onBindViewHolder(viewHolder, position);
	}

	class FlightHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private View rootView;
		private TextView srcStation;
		private TextView srcTime;
		private TextView dstStation;
		private TextView dstTime;
		private TextView number;
		private TextView price;
		private TextView unit;
		private ImageView select;

		public FlightHolder(View itemView) {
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
			// The row and the select button share one onClick.
			rootView.setOnClickListener(this);
			select.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				int position = getAdapterPosition();
				// Skips taps while the holder has no adapter position, so getObject is never given
				// -1.
				if (position == RecyclerView.NO_POSITION) return;
				// A tap on the select button goes to onSelectClick, and any other tap on the row
				// goes to onItemClick.
				if (view.getId() == R.id.select) {
					listener.onSelectClick(position, getObject(position));
				} else {
					listener.onItemClick(position, getObject(position));
				}
			}
		}
	}

	/**
	 * Receives both kinds of tap, with the adapter position at tap time and the item found there.
	 */
	public interface TrafficItemListener {
		public void onItemClick(int position, FlightTicket item);

		public void onSelectClick(int position, FlightTicket item);
	}
}
