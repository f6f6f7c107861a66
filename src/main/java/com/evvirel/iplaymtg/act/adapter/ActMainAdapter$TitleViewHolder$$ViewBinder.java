/*
 * Fills the single title text field of an ActMainAdapter title holder from the header layout by
 * resource id, and unbind nulls it again so the holder drops its reference.
 */
package com.evvirel.iplaymtg.act.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ActMainAdapter$TitleViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.act.adapter.ActMainAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

	
	
	public ActMainAdapter$TitleViewHolder$$ViewBinder() {
		super();
	}
	

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.titleTv = finder.castView(finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");

	}

	@Override
	public void unbind(T target) {
		target.titleTv = null;

	}

}
