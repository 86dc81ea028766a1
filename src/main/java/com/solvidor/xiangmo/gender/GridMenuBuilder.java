/*
 * Collects grid menu entries in insertion order, each with a title, a CityAdapter, a click
 * listener and a type. The GridView field starts as null and is left for the caller to fill in
 * once a view is made.
 */
package com.solvidor.xiangmo.gender;

import android.widget.AdapterView;
import android.widget.GridView;

import com.solvidor.xiangmo.adapter.CityAdapter;

import java.util.ArrayList;

public class GridMenuBuilder {
    private ArrayList<MenuItem> items = new ArrayList<MenuItem>();

    /**
     * MenuItem is an inner, non-static class, so each item is created through the builder instance
     * that holds it.
     */
    public class MenuItem {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_SPECIAL = 1;
        public static final int TYPE_HEADER = 2;

        public String title;
        public CityAdapter adapter;
        public GridView gridView;
        public AdapterView.OnItemClickListener clickListener;
        public int type;
    }

    private void addItem(String title, CityAdapter adapter,
            AdapterView.OnItemClickListener clickListener, int type) {
        MenuItem item = new MenuItem();
        item.title = title;
        item.adapter = adapter;
        item.clickListener = clickListener;
        item.gridView = null;
        // The two public add methods set only TYPE_NORMAL or TYPE_SPECIAL. Items keep the order in
        // which they were added.
        item.type = type;
        items.add(item);
    }

    public void addNormalItem(String title, CityAdapter adapter,
            AdapterView.OnItemClickListener clickListener) {
        addItem(title, adapter, clickListener, MenuItem.TYPE_NORMAL);
    }

    public void addSpecialItem(String title, CityAdapter adapter,
            AdapterView.OnItemClickListener clickListener) {
        addItem(title, adapter, clickListener, MenuItem.TYPE_SPECIAL);
    }

    public int getItemCount() {
        return items.size();
    }

    public MenuItem getItem(int i) {
        // The index must be within 0 to getItemCount()-1, or ArrayList throws
        // IndexOutOfBoundsException.
        return items.get(i);
    }

}
