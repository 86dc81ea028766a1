/*
 * Lists plain strings, one per row, as the detail lines under a route plan entry. setValues swaps
 * in the list that the rows read. There is a single view type, and rows are reused through a
 * DetailHolder tag.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvidor.xiangmo.R;

import java.util.List;

public class RouteDetailAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<String> values;

	public RouteDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	@Override
	public int getCount() {
		// A null list, whether before setValues or after setting null, gives zero rows instead of
		// throwing.
		return values == null ? 0 : values.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads values directly, so it relies on the position being below getCount, which means
		// values is non-null here.
		return values.get(position);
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
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailHolder holder;
		// A view without a tag is inflated afresh rather than cast, so a null tag never reaches
		// the cast below.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listitem_routeplan_detail,
					null);
			holder = new DetailHolder();
			holder.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(holder);
		} else {
			holder = (DetailHolder) convertView.getTag();
		}
		holder.value.setText(values.get(position));
		return convertView;
	}

	private static class DetailHolder {
		private TextView value;
	}
}
