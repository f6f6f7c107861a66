/*
 * Looks up the three views an AdVH row needs by resource id inside the given source, stores them
 * on the holder, and clears those references again on unbind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BBSRecommendAdapter$AdVH$$ViewBinder<T extends BBSRecommendAdapter.AdVH> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.express_ad_container, "field 'adParent'");
		target.adParent = finder.castView(view, R.id.express_ad_container, "field 'adParent'");
		// dv0 and bbsDv are stored as plain View with no castView, so any view type at these ids
		// is accepted.
		view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
		target.dv0 = view;
		view = finder.findRequiredView(source, R.id.bbsDv, "field 'dv'");
		target.dv = view;
	}

	@Override
	public void unbind(T target) {
		target.adParent = null;
		target.dv0 = null;
		target.dv = null;
	}
}
