/*
 * Shows one place photo as a page card and passes a tap on the card to a listener with the card's
 * adapter position. The overridden a() methods supply the row layout, build the view holder from
 * the inflated view and bind that holder. Every bind reads the same PlaceInfo given to the
 * constructor, whatever the position, so every card shows the same place.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.widget.image.RemoteImageView;

public class PanoramaSceneryAdapter extends jp.satorufujiwara.binder.a.b_2<FeedCardType> {

    /**
     * Fixed at construction; each bind reads its photo.
     */
    private final PlaceInfo scenery;

    public PanoramaSceneryAdapter(Activity activity, PlaceInfo s) {
        super(activity, FeedCardType.PAGE);
        scenery = s;
    }

    private PanoramaSceneryListener listener;

    public void setListener(PanoramaSceneryListener listener) {
        this.listener = listener;
    }

    @Override
    public int a() {
        return R.layout.listitem_panorama_scenery;
    }

    @Override
    public RecyclerView.ViewHolder a(View view) {
        return new PanoramaSceneryViewHolder(view);
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int position) {
        PanoramaSceneryViewHolder cvh = (PanoramaSceneryViewHolder) holder;
        // Set again on every bind, before the URL is applied, because a holder may be reused for
        // another card.
        cvh.imageView.setDefaultImage(BaseApplication.getContext().getResources().getDrawable(R.drawable.bg_image_pending));
        cvh.imageView.setImageUrl(scenery.getPhoto());
    }

    private class PanoramaSceneryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View cardView;
        RemoteImageView imageView;

        public PanoramaSceneryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks on a holder without an adapter position are dropped; only the position is
            // passed, since every card shows the same place.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface PanoramaSceneryListener {
        void onItemClick(int position);
    }


}
