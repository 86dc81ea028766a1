package com.f.a.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Stand-in for the obfuscated divider-decoration builder com.f.a.a.b_2 (not served), with the
 * member names its caller uses: drawables from resources for the gaps of an {@link a_2}.
 */
public class b_2 {
    private final Context context;
    Drawable divider;
    Drawable edge;
    final SparseArray<Drawable> typeDividers = new SparseArray<Drawable>();

    private b_2(Context context) {
        this.context = context;
    }

    /** A builder for this context. */
    public static b_2 b(Context context) {
        return new b_2(context);
    }

    /** The divider after each item. */
    public b_2 b(int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    /** The divider after the items of this view type, in place of the default one. */
    public b_2 a(int viewType, int drawableRes) {
        typeDividers.put(viewType, ContextCompat.getDrawable(context, drawableRes));
        return this;
    }

    /** The edge before the first item and after the last one. */
    public b_2 c(int drawableRes) {
        edge = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    /** build */
    public a_2 a() {
        return new a_2(this);
    }
}
