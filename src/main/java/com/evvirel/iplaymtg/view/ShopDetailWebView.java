package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the goods detail page that tells its listener each time its content scrolls; the
 * listener reads the offset itself with getScrollY.
 */
public class ShopDetailWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged();
    }

    private OnScrollChangeListener listener;

    public ShopDetailWebView(Context context) {
        super(context);
    }

    public ShopDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged();
        }
    }
}
