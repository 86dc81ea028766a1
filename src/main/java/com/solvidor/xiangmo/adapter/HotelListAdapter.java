/*
 * Shows TrainTicket items as hotel rows in a RecyclerView built on the project's BaseAdapter.
 * Every normal item gets view type 2, which this class inflates and binds, and the base class
 * creates any other type. A row is marked selected when its train number equals the keyword set
 * from outside. Taps on the row or on its select button go to HotelItemListener with the adapter
 * position and the item.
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
import com.solvidor.xiangmo.model.item.TrainTicket;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class HotelListAdapter extends BaseAdapter<TrainTicket> {
	private HotelItemListener listener;
	private Context context;
	/**
	 * Compared with each ticket's train number to choose the select icon. It must stay non-null,
	 * since equals is called on it.
	 */
	private String keyword = "";

	public HotelListAdapter(Context context) {
		this.context = context;
	}

	public void setListener(HotelItemListener listener) {
		this.listener = listener;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public int getNormalItemViewType(int position) {
		// Every normal item uses type 2, which onCreateViewHolder and onBindViewHolder treat as a
		// hotel row.
		return 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder;
		if (2 == viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.listitem_sch_hotel, parent, false);
			holder = new HotelHolder(view);
		} else {
			// Types other than 2 come from the base class.
			holder = super.onCreateViewHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			int position) {
		// Only hotel rows are filled here. super.onBindViewHolder then runs for every row,
		// whatever its type.
		if (2 == getItemViewType(position)) {
			final TrainTicket item = getObject(position);
			HotelHolder hotelHolder = (HotelHolder) viewHolder;
			// Row fields come from these getters as they stand; for example, the image URL is read
			// from getNote.
			hotelHolder.image.setImageUrl(item.getNote());
			hotelHolder.title.setText(item.getSeatClass());
			hotelHolder.price.setText(item.getMileageLabel());
			hotelHolder.unit.setText(item.getMileageFormatted());
			hotelHolder.tips.setText(item.getFormattedRating());
			// A matching train number shows the remove icon, and any other shows the add icon. The
			// default empty keyword matches only an empty train number.
			if (keyword.equals(item.getTrainNumber())) {
				hotelHolder.select.setImageResource(R.drawable.search_del_btn);
			} else {
				hotelHolder.select.setImageResource(R.drawable.search_add_btn);
			}
		}
		super.onBindViewHolder(viewHolder, position);
	}

	class HotelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private View rootView;
		private RemoteImageView image;
		private TextView title;
		private TextView price;
		private TextView unit;
		private TextView tips;
		private ImageView select;

		public HotelHolder(View itemView) {
			super(itemView);
			rootView = itemView.findViewById(R.id.root_view);
			image = (RemoteImageView) itemView.findViewById(R.id.image);
			title = (TextView) itemView.findViewById(R.id.title);
			price = (TextView) itemView.findViewById(R.id.price);
			unit = (TextView) itemView.findViewById(R.id.unit);
			tips = (TextView) itemView.findViewById(R.id.tips);
			select = (ImageView) itemView.findViewById(R.id.select);
			// The whole row and the select button both report through the same onClick.
			rootView.setOnClickListener(this);
			select.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				int position = getAdapterPosition();
				// getAdapterPosition returns NO_POSITION while the holder is being removed or
				// before layout, and getObject would then be given -1.
				if (position == RecyclerView.NO_POSITION) return;
				// The select button's id decides the callback: a tap on it calls onSelectClick,
				// and a tap anywhere else on the row calls onItemClick.
				if (view.getId() == R.id.select) {
					listener.onSelectClick(position, getObject(position));
				} else {
					listener.onItemClick(position, getObject(position));
				}
			}
		}
	}

	public interface HotelItemListener {
		public void onItemClick(int position, TrainTicket item);

		public void onSelectClick(int position, TrainTicket item);
	}
}
