package jp.satorufujiwara.binder.a;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.satorufujiwara.binder.e;

/**
 * Stand-in for recyclerview-binder's adapter (not served; obfuscated names as the callers use
 * them): rows are binders, kept by section in the order the sections were first used, each
 * section's rows in the order they were added.
 */
public class c<S extends jp.satorufujiwara.binder.c, V extends e> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<S, List<b_2<V>>> sections = new LinkedHashMap<S, List<b_2<V>>>();

    /** Adds a row at the end of the section. */
    public void a(S section, b_2<V> binder) {
        List<b_2<V>> rows = sections.get(section);
        if (rows == null) {
            rows = new ArrayList<b_2<V>>();
            sections.put(section, rows);
        }
        rows.add(binder);
    }

    private b_2<V> binder(int position) {
        for (List<b_2<V>> rows : sections.values()) {
            if (position < rows.size()) {
                return rows.get(position);
            }
            position -= rows.size();
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<b_2<V>> rows : sections.values()) {
            count += rows.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return binder(position).getViewType().a();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (List<b_2<V>> rows : sections.values()) {
            for (b_2<V> binder : rows) {
                if (binder.getViewType().a() == viewType) {
                    return binder.a(LayoutInflater.from(parent.getContext()).inflate(binder.a(), parent, false));
                }
            }
        }
        throw new IllegalArgumentException("no binder for view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder(position).a(holder, position);
    }
}
