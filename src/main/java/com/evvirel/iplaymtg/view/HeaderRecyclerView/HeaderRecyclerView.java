/*
 * RecyclerView that routes through a HeaderViewAdapter, so header and footer views can be added
 * around the caller's adapter. setAdapter and getAdapter set and return the wrapped adapter rather
 * than the wrapper. Grid layout managers are replaced by a HeaderViewGridLayoutManager bound to
 * the same wrapper.
 */
package com.evvirel.iplaymtg.view.HeaderRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderRecyclerView extends RecyclerView {
    private HeaderViewAdapter adapter;

    public HeaderRecyclerView(Context context) {
        super(context);
        init();
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // The null check lets init run from both the constructors and setLayoutManager without
        // replacing the wrapper. setLayoutManager can be called from RecyclerView's constructor,
        // when a layout manager is named in XML, before this class's init runs.
        if(adapter == null){
            adapter = new HeaderViewAdapter(super.getAdapter());
            super.setAdapter(adapter);
        }
    }

    public void addHeaderView(View headerView){
        adapter.addHeaderView(headerView);
    }

    public void addFooterView(View footerView){
        adapter.addFooterView(footerView);
    }

    public boolean removeHeaderView(View headerView){
        return adapter.removeHeaderView(headerView);
    }

    public boolean removeFooterView(View footerView){
        return adapter.removeFooterView(footerView);
    }

    @Override
    public Adapter getAdapter() {
        return adapter.getWrappedAdapter();
    }

    public int getFootersCount(){
        return adapter.getFootersCount();
    }

    public int getHeadersCount() {
        return adapter.getHeadersCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter.setWrappedAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // A plain GridLayoutManager is swapped for one with the same span count that knows header
        // positions, while one that is already a HeaderViewGridLayoutManager is kept.
        if(layout instanceof GridLayoutManager && !(layout instanceof HeaderViewGridLayoutManager)){
            int spanCount = ((GridLayoutManager)layout).getSpanCount();
            init();
            super.setLayoutManager(new HeaderViewGridLayoutManager(getContext(),spanCount, adapter));
        }else{
            super.setLayoutManager(layout);
        }
    }
}
