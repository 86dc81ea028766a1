/*
 * Shows the item with index 9 in listitem_setting_version while the version util reports a newer
 * version; every other item, and that one otherwise, uses MenuAdapter's layout.
 */
package com.solvidor.xiangmo.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.SettingItem;

public class VersionMenuAdapter extends MenuAdapter {
    public VersionMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView;
        SettingItem item = (SettingItem)getItem(i);

        // This layout is inflated fresh on each call and only icon and title are bound; when
        // isValueSet() is false the icon is left as the layout defines it.
        if (item.getIndex() == 9 && BaseApplication.getInstance().getVersionUtil().hasNewVersion()) {
            itemView = LayoutInflater.from(this.context).inflate(
                    R.layout.listitem_setting_version, null);

            ImageView icon = (ImageView) itemView
                    .findViewById(R.id.listitem_menu_icon);
            TextView label = (TextView) itemView
                    .findViewById(R.id.listitem_menu_text);

            if (item.isValueSet())
                icon.setImageResource(item.getValue());

            label.setText(item.getTitle());
        } else {
            itemView = super.getView(i, view, viewGroup);
        }

        return itemView;
    }
}
