/*
 * Feeds a list widget with rows that each show the text of one TextHolder from a list the caller
 * supplies. Rows are recycled. getView inflates a row only when no old view is handed in, keeps a
 * KeyViewHolder in the view's tag, and reuses that holder on later calls.
 */
package com.solvidor.xiangmo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.TextHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyAdapter extends BaseAdapter {
    private List<TextHolder> items = new ArrayList<>();
    private LayoutInflater inflater;

    public SearchKeyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * has to trigger the refresh.
     */
    public void setItems(List<TextHolder> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids follow row order rather than item content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_searchkey, null);
            viewHolder = new KeyViewHolder(convertView);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeyViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(items.get(position).getText());
        return convertView;
    }

    public class KeyViewHolder {
        private View rootView;
        private TextView name;

        public KeyViewHolder(View itemView) {
            rootView = itemView.findViewById(R.id.root_view);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
