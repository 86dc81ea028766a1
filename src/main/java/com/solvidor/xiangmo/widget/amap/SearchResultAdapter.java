/*
 * Feeds a list view from place-search tips, one two-line row per tip with the tip name on top and
 * its district below. setData swaps the list without notifying, so the caller has to call
 * notifyDataSetChanged afterwards for the view to refresh.
 */
package com.solvidor.xiangmo.widget.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

/**
 * The input tips of a place search: the tip's name over its district.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private List<Tip> tips = new ArrayList<Tip>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Tip> tips) {
        // Null becomes an empty list, so getCount and getView never see null; a non-null list is
        // kept as passed, not copied.
        this.tips = tips == null ? new ArrayList<Tip>() : tips;
    }

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; a recycled row keeps its
            // text views and just gets new text below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Tip tip = tips.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(tip.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(tip.getDistrict());
        return convertView;
    }
}
