package com.evvirel.iplaymtg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Behaves as HorizontalScrollView. onScrollChanged is made public here but only calls the
 * superclass.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
