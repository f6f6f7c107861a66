/*
 * Binds the single title `TextView` of a header row and clears it on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentCreatResultAdapter$TitleViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.adapter.GwentCreatResultAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");

	}

	/**
	 * Drops the reference so the holder no longer keeps the view.
	 */
	@Override
	public void unbind(T target) {
		target.title = null;
	}
}
