/*
 * Pages a ViewPager through a caller-supplied list of ready-made LinearLayouts. instantiateItem
 * adds the layout at the requested position to the container and returns that same view as the
 * page key, which is why isViewFromObject compares by identity. destroyItem removes the view at
 * the same index.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExpressionAdapter extends PagerAdapter {

	private List<LinearLayout> mLinearLayout;

	/**
	 * Keeps the caller's list itself, so the caller must not change it without the pager being
	 * notified.
	 */
	public ExpressionAdapter(List<LinearLayout> linearLayout) {
		this.mLinearLayout = linearLayout;
	}

	@Override
	public int getCount() {
		return mLinearLayout.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mLinearLayout.get(position));
		return mLinearLayout.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mLinearLayout.get(position));
	}

}
