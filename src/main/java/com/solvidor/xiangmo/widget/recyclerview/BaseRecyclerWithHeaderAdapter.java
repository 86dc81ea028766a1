/*
 * Keeps items in a list for a HeaderRecyclerAdapter and adds a footer row whose text reports
 * loading or no data. The count includes two extra slots, and the footer takes the last one. Other
 * positions and view types are handed to the superclass or to oncreateNormalViewHolder. The footer
 * view must already be inflated before pendData is called, because the footer strings are read
 * through its resources.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.library.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerWithHeaderAdapter<T> extends HeaderRecyclerAdapter{
	/**
	 * View types from the superclass or subclasses must not equal this value, or those rows become
	 * the footer.
	 */
	private static final int TYPE_FOOTER = -1626;

	public List<T> getItems() {
		return mItems;
	}

	private List<T> mItems = new ArrayList<>();
	private FooterHolder footerHolder;
	private String footerText;
	private View footer;

	public T getObject(int index) {
		if (mItems != null && index < mItems.size() && index >= 0) {
			return mItems.get(index);
		}

		return null;
	}

	// 删除指定位置的数据
	public void remove(int position) {
		mItems.remove(position);
		// Adapter positions run one ahead of item indexes, so item 0 is notified as position 1.
		notifyItemRemoved(position + 1);
	}

	public void clear() {
		mItems.clear();

	}

	public boolean isEmpty() {
		return mItems.isEmpty();
	}

	public void pendData(List<T> dataList) {

		if (dataList == null || dataList.size() == 0) {
			// This form picks the text only from whether the new page is empty, so a full last
			// page still shows the loading text.
			setFooter(footer.getResources().getString(R.string.nodata_message));

		} else {
			setFooter(footer.getResources().getString(R.string.loading_message));
		}
		if (dataList != null) {
			mItems.addAll(dataList);
		}
	}

	/**
	 * Here the caller decides: hasMore true shows the loading text and false the no-data text,
	 * whatever the list holds.
	 */
	public void pendData(List<T> dataList, boolean hasMore) {
		if (hasMore) {
			setFooter(footer.getResources().getString(R.string.loading_message));
		} else {
			setFooter(footer.getResources().getString(R.string.nodata_message));
		}
		if (dataList != null) {
			mItems.addAll(dataList);
		}
	}

	public void insert(T object) {
		mItems.add(0, object);
	}

	public void insert(int index, T object) {
		mItems.add(index, object);
	}

	@Override
	public RecyclerView.ViewHolder oncreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TYPE_FOOTER) {
			if (footer == null) {
				footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_footer,
						parent, false);

			}
			if (footerHolder == null) {
				footerHolder = new FooterHolder(footer);
			}
			return footerHolder;
		} else {
			return oncreateNormalViewHolder(parent, viewType);
		}
	}

	public abstract RecyclerView.ViewHolder oncreateNormalViewHolder(ViewGroup parent, int viewType);

	@Override
	public int getItemViewType(int position) {
		// Example: with 3 items the count is 5, so position 4 is the footer and positions 0 to 3
		// go to the superclass.
		return position == 1 + mItems.size() ? TYPE_FOOTER : super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (getItemViewType(position) == TYPE_FOOTER) {
			// Binds only the footer, through the single cached holder created in
			// oncreateViewHolder.
			footerHolder.textView.setText(footerText);
		}

	}

	@Override
	public int getItemCount() {
		return 2 + mItems.size();
	}

	public void setFooter(String text) {
		footerText = text;
		if (footerHolder != null) footerHolder.textView.setText(footerText);
	}

	public class FooterHolder extends RecyclerView.ViewHolder {

		private TextView textView;

		public FooterHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.listitem_footer_root);
		}
	}
}
