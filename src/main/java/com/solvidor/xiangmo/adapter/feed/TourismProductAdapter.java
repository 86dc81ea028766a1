/*
 * Lists product cards, each row showing image, name, price, unit, buy count and a label filled
 * from fields of a Card model, and passes a row tap to a listener with its position and Card. All
 * normal items share view type 2, which onCreateViewHolder and onBindViewHolder both test; other
 * types are created by BaseAdapter. onBindViewHolder fills type-2 rows and then always calls the
 * superclass bind.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.Card;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.widget.LabelView;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

/**
 * 旅游商品
 *
 */
public class TourismProductAdapter extends BaseAdapter<Card> {
    private Activity activity;

    public TourismProductAdapter(Activity activity) {
        this.activity = activity;
    }

    private TourismProductListener listener;

    public void setListener(TourismProductListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNormalItemViewType(int position) {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (2 == viewType) {

            // Inflated with the parent and attachToRoot false, so the row takes layout params from
            // the parent while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tourismproduct, parent, false);
            holder = new TourismProductViewHolder(view);
        }else{
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (2 == getItemViewType(position)) {
            // Card fields map to the row this way: link is the image URL, content is the name,
            // width gives price and unit, height gives buy count, images gives the label.
            Card tp = getObject(position);
            TourismProductViewHolder cvh = (TourismProductViewHolder) holder;
            //加载图片
            cvh.imageView.setImageUrl(tp.getLink());
            cvh.nameView.setText(tp.getContent());
            cvh.priceView.setText(DistanceFormatter.formatPrice(tp.getWidth()));
            // The same width value used for the price is cast to double for the unit formatter.
            cvh.unitView.setText(DistanceFormatter.formatUnit((double) tp.getWidth()));
            cvh.buyCountView.setText(DistanceFormatter.formatBuyCount(tp.getHeight()));
            // Positions 0, 1 and 2 get the primary label; position 3 and above are set
            // non-primary, which also resets a recycled holder that was primary before.
            cvh.labelView.setIsPrimary(position < 3);//这里可以设置标签前几个有，后面取消
            cvh.labelView.setLabel(tp.getImages());

        }
        // Runs for every holder, after the row has been filled when its type is 2.
        super.onBindViewHolder(holder, position);
    }

    class TourismProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootView;
        private RemoteImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView unitView;
        private TextView buyCountView;
        private LabelView labelView;

        public TourismProductViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            imageView = (RemoteImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            priceView = (TextView) itemView.findViewById(R.id.price);
            unitView = (TextView) itemView.findViewById(R.id.unit);
            buyCountView = (TextView) itemView.findViewById(R.id.buycnt);
            labelView = (LabelView) itemView.findViewById(R.id.label);

            rootView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // A tap on a holder whose item was removed yields NO_POSITION and is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position is used as the item index with no offset.
                listener.onItemClick(position, getObject(position));
            }
        }
    }

    public interface TourismProductListener {
        void onItemClick(int position, Card data);
    }

}
