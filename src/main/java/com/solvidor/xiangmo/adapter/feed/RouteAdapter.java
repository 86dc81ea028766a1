/*
 * Shows RouteInfo entries as listitem_my_route rows: every normal position reports type 2, which
 * onCreateViewHolder inflates into a RouteViewHolder and onBindViewHolder fills with a cover
 * image, a title and a time range. A tap on the row root is passed to the RouteListener from
 * setListener together with the adapter position and its RouteInfo. No tap is reported while the
 * listener is null. The activity supplies the resources for the placeholder drawable.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

public class RouteAdapter extends BaseAdapter<RouteInfo> {
    private RouteListener listener;
    private Activity activity;

    public RouteAdapter(Activity activity) {
        this.activity =  activity;
    }

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // Type 2 is the only type built here; onCreateViewHolder and onBindViewHolder compare
        // against the same literal, so all three places must change together.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_my_route, parent, false);
            return new RouteViewHolder(v);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    public interface RouteListener {
        void onRouteClick(int position, RouteInfo routeInfo);
    }

    /**
     * Only the root gets a listener from this holder; cover, title and time get none of their own.
     */
    class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NetworkCircleImageView avatar;
        private TextView titleText;
        private View root;
        private TextView timeText;
        private RemoteImageView cover;

        public RouteViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root_view);
            cover = (RemoteImageView)v.findViewById(R.id.route_image);
            titleText = (TextView)v.findViewById(R.id.route_title);
            timeText = (TextView)v.findViewById(R.id.route_time);

            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null)
                return;

            // Drops the tap when the holder no longer has an adapter position, so no stale
            // RouteInfo is looked up.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            listener.onRouteClick(position, getObject(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {

            RouteViewHolder routeViewHolder = (RouteViewHolder) holder;
            RouteInfo route = getObject(position);

            // The pending drawable is handed to the cover before its URL is set, on every bind.
            routeViewHolder.cover.setDefaultImage(activity.getResources().getDrawable(R.drawable.bg_image_pending));
            routeViewHolder.cover.setImageUrl(route.getImage());
            routeViewHolder.titleText.setText(route.getTitle());
            // Start and end are each formatted with formatRouteTime and joined with a spaced dash,
            // so values that format as A and B display as "A - B".
            routeViewHolder.timeText.setText(String.format("%s - %s",
                    TimeFormatUtil.formatRouteTime(route.getStartTime()), TimeFormatUtil.formatRouteTime(route.getEndTime())));
        }

        // The branch above has no return, so BaseAdapter's binding runs after a route row is
        // filled as well as for every other type.
        super.onBindViewHolder(holder, position);
    }
}
