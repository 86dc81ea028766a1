/*
 * Lists notification entries after a leading non-item position, each row with avatar, nickname,
 * send time, content and a count badge, and reports taps and long presses to one listener. Only
 * the normal row holder is built here through oncreateNormalViewHolder;
 * BaseRecyclerWithHeaderAdapter builds the rest. Binding and clicks both map adapter position p to
 * item index p - 1, so adapter position 1 is the first item, and the listener receives the item
 * index, not the adapter position.
 */
package com.solvidor.xiangmo.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseRecyclerWithHeaderAdapter;

public class NotificationAdapter extends BaseRecyclerWithHeaderAdapter<NotificationMessage> {

    private NotificationListener listener;

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder oncreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fills the row only for a non-negative view type and a non-empty list; in all other cases
        // only the superclass bind below runs.
        if (getItemViewType(position) >= 0 && getItems().size() > 0) {
            NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
            // Adapter position minus one gives the item index: position 1 gives item 0, position 4
            // gives item 3.
            NotificationMessage object = getObject(position - 1);
            // Set on every bind before the URL, so a reused holder gets the default avatar again.
            viewHolder.avatarView.setDefaultImageResId(R.drawable.icon_my_head_portrait_nw);

            viewHolder.avatarView.setImageUrl(object.getAvatar(),BaseApplication.getInstance());

            viewHolder.nicknameView.setText(object.getNickname());
            viewHolder.timeView.setText(TimeFormatUtil.formatMessageTime(object.getSendTime()));
            viewHolder.contentView.setText(object.getContent());
            // A count above zero is shown as its number, for example 5 as "5"; zero or less clears
            // the text and hides the view, so a recycled row never shows an earlier count.
            if (object.getCount() > 0) {
                viewHolder.countView.setText(Integer.toString(object.getCount()));
                viewHolder.countView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.countView.setText("");
                viewHolder.countView.setVisibility(View.GONE);
            }
        }
        super.onBindViewHolder(holder, position);
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View rootView;
        private NetworkCircleImageView avatarView;
        private TextView nicknameView;
        private TextView timeView;
        private TextView contentView;
        private TextView countView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            avatarView = (NetworkCircleImageView) itemView.findViewById(R.id.avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.nickname);
            timeView = (TextView) itemView.findViewById(R.id.time);
            contentView = (TextView) itemView.findViewById(R.id.content);
            countView = (TextView) itemView.findViewById(R.id.number);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Same offset as in binding: adapter position 3 gives index 2, and the listener
                // receives index 2 with that item.
                int position = getAdapterPosition() - 1;
                listener.onItemClick(position, getObject(position));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            boolean consumed = false;
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position = getAdapterPosition() - 1;
                // Long press reports the same item index as a tap and is marked handled only when
                // the listener ran.
                listener.onItemLongClick(position, getObject(position));
                consumed = true;
            }
            return consumed;
        }
    }

    public interface NotificationListener {
        void onItemClick(int position, NotificationMessage data);

        void onItemLongClick(int position, NotificationMessage data);
    }
}
