package com.solvidor.xiangmo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Counts only the items with no footer row, so getItemCount equals the list size.
 */
public abstract class NoEndListViewAdapter<T> extends BaseAdapter<T> {

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	};

	@Override
	public int getItemCount() {
		return getItems().size();
	}

	@Override
	public void pendData(List<T> datas, boolean isLastPage) {
		// Sets the footer text only for a non-empty list with isLastPage false. Items are appended in
		// every case.
		if (!(datas == null || datas.size() == 0 || isLastPage)) {
			setFooter("Loading");
		}
		if (datas != null) {
			getItems().addAll(datas);
		}
	}
}
