package com.evvirel.iplaymtg.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Behaves as HorizontalScrollView. onScrollChanged is made public here but only calls the
 * superclass.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View ll_more;
	private View rl_column;
	private View leftImage;
	private View rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	/**
	 * Keeps the page, the screen width, the column row, the left/right shade images (may be
	 * null) and the more-columns button and column bar the row sits in.
	 */
	public void setParam(Activity activity, int mScreenWitdh, View paramView1, View paramView2,
			View paramView3, View paramView4, View paramView5) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		ll_more = paramView4;
		rl_column = paramView5;
	}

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
