/*
 * Shows one place as a page card with its photo and district name and passes a card tap to a
 * listener with the adapter position. The a() overrides supply the layout, build the holder and
 * bind it. The bind ignores the position, so every card shows the PlaceInfo given to the
 * constructor.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

/**
 * vr景点列表适配器
 *
 */
public class VrSceneryAdapter extends jp.satorufujiwara.binder.a.b_2<FeedCardType> {

    /**
     * Fixed at construction and read on every bind.
     */
    private final PlaceInfo scenery;

    public VrSceneryAdapter(Activity activity, PlaceInfo s) {
        super(activity, FeedCardType.PAGE);
        scenery = s;
    }

    /**
     * Null until setListener is called; taps are ignored until then.
     */
    private VrSceneryListener listener;

    public void setListener(VrSceneryListener listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        return R.layout.listitem_vr_scenery;
    }

    @Override
    public RecyclerView.ViewHolder a(View view) {
        return new VrSceneryViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        VrSceneryViewHolder cvh = (VrSceneryViewHolder) holder;
        cvh.imageView.setImageUrl(scenery.getPhoto());
        // The name view shows the district of the place.
        cvh.nameView.setText(scenery.getDistrict());
    }

    private class VrSceneryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View cardView;
        RemoteImageView imageView;
        TextView nameView;

        public VrSceneryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface VrSceneryListener {
        void onItemClick(int position);
    }
}
