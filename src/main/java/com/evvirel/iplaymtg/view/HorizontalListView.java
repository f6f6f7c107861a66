/*
 * Keeps a single horizontal LinearLayout inside the scroll view. All of its children are rebuilt
 * from the adapter whenever the adapter is set or reports a change or invalidation.
 */
package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter views that scrolls sideways. Every item view is made at once, and made again
 * when the adapter reports a change.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// The row wraps its content in width, so it can grow past the screen and scroll.
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter is unregistered so that its changes no longer rebuild this row.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fillRow() {
		row.removeAllViews();
		// Without an adapter, the row is left empty.
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is null, so each rebuild asks the adapter for brand-new views and
			// nothing is recycled.
			row.addView(adapter.getView(i, null, row));
		}
	}
}
