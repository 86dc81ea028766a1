/*
 * Lists users held as MenuItem entries after a leading non-item position, each row showing avatar,
 * nickname, gender icon and signature, and reports taps and long presses with the item index.
 * MenuItem fields are reused: summary is the avatar URL, hint the nickname, tag the gender code
 * and target the signature. The base class builds every holder except the normal row. Binding and
 * clicks both map adapter position p to item p - 1.
 */
package com.solvidor.xiangmo.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.GenderIconView;
import com.solvidor.xiangmo.model.MenuItem;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.recyclerview.BaseRecyclerWithHeaderAdapter;

public class UserAdapter extends BaseRecyclerWithHeaderAdapter<MenuItem> {

    private UserListener listener;

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder oncreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fills the row only for a non-negative view type and a non-empty list; the superclass
        // bind runs in every case.
        if (getItemViewType(position) >= 0 && getItems().size() > 0) {
            UserViewHolder viewHolder = (UserViewHolder) holder;
            // Adapter position 1 gives the first MenuItem.
            MenuItem object = getObject(position - 1);

            // The default avatar is set on every bind, before the URL, so a reused holder starts
            // from it again.
            viewHolder.avatarView.setDefaultImageResId(R.drawable.icon_my_head_portrait_nw);
            viewHolder.avatarView.setImageUrl(object.getSummary(),BaseApplication.getInstance());

            // The gender line below calls equals on getTag, so the tag must not be null; a new
            // GenderIconView wraps the same ImageView on each bind.
            viewHolder.nicknameView.setText(object.getHint());
            // "0" 表示男性，其余为女性
            new GenderIconView(viewHolder.genderView).setGenderIcon(object.getTag().equals("0") ? GenderIconView.Gender.Male : GenderIconView.Gender.Female);
            viewHolder.signatureView.setText(object.getTarget());
        }
        super.onBindViewHolder(holder, position);
    }

    private class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View rootView;
        private NetworkCircleImageView avatarView;
        private TextView nicknameView;
        private TextView signatureView;
        private ImageView genderView;

        public UserViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            avatarView = (NetworkCircleImageView) itemView.findViewById(R.id.user_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
            signatureView = (TextView) itemView.findViewById(R.id.user_signature);
            genderView = (ImageView) itemView.findViewById(R.id.user_gender);

            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The listener gets the item index, for example adapter position 2 gives index 1.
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

    public interface UserListener {
        void onItemClick(int position, MenuItem data);

        void onItemLongClick(int position, MenuItem data);
    }
}
