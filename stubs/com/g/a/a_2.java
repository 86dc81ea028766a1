package com.g.a;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Stand-in for the obfuscated refresh layout com.g.a.a_2 (not served), of which the app only
 * declares a field (NotificationFragment): the support library's SwipeRefreshLayout does its work.
 */
public class a_2 extends SwipeRefreshLayout {
    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
