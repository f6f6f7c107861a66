/*
 * Rebuilds its child views from the adapter on setAdapter and on every change or invalidation
 * notice, attaching a click handler to each. A tap runs select, which scrolls so the item's center
 * meets the view's center and then calls the listener with the view and its adapter position.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal row of items taken from an Adapter. The only child is a LinearLayout holding one
 * view per adapter item, in adapter order; tapping an item scrolls it to the middle and reports
 * it through OnSelectedListener.
 */
public class HorizontalPickerView extends HorizontalScrollView {

    public interface OnSelectedListener {
        void onSelected(View view, int position);
    }

    private final LinearLayout container;
    private Adapter adapter;
    private OnSelectedListener onSelectedListener;
    /**
     * Registered only on the current adapter, so only that adapter's notices rebuild the items.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalPickerView(Context context) {
        this(context, null);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    private void fillItems() {
        // Every rebuild discards the old views and makes new ones with convertView null, so
        // nothing is recycled.
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View item = adapter.getView(i, null, container);
            // Each handler holds its own view and position, fixed at the time of the rebuild.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item, position);
                }
            });
            container.addView(item);
        }
    }

    private void select(View item, int position) {
        // Item left 300, width 100, view width 400: the target is 300+50-200 = 150, which puts the
        // item's center at the view's middle.
        int target = item.getLeft() + item.getWidth() / 2 - getWidth() / 2;
        // Items near the start give a negative target, which is clamped to 0.
        smoothScrollTo(Math.max(target, 0), 0);
        if (onSelectedListener != null) {
            // The listener is called right after the scroll starts, not when it ends.
            onSelectedListener.onSelected(item, position);
        }
    }
}
