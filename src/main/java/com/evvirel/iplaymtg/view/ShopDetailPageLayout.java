package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container of the goods detail pages. Each page tells whether its content is scrolled to the top
 * or the bottom, so the container knows when a drag leaves the page.
 */
public class ShopDetailPageLayout extends FrameLayout {

    public interface McoySnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public ShopDetailPageLayout(Context context) {
        super(context);
    }

    public ShopDetailPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
