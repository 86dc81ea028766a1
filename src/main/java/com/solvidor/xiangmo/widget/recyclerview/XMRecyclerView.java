/*
 * Extends RecyclerView so that, when its adapter is a BaseAdapter, each full data change is
 * reported to an IOnDataChange as an empty or non-empty list. setAdapter moves a single observer
 * from the old adapter to the new one and fires it once straight away.
 */
package com.solvidor.xiangmo.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XMRecyclerView extends RecyclerView {

    private IOnDataChange onDataChange;

    /**
     * Only onChanged is overridden, so item-range notifications such as notifyItemRemoved do not
     * reach onDataChange.
     */
    private AdapterDataObserver emptyObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            Adapter<?> adapter = getAdapter();
            if (adapter != null && onDataChange != null && adapter instanceof BaseAdapter) {
                onDataChange.onDataChange(((BaseAdapter<?>)adapter).isEmpty());
            }

        }

    };

    public XMRecyclerView(Context context) {
        super(context);

    }

    public XMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public XMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(emptyObserver);
            } catch (IllegalStateException ignored) {
                // observer was not registered on this adapter
            }
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Reports the new adapter's state at once; if setOnDataChange is called later, nothing is
        // reported until the next full change.
        emptyObserver.onChanged();
    }

    public void setOnDataChange(IOnDataChange dataChange) {
        this.onDataChange = dataChange;
    }


}
