package jp.satorufujiwara.binder;

/**
 * Stand-in for recyclerview-binder's view type (not served; obfuscated name as the callers use
 * it): {@link #a()} is the RecyclerView view type of the binders that carry it.
 */
public interface e {
    int a();
}
