/*
 * Shows CityBean names as single text rows in a list or a grid. The row layout and the centring
 * come from the mode fixed in the constructor. The item list and the highlight style are set from
 * outside after construction, and getView reads both on every bind.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	public static final int STYLE_HIGHLIGHT = 1;
	public static final int MODE_GRID = 2;
	public static final int MODE_LIST = 1;
	private int style = 0;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount works before setItems is called. setItems replaces it with the
	 * caller's list, and passing null makes getCount throw.
	 */
	private List<CityBean> cities = new ArrayList<CityBean>();
	private boolean centered = false;
	private int mode;

	public CityAdapter(Context context, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.mode = mode;
		// Only MODE_GRID centres the text.
		centered = mode == MODE_GRID;
	}

	public void setViewType(int style) {
		this.style = style;
	}

	public void setItems(List<CityBean> cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Any mode other than MODE_LIST gets the grid layout, but only MODE_GRID is centred.
			convertView = inflater.inflate(mode==MODE_LIST?
					R.layout.listitem_city_in_list
					: R.layout.listitem_city_in_grid, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(cities.get(position).getCity());
		// Only STYLE_HIGHLIGHT changes colours. Other styles leave the layout's own colours.
		if (style == STYLE_HIGHLIGHT) {
			holder.name.setTextColor(Color.WHITE);
			holder.name.setBackgroundColor(Color.parseColor("#fe6161"));
		}
		// Gravity is set in both branches, so a recycled row always takes the current setting.
		if (centered) {
			holder.name.setGravity(Gravity.CENTER);
		} else {
			holder.name.setGravity(Gravity.NO_GRAVITY);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
