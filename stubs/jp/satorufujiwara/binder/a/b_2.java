package jp.satorufujiwara.binder.a;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.satorufujiwara.binder.e;

/**
 * Stand-in for recyclerview-binder's item binder (not served; obfuscated names as the callers
 * use them): one row of a {@link c}, with its layout, its view holder and its binding.
 */
public abstract class b_2<V extends e> {
    private final V viewType;

    public b_2(Activity activity, V viewType) {
        this.viewType = viewType;
    }

    /** The row's layout resource. */
    public abstract int a();

    /** onCreateViewHolder, for the view inflated from {@link #a()}. */
    public abstract RecyclerView.ViewHolder a(View view);

    /** onBindViewHolder */
    public abstract void a(RecyclerView.ViewHolder holder, int position);

    public V getViewType() {
        return viewType;
    }
}
