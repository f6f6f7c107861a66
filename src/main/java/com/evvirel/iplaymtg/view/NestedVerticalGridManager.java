/*
 * A GridLayoutManager whose vertical scrolling is switched by a flag, so the RecyclerView it lays
 * out can be kept from scrolling vertically on its own.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NestedVerticalGridManager extends GridLayoutManager {

    /**
     * Set only by the three-argument constructor; the other three constructors leave it false, so
     * grids built with them never scroll vertically.
     */
    private boolean verticalScrollEnabled = false;

    public NestedVerticalGridManager(Context context, int spanCount, boolean verticalScrollEnabled) {
        super(context, spanCount);
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public NestedVerticalGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedVerticalGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NestedVerticalGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }
}
