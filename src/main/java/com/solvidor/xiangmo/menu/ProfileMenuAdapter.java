/*
 * Extends the menu with an avatar row at position 0 and editable rows whose right-hand text writes
 * back into their SettingItem. getItemViewType chooses between separator, avatar, plain row
 * (isChecked() true) and editable row. getView builds avatar and editable rows itself and hands
 * separators and plain rows to MenuAdapter.getView, which calls this overridden getItemViewType.
 */
package com.solvidor.xiangmo.menu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.SettingItem;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;

public class ProfileMenuAdapter extends MenuAdapter {

    /**
     * Avatar and editable rows take the numbers 2 and 3, so with the base 0 and 1 getViewTypeCount
     * must report 4.
     */
    private final int TYPE_AVATAR = 2;
    private final int TYPE_EDITABLE = 3;
    private final int TYPE_PLAIN = 4;

    public ProfileMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int i) {

        SettingItem item = items.get(i);

        // The separator check comes first, so a separator item at position 0 is still drawn as a
        // separator.
        if (item.isVisible()) {
            // 分隔条目
            return TYPE_SEPARATOR;
        } else if (i == 0) {
            // 头像
            return TYPE_AVATAR;
        }

        if (item.isChecked())
            return TYPE_ITEM;
        else
            return TYPE_EDITABLE;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView = view;
        final SettingItem item = items.get(i);

        // Avatar and editable rows are inflated anew on every call and ignore the recycled view,
        // so each editable view only ever carries the one watcher added below.
        if (getItemViewType(i) == TYPE_AVATAR) {

            // avatar view
            itemView = LayoutInflater.from(this.context).inflate(R.layout.listitem_me_avatar, null);

            ((TextView)itemView.findViewById(R.id.listitem_me_text)).setText(item.getTitle());
            ((NetworkCircleImageView)itemView.findViewById(R.id.listitem_me_avatar))
                    .setImageUrl(item.getSubtitle(), BaseApplication.getInstance());
        } else if (getItemViewType(i) == TYPE_EDITABLE) {

            // editable view
            itemView = LayoutInflater.from(this.context).inflate(R.layout.listitem_me, null);

            TextView titleView = ((TextView)itemView.findViewById(R.id.listitem_me_text));
            final EditText rightText = ((EditText)itemView.findViewById(R.id.listitem_me_text_right));

            // Each edit is copied into the item's subtitle, so the items list holds what the user
            // typed; the watcher is added before setText below, so the initial fill also fires it
            // and writes the same subtitle back.
            rightText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    item.setSubtitle(rightText.getText().toString());
                }
            });

            titleView.setText(item.getTitle());
            rightText.setText(item.getSubtitle());
            // A positive level is passed to setHint(int), which reads it as a string resource id.
            if (item.getLevel() > 0)
                rightText.setHint(item.getLevel());
        } else {
            itemView = super.getView(i, view, viewGroup);
        }

        return itemView;
    }
}
