/*
 * A WebView that passes each scroll change, after its own handling, to at most one registered
 * callback; with none registered it acts as a plain WebView.
 */
package com.solvidor.xiangmo.widget.XMWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll offsets to an OnScrollChangedCallback.
 */
public class XMWebView extends WebView {
    /**
     * Null until setOnScrollChangedCallback is called; a later call replaces it, and passing null
     * stops the reports.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public XMWebView(Context context) {
        super(context);
    }

    public XMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own scroll handling runs before the callback is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        /**
         * l and t are the new horizontal and vertical scroll offsets in pixels, oldl and oldt the
         * previous ones, as View.onScrollChanged supplies them.
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
