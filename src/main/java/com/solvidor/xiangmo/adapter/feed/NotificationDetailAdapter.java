/*
 * Shows notification messages as rows with avatar, nickname, formatted send time and content, and
 * reports a tap or long press on a row to one listener. Every normal item gets view type 2.
 * onCreateViewHolder inflates the detail row only for that type and hands any other type to
 * BaseAdapter. onBindViewHolder fills rows of type 2 and then always calls the superclass bind.
 * The listener field is shared by the adapter and its view holders and is read on each click, so
 * it can be set or replaced at any time.
 */
package com.solvidor.xiangmo.adapter.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseAdapter;

/**
 * 通知详情消息适配器
 *
 */
public class NotificationDetailAdapter extends BaseAdapter<NotificationMessage> {

    /**
     * Read at click time, not at bind time; while it is null, taps and long presses on rows do
     * nothing.
     */
    private NotificationDetailListener listener;

    public void setListener(NotificationDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNormalItemViewType(int position) {
        // The same constant 2 is tested in onCreateViewHolder and onBindViewHolder, so changing it
        // here means changing both checks.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_notification_detail, null);
            holder = new NotificationDetailViewHolder(view);
        } else{
            // Any view type other than 2 is created by BaseAdapter.
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position)==2){
            NotificationDetailViewHolder nvh = (NotificationDetailViewHolder) holder;
            // The adapter position is used directly as the item index, with no offset.
            NotificationMessage msg = getObject(position);
            bindNotification(nvh,msg);
        }
        // Runs for every holder, after the row has been filled when its type is 2.
        super.onBindViewHolder(holder, position);
    }

    private void bindNotification(NotificationDetailViewHolder nvh, NotificationMessage msg){
        nvh.avatarView.setImageUrl(msg.getAvatar(), BaseApplication.getInstance());
        nvh.nicknameView.setText(msg.getNickname());
        nvh.timeView.setText(TimeFormatUtil.formatMessageTime(msg.getSendTime()));
        nvh.contentView.setText(msg.getContent());
    }

    public interface NotificationDetailListener {
        void onItemClick(int position, NotificationMessage data);
        void onItemLongClick(int position, NotificationMessage data);
    }

    public class NotificationDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        protected View rootView;
        protected ImageView thumbnailView;
        protected TextView timeView;
        protected NetworkCircleImageView avatarView;
        protected TextView contentView;
        protected TextView nicknameView;

        public NotificationDetailViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            avatarView = (NetworkCircleImageView) itemView.findViewById(R.id.avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            timeView =  (TextView) itemView.findViewById(R.id.time);
            contentView =  (TextView) itemView.findViewById(R.id.content);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION when the holder is no longer tied to an item,
            // and such clicks are dropped before any lookup.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();
                listener.onItemClick(position, getObject(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean consumed = false;
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition();
                listener.onItemLongClick(position, getObject(position));
                // True only when the listener was called, so the long press counts as handled;
                // with no listener or no position it returns false.
                consumed = true;
            }
            return consumed;
        }
    }
}
