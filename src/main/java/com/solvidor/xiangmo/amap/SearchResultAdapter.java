/*
 * Backs a list with PoiItem entries in the platform's simple_list_item_2 layout; the item position
 * doubles as the id.
 */
package com.solvidor.xiangmo.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a POI search in MultyLocationActivity's result list: title over address.
 */
class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<PoiItem> items = new ArrayList<>();

    SearchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PoiItem itself, for callers to cast.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The two text views are looked up again on each bind,
        // since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PoiItem item = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSnippet());
        return convertView;
    }
}
