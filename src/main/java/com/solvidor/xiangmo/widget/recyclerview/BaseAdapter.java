/*
 * Holds a list of items for a RecyclerView and always adds one footer row after them, whose text
 * says whether more pages are loading or no data is left. getItemCount reports the items plus one,
 * and getItemViewType marks the position just past the items as the footer. The footer view and
 * holder are built once and then reused. Subclasses supply the view types for ordinary rows; every
 * mutator except remove leaves notifying to the caller.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Subclass view types must differ from this value, or their rows are created and bound as the
     * footer.
     */
    private static final int FOOTER = 1;
    protected static final int CUSTOM = 2;

    public List<T> getItems() {
        return mItems;
    }

    private List<T> mItems = new ArrayList<T>();
    private FooterHolder footerHolder;
    private String footerText;
    private View footer;

    /**
     * Returns null for negative indexes and for indexes at or past the item count, including the
     * footer position.
     */
    public T getObject(int index) {
        Logger.log(this.getClass(), "getObject " + index, false);
        if (mItems != null && index < mItems.size() && index >= 0) {
            return mItems.get(index);
        }

        return null;
    }

    // 删除指定位置的数据
    public void remove(int position) {
        // Item indexes equal adapter positions because the footer comes last, so the same index is
        // notified.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mItems.clear();

    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Items are appended after the footer text is chosen; the footer need not be built yet.
     */
    public void pendData(List<T> dataList, boolean isLastPage) {
        // Example: a page of 10 items with isLastPage false shows the loading text, while a null
        // list, an empty list or the last page shows the no-data text.
        if (dataList == null || dataList.size() == 0 || isLastPage) {
            setFooter(BaseApplication.getInstance().getString(R.string.nodata_message));

        } else {
            setFooter(BaseApplication.getInstance().getString(R.string.loading_message));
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

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getItemViewType(int position) {
        Logger.log(this.getClass(), "getItemViewType " + position, false);
        return position == mItems.size() ? FOOTER : getNormalItemViewType(position);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Logger.log(this.getClass(), "onCreateViewHolder " + viewType, false);
        // The single footer holder is built on first request, and the same instance is returned
        // every time after that.
        if (viewType == FOOTER) {
            if (footer == null) {
                footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_footer,
                        parent, false);
            }
            if (footerHolder == null) {
                footerHolder = new FooterHolder(footer);
            }
            return footerHolder;
        } else {
            // Any view type other than FOOTER yields null here.
            return null;
        }
    }

    public abstract int getNormalItemViewType(int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log(this.getClass(), "onBindViewHolder " + position, false);
        if (getItemViewType(position) == FOOTER) {
            // Binds through the cached footer holder rather than the holder passed in; the two are
            // the same object because only one footer holder is ever created.
            footerHolder.textView.setText(footerText);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items give a count of 4 with the footer at position 3, and an empty list
        // still shows the footer at position 0.
        int size = mItems.size() + 1;
        Logger.log(this.getClass(), "" + size, false);
        return size;
    }

    public void setFooter(String text) {
        footerText = text;
        // Before the footer holder exists the text is only stored, and onBindViewHolder applies it
        // later.
        if (footerHolder != null) footerHolder.textView.setText(footerText);
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public FooterHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.listitem_footer_root);


        }
    }
}
