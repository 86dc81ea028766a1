/*
 * Lays out the city-selection screen as titled sections, each holding its own nested GridView or
 * ListView. The section data comes from a GridMenuBuilder supplied through setMenu, which must
 * happen before the list asks for counts or rows. Each item's type picks the section kind, and
 * getView sends it to the grid builder or the list builder. Each builder reuses views of its own
 * type and then installs that item's title, adapter and click listener.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.gender.GridMenuBuilder;
import com.solvidor.xiangmo.gender.GridMenuBuilder.MenuItem;

public class CityIndexAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Null until setMenu is called, and every query method dereferences it.
	 */
	private GridMenuBuilder menu;

	public CityIndexAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public void setMenu(GridMenuBuilder menu) {
		this.menu = menu;
	}

	@Override
	public int getCount() {
		return menu.getItemCount();
	}

	@Override
	public Object getItem(int position) {
		return menu.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return menu.getItem(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs each item type to lie between 0 and getViewTypeCount() - 1, so item types
		// must be 0 or 1. getView treats 0 as a grid and anything else as a list.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// type 0 is a grid section, anything else a list section
		return getItemViewType(position) == 0
				? buildGridView(position, convertView, parent)
				: buildListView(position, convertView, parent);
	}

	/**
	 * Any convertView passed here must have been built by this method, since its tag is cast to
	 * GridHolder. Calling through getView keeps that true, because views are reused by type.
	 */
	public View buildGridView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_citygrid_in_cityselect, null);
			holder = new GridHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.citylist_title);
			holder.grid = (GridView) convertView
					.findViewById(R.id.citylist_grid);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		// The title, adapter and listener are replaced on every bind, so a recycled section never
		// keeps the previous section's cities or click handler.
		MenuItem item = menu.getItem(position);
		holder.title.setText(item.title);
		holder.grid.setAdapter(item.adapter);
		holder.grid.setOnItemClickListener(item.clickListener);
		return convertView;
	}

	/**
	 * Works like buildGridView but with a ListView and a ListHolder. Passing it a view from a grid
	 * section would fail the cast.
	 */
	public View buildListView(int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_citylist_in_cityselect, null);
			holder = new ListHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.citylist_title);
			holder.list = (ListView) convertView
					.findViewById(R.id.citylist_list);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();
		}

		MenuItem item = menu.getItem(position);
		holder.title.setText(item.title);
		holder.list.setAdapter(item.adapter);
		holder.list.setOnItemClickListener(item.clickListener);
		return convertView;
	}

	private static class ListHolder {
		TextView title;
		ListView list;
	}

	private static class GridHolder {
		TextView title;
		GridView grid;
	}
}
