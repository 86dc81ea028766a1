/*
 * Renders a trip plan as a ListView of four row kinds: date headers, lodging entries, notes and
 * add buttons. getView reads each TripItem's type, casts the item to the class expected for that
 * type and hands it to a matching bind method. Each bind method inflates or reuses its own layout
 * through a holder stored in the view tag. Lodging rows embed a nested list of detail lines built
 * with RouteDetailAdapter. Clicks on a lodging row's arrow or detail area, and on an add row, all
 * go to one RoutePlanItemListener with the position and the item read from the current list.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.item.DateHeaderRow;
import com.solvidor.xiangmo.model.item.LodgingItem;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.NoteItem;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.util.ListViewUtils;

import java.util.List;

public class RoutePlanAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Optional; every click handler checks it for null before calling it.
	 */
	private RoutePlanItemListener listener;
	private List<TripItem> items;
	private Context context;

	public void setItemListener(RoutePlanItemListener listener) {
		this.listener = listener;
	}

	public RoutePlanAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setItems(List<TripItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type is the view type, so ListView only recycles a row into another row
		// of the same kind.
		return items.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Item types must lie in 0 to 3 to match this count.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null if a type outside 0 to 3 reaches the switch.
		View view = null;
		TripItem item = items.get(position);
		// 0 header, 1 body, 2 footer, 3 add button
		switch (item.getType()) {
		// Each type must come with the class it is cast to here: 0 a DateHeaderRow, 1 a
		// LodgingItem, 2 a NoteItem and 3 a MealItem. Any other pairing throws ClassCastException.
		case 0:
			view = bindHeader(position, convertView, parent,
					(DateHeaderRow) item);
			break;
		case 1:
			view = bindBody(position, convertView, parent, (LodgingItem) item);
			break;
		case 2:
			view = bindFooter(position, convertView, parent, (NoteItem) item);
			break;
		case 3:
			view = bindAdd(position, convertView, parent, (MealItem) item);
			break;
		}
		return view;
	}

	private View bindHeader(int position, View convertView, ViewGroup parent,
			DateHeaderRow item) {
		HeadHolder holder;
		// A missing tag forces a fresh inflate, so the cast only ever sees a tag this method set.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listitem_routeplan_head,
					null);
			holder = new HeadHolder();
			holder.day = (TextView) convertView.findViewById(R.id.day);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (HeadHolder) convertView.getTag();
		}
		holder.day.setText(item.getDayLabel());
		holder.date.setText(item.getFormattedDate());
		return convertView;
	}

	private View bindBody(final int position, View convertView,
			ViewGroup parent, LodgingItem item) {
		BodyHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listitem_routeplan_body,
					null);
			holder = new BodyHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.detail = convertView.findViewById(R.id.detail);
			holder.listDetail = (ListView) convertView
					.findViewById(R.id.list_detail);
			holder.arrow = convertView
					.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (BodyHolder) convertView.getTag();
		}

		holder.time.setText(item.getHeadline());
		holder.name.setText(item.getSubheadline());
		holder.price.setText(item.getSubtitle());
		holder.unit.setText(item.getDetail());
		// A new listener is attached on every bind. It captures this position and reads items at
		// click time, so it reports whichever item sits at that position when tapped.
		holder.arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemClick(position, items.get(position));
				}
			}
		});

		/** Bind sub-view. **/
		List<String> list = item.getDetailLines();
		// Without detail lines the section is hidden and its adapter and listener are cleared, so
		// a recycled row does not keep another item's lines or click handler.
		if (list == null) {
			holder.detail.setVisibility(View.GONE);
			holder.listDetail.setAdapter(null);
			holder.detail.setOnClickListener(null);
		} else {
			holder.detail.setVisibility(View.VISIBLE);
			// A fresh RouteDetailAdapter is built on each bind for this item's lines.
			RouteDetailAdapter adapter = new RouteDetailAdapter(context);
			adapter.setValues(list);
			holder.listDetail.setAdapter(adapter);
			holder.detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick(position, items.get(position));
					}
				}
			});
			// Runs after setAdapter, so the helper works on this item's rows.
			ListViewUtils.setListViewHeight(holder.listDetail);
		}

		if (item.isSelected()) {
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.GONE);
		}

		// This runs after the detail-lines step and decides the detail area's final visibility. A
		// non-expandable item hides it even when it has lines. An expandable item with null lines
		// shows the area with no adapter.
		if (item.isExpandable()) {
			holder.detail.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
		} else {
			holder.detail.setVisibility(View.GONE);
			holder.price.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View bindFooter(int position, View convertView, ViewGroup parent,
			NoteItem note) {
		FootHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listitem_routeplan_foot,
					null);
			holder = new FootHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (FootHolder) convertView.getTag();
		}

		holder.time.setText(note.getFormattedDateText());
		holder.name.setText(note.getText());
		return convertView;
	}

	private View bindAdd(final int position, View convertView,
			ViewGroup parent, MealItem meal) {
		AddHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listitem_routeplan_add,
					null);
			holder = new AddHolder();
			holder.add = (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holder);
		} else {
			holder = (AddHolder) convertView.getTag();
		}

		// Uses the same listener as the body rows, and the item's type tells the callback which
		// kind of row was tapped.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemClick(position, items.get(position));
				}
			}
		});
		return convertView;
	}

	private static class HeadHolder {
		private TextView day;
		private TextView date;
	}

	private static class BodyHolder {
		private TextView time;
		private TextView name;
		private TextView price;
		private TextView unit;
		private View detail;
		private ListView listDetail;
		private View arrow;
	}

	private static class FootHolder {
		private TextView time;
		private TextView name;
	}

	private static class AddHolder {
		private TextView add;
	}

	/**
	 * One callback serves the arrow, detail and add clicks, and implementations tell them apart by
	 * the item's type or class.
	 */
	public interface RoutePlanItemListener {
		public void onItemClick(int position, TripItem item);
	}
}
