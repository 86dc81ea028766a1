/*
 * Full-screen popup that lets the user pick a map app for navigation. Each entry is built from a
 * string resource id and the text of that string. Installed apps get one string, and apps that are
 * missing get an "uninstall" variant. The adapter stamps that resource id onto each row view as
 * its view id. The item click handler switches on that id to call the listener with the app and an
 * installed flag. A touch anywhere on the layout outside the list rows dismisses the popup.
 */
package com.solvidor.xiangmo.widget.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.util.PackageChecker;

import java.util.ArrayList;
import java.util.List;

public class MapSltNaviPopup extends PopupWindow {

    private ListView mListView;
    private View mLayoutView;
    private OnItemOnClickListener mOnClickListener;

    @SuppressLint("ClickableViewAccessibility")
    public MapSltNaviPopup(Context context, OnItemOnClickListener listener) {
        mOnClickListener = listener;
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.popup_map_slt_navi,
                null);
        mListView = (ListView) mLayoutView.findViewById(R.id.listview);

        setFocusable(true);
        setOutsideTouchable(true);

        // Rows appear in insertion order. The Gaode and Baidu rows are always added, in one form
        // or the other, and the Google row is added only when that app is installed. The list
        // therefore holds two or three entries.
        List<MapSourceModel> items = new ArrayList<>();

        // PackageChecker decides, for each package name, whether the installed or the uninstalled
        // label is used. That choice later becomes the installed flag passed to the listener.
        if (PackageChecker.isAppInstalled(context, "com.autonavi.minimap"))
            items.add(new MapSourceModel(R.string.article_map_navi_gd,
                    context.getString(R.string.article_map_navi_gd)));
        else
            items.add(new MapSourceModel(R.string.article_map_navi_gd_uninstall,
                    context.getString(R.string.article_map_navi_gd_uninstall)));

        if (PackageChecker.isAppInstalled(context, "com.baidu.BaiduMap"))
            items.add(new MapSourceModel(R.string.article_map_navi_bd,
                    context.getString(R.string.article_map_navi_bd)));
        else
            items.add(new MapSourceModel(R.string.article_map_navi_bd_uninstall,
                    context.getString(R.string.article_map_navi_bd_uninstall)));

        if (PackageChecker.isAppInstalled(context, "com.google.android.apps.maps")) {
            items.add(new MapSourceModel(R.string.article_map_navi_gg,
                    context.getString(R.string.article_map_navi_gg)));
        }


        MyAdapter adapter = new MyAdapter(context);
        adapter.initData(items);
        mListView.setAdapter(adapter);

        // The position argument is not used. The row is identified by the view id that getView
        // sets from the entry's string resource id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap on a row does nothing.
                if (mOnClickListener != null) {
                    // each item view carries the string id of its entry as view id
                    switch (view.getId()) {
                        case R.string.article_map_navi_bd:
                            mOnClickListener.onClickBd(true);
                            break;
                        case R.string.article_map_navi_bd_uninstall:
                            mOnClickListener.onClickBd(false);
                            break;
                        case R.string.article_map_navi_gd:
                            mOnClickListener.onClickGd(true);
                            break;
                        case R.string.article_map_navi_gd_uninstall:
                            mOnClickListener.onClickGd(false);
                            break;
                        case R.string.article_map_navi_qq:
                            mOnClickListener.onClickQq(true);
                            break;
                        case R.string.article_map_navi_qq_uninstall:
                            mOnClickListener.onClickQq(false);
                            break;
                        case R.string.article_map_navi_gg:
                            mOnClickListener.onClickGg(true);
                            break;
                        case R.string.article_map_navi_gg_uninstall:
                            mOnClickListener.onClickGg(false);
                            break;
                    }
                }
            }
        });

        // A touch on the root layout is consumed and closes the popup. Rows handle their own
        // clicks before this is reached.
        mLayoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        setContentView(mLayoutView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setAnimationStyle(R.style.map_slt_navi_pop_anim);
    }

    /**
     * The id field is a string resource id that also serves as the row's view id, and the click
     * handler maps that id to a listener call.
     */
    private class MapSourceModel {
        public int id;
        public String name;

        public MapSourceModel(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MapSourceModel> mItems;

        public MyAdapter(Context context) {
            mContext = context;
        }

        /**
         * Must run before the adapter is attached to the list, because getCount and getView read
         * mItems without a null check.
         */
        public void initData(List<MapSourceModel> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the row id. Click handling relies on the view id instead.
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses view type 0. That is within range because getViewTypeCount returns
            // the item count, which is at least 2 here.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Returns the number of entries, 2 or 3, as the view type count. The list only needs
            // this to be greater than any value returned by getItemViewType.
            return mItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MapSourceModel item = mItems.get(position);
            ViewHolder holder;
            // A recycled view is reused only if it carries a ViewHolder tag. Otherwise a new row
            // is inflated and tagged.
            if ((convertView == null) || (convertView.getTag() == null)) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_map_navi_source, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The id is set on every bind, so a recycled row never keeps the resource id of the
            // entry it showed before. The item click handler reads this id.
            convertView.setId(item.id);
            holder.name.setText(item.name);
            return convertView;
        }
    }

    /**
     * Caches the row's text view so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private TextView name;
        private ImageView icon;
    }

    /**
     * Each method is told whether the corresponding map app was found installed when the popup was
     * built.
     */
    public interface OnItemOnClickListener {
        void onClickGd(boolean installed);

        void onClickBd(boolean installed);

        void onClickQq(boolean installed);

        void onClickGg(boolean installed);
    }
}
