/*
 * Presents PlaceInfo entries as an endless carousel. While any items exist, the adapter reports
 * Integer.MAX_VALUE rows and maps each row back onto the list with position modulo the real size.
 * onCreateViewHolder and onBindViewHolder hand off to createItemViewHolder and bindItem, which set
 * the photo and district name and attach the click callback.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.widget.image.UpRoundImageView;

import java.util.List;

public class VrSceneryAdapter extends RecyclerView.Adapter {
    private VrSceneryClickListener listener;
    private LayoutInflater inflater;
    private List<PlaceInfo> items;

    public interface VrSceneryClickListener {
        void onItemClick(View v, int position, PlaceInfo item);
    }

    public static class VrSceneryViewHolder extends RecyclerView.ViewHolder {
        UpRoundImageView image;
        TextView name;

        public VrSceneryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(VrSceneryClickListener listener) {
        this.listener = listener;
    }

    public VrSceneryAdapter(Context mContext) {
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setItems(List<PlaceInfo> items) {
        this.items = items;
    }

    /**
     * Empties the same list object given to setItems, so the caller's list is cleared too, then
     * asks for a full refresh.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        // Example: 3 places give Integer.MAX_VALUE rows, and row 7 maps to place 7 % 3 = 1.
        if (getRealCount() > 0) {
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Reached only for rows that exist, and rows exist only when the real count is above zero,
        // so the divisor is at least 1.
        return getItemType(position % getRealCount());
    }

    protected int getItemType(int i) {
        return 0;
    }

    /**
     * Returns null for an empty list. Otherwise it wraps the position onto the list, so any
     * non-negative row maps to a real item.
     */
    public PlaceInfo getItem(int position) {
        return items.isEmpty() ? null : items.get(position % items.size());
    }

    public VrSceneryViewHolder createItemViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.listitem_vr_scenery, parent, false);
        VrSceneryViewHolder viewHolder = new VrSceneryViewHolder(view);
        viewHolder.image = (UpRoundImageView) view.findViewById(R.id.image);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        return viewHolder;
    }

    public void bindItem(final VrSceneryViewHolder viewHolder, final int position) {
        PlaceInfo item = getItem(position);
        if (item != null) {
            // Sets the default image before the URL so the row has a placeholder while the remote
            // photo loads.
            viewHolder.image.setDefaultImage(R.drawable.bg_remote_imageview);
            viewHolder.image.setImageUrl(item.getPhoto());
            viewHolder.name.setText(item.getDistrict());
            // The null check happens at bind time, so a listener set later reaches only rows bound
            // after it. The click reports the raw row position, not the wrapped index, and fetches
            // the item again through getItem.
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onItemClick(viewHolder.itemView, position, getItem(position));
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VrSceneryViewHolder) holder, position);
    }
}
