/*
 * GridLayoutManager whose span lookup makes headers and footers fill a whole row, using the
 * HeaderViewAdapter passed in. Other positions are shifted by the header count and sized by
 * getItemSpanSize, which returns 1 here and can be overridden by subclasses.
 */
package com.evvirel.iplaymtg.view.HeaderRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class HeaderViewGridLayoutManager extends GridLayoutManager {
    private HeaderViewAdapter adapter;

    public HeaderViewGridLayoutManager(Context context, int spanCount, HeaderViewAdapter adapter){
        super(context,spanCount);
        this.adapter=adapter;
        initSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, HeaderViewAdapter adapter){
        super(context,spanCount,orientation,reverseLayout);
        this.adapter=adapter;
        initSpanSizeLookup();
    }

    public HeaderViewGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, HeaderViewAdapter adapter){
        super(context,attrs,defStyleAttr,defStyleRes);
        this.adapter=adapter;
        initSpanSizeLookup();
    }

    /**
     * Left empty so callers cannot replace the header-aware lookup; initSpanSizeLookup installs
     * that lookup through super.
     */
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

    }

    private void initSpanSizeLookup() {
        super.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(adapter != null) {
                    if (adapter.isHeader(position) || adapter.isFooter(position)) {
                        return getSpanCount();
                    } else {
                        // With 3 spans and one header, position 0 spans 3 and position 1 becomes
                        // item 0, sized by getItemSpanSize.
                        position = position - adapter.getHeadersCount();
                        return getItemSpanSize(position);
                    }
                }
                return 1;
            }
        });
    }

    public int getItemSpanSize(int position){
        return 1;
    }
}
