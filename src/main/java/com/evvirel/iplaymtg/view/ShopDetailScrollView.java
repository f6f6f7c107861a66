/*
 * Forwards each scroll change of the ScrollView to an optional listener. The listener is set once
 * with setMyScrollListener and receives the new offsets after the ScrollView has handled the
 * change.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll offset to a listener, so a header can follow the content.
 */
public class ShopDetailScrollView extends ScrollView {

    public interface HoverScrollListener {
        void onScrollChanged(int x, int y);
    }

    private HoverScrollListener scrollListener;

    public ShopDetailScrollView(Context context) {
        super(context);
    }

    public ShopDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollListener(HoverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new left and top offsets are passed on; the old ones are dropped.
            scrollListener.onScrollChanged(l, t);
        }
    }
}
