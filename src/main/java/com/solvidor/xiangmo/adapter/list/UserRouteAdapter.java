/*
 * Lists a user's routes after a leading non-item position, each row with an image, title and
 * start-to-end time range, and reports taps and long presses to a listener with the route index.
 * Normal rows come from oncreateNormalViewHolder. Binding and clicks both map adapter position p
 * to route p - 1, and the base class bind runs after every row.
 */
package com.solvidor.xiangmo.adapter.list;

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
import com.solvidor.xiangmo.widget.recyclerview.BaseRecyclerWithHeaderAdapter;

public class UserRouteAdapter extends BaseRecyclerWithHeaderAdapter<RouteInfo> {

    private UserRouteListener listener;

    public void setListener(UserRouteListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder oncreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_user_route, parent, false);
        return new UserRouteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) >= 0 && getItems().size() > 0) {
            UserRouteViewHolder viewHolder = (UserRouteViewHolder) holder;
            RouteInfo route = getObject(position - 1);
            // The pending drawable is set on every bind, before the route image URL, so a reused
            // holder starts from it again.
            viewHolder.routeImageView.setDefaultImage(R.drawable.bg_image_pending);
            viewHolder.routeImageView.setImageUrl(route.getImage());
            viewHolder.routeTitleView.setText(route.getTitle());
            // Both ends go through formatRouteTime and are joined as "start - end".
            viewHolder.routeTimeView.setText(String.format("%s - %s", TimeFormatUtil.formatRouteTime(route.getStartTime()), TimeFormatUtil.formatRouteTime(route.getEndTime())));


        }
        super.onBindViewHolder(holder, position);
    }

    private class UserRouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View rootView;
        private NetworkCircleImageView avatarView;
        private RemoteImageView routeImageView;
        private TextView routeTitleView;
        private TextView routeTimeView;


        public UserRouteViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            routeImageView = (RemoteImageView) itemView.findViewById(R.id.route_image);
            routeTitleView = (TextView) itemView.findViewById(R.id.route_title);
            routeTimeView = (TextView) itemView.findViewById(R.id.route_time);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Adapter position 1 gives route index 0, which the listener receives with that
                // route.
                int position = getAdapterPosition() - 1;
                listener.onItemClick(position, getObject(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean consumed = false;
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition() - 1;
                // Same offset as a tap; the long press is marked handled only when the listener
                // ran.
                listener.onItemLongClick(position, getObject(position));
                consumed = true;
            }
            return consumed;
        }
    }

    public interface UserRouteListener {
        void onItemClick(int position, RouteInfo data);

        void onItemLongClick(int position, RouteInfo data);
    }
}
