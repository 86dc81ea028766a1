/*
 * ListView adapter for a menu built from a list of SettingItem. Items whose isVisible() returns
 * true are disabled separators inflated from listitem_menu_spliter; the others are rows from
 * listitem_menu showing an icon, title, subtitle and arrow. Rows reuse a MenuViewHolder stored as
 * the view's tag, while separators are inflated anew on every call. setItems must run before the
 * list asks for the count, since every lookup reads the items field directly.
 */
package com.solvidor.xiangmo.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.SettingItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    protected Context context;
    protected List<SettingItem> items;
    /**
     * getViewTypeCount reports 2, which covers the values 0 and 1 returned by getItemViewType;
     * ListView needs every returned type to be below that count.
     */
    protected final int TYPE_SEPARATOR = 0;
    protected final int TYPE_ITEM = 1;
    protected final int TYPE_HEADER = 2;

    public MenuAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setItems(List<SettingItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int i) {
        SettingItem item = items.get(i);

        // A separator item cannot be selected or clicked; every other row keeps BaseAdapter's
        // default.
        if (item.isVisible())
            return false;
        else
            return super.isEnabled(i);
    }

    @Override
    public int getItemViewType(int i) {

        SettingItem item = items.get(i);

        if (item.isVisible())
            return TYPE_SEPARATOR;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View itemView = view;
        SettingItem item = items.get(i);

        if (getItemViewType(i) == TYPE_SEPARATOR) {
            itemView = LayoutInflater.from(this.context).inflate(
                    R.layout.listitem_menu_spliter, null);
        } else {
            MenuViewHolder holder;

            // reuse the holder of a recycled item view
            if (itemView != null && itemView.getTag() != null
                    || getItemViewType(i) != TYPE_ITEM) {
                holder = (MenuViewHolder) itemView.getTag();
            } else {
                // A missing or untagged view gets a fresh listitem_menu layout, and its holder is
                // stored as the tag so later calls can reuse it.
                itemView = LayoutInflater.from(this.context).inflate(
                        R.layout.listitem_menu, null);

                holder = new MenuViewHolder();
                holder.icon = (ImageView) itemView
                        .findViewById(R.id.listitem_menu_icon);
                holder.label = (TextView) itemView
                        .findViewById(R.id.listitem_menu_text);
                holder.rightText = (TextView) itemView
                        .findViewById(R.id.listitem_menu_text_right);
                holder.arrow = (ImageView) itemView
                        .findViewById(R.id.listitem_menu_arrow);

                itemView.setTag(holder);
            }

            // The icon comes from getValue() as a resource when isValueSet() is true; otherwise it
            // is cleared so a reused row does not keep the previous item's icon.
            if (item.isValueSet())
                holder.icon.setImageResource(item.getValue());
            else
                holder.icon.setImageDrawable(null);

            holder.label.setText(item.getTitle());
            holder.rightText.setText(item.getSubtitle());
            // isChecked() shows the arrow; INVISIBLE rather than GONE keeps the arrow's space, so
            // the row layout stays the same either way.
            holder.arrow.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        }

        return itemView;
    }

    protected static class MenuViewHolder {
        private ImageView icon;
        private TextView label;
        private TextView rightText;
        private ImageView arrow;
    }
}
