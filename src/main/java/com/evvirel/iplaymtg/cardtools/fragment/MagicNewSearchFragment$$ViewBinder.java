/*
 * Wires the views of a MagicNewSearchFragment layout into its public fields, then clears them
 * again. bind looks up each of the ten view ids in source through the ButterKnife Finder, casts
 * the view to the field's type and stores it on target. The quoted field names appear in the
 * errors raised when a view is missing or has the wrong type. unbind sets the same ten fields back
 * to null, so bind must run before the fragment touches them, and nothing may use them after
 * unbind.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

@SuppressWarnings("unchecked")
public class MagicNewSearchFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.fragment.MagicNewSearchFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
		target.searchEt = finder.castView(view, R.id.searchEt, "field 'searchEt'");
		view = finder.findRequiredView(source, R.id.searchTv, "field 'searchTv'");
		target.searchTv = finder.castView(view, R.id.searchTv, "field 'searchTv'");
		view = finder.findRequiredView(source, R.id.numLlay, "field 'numLlay'");
		target.numLlay = finder.castView(view, R.id.numLlay, "field 'numLlay'");
		view = finder.findRequiredView(source, R.id.typeLlay, "field 'typeLlay'");
		target.typeLlay = finder.castView(view, R.id.typeLlay, "field 'typeLlay'");
		view = finder.findRequiredView(source, R.id.noHaveSelectTv, "field 'noHaveSelectTv'");
		target.noHaveSelectTv = finder.castView(view, R.id.noHaveSelectTv, "field 'noHaveSelectTv'");
		view = finder.findRequiredView(source, R.id.haveSelectTv, "field 'haveSelectTv'");
		target.haveSelectTv = finder.castView(view, R.id.haveSelectTv, "field 'haveSelectTv'");
		view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshLayout'");
		target.refreshLayout = finder.castView(view, R.id.refresh_view, "field 'refreshLayout'");
		view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
		target.rv = finder.castView(view, R.id.rv, "field 'rv'");
		view = finder.findRequiredView(source, R.id.null_view, "field 'null_view'");
		target.null_view = finder.castView(view, R.id.null_view, "field 'null_view'");
		view = finder.findRequiredView(source, R.id.loginView, "field 'loginView'");
		target.loginView = finder.castView(view, R.id.loginView, "field 'loginView'");
	}

	/**
	 * Nulls exactly the fields bind set, so the target no longer holds the view tree.
	 */
	@Override public void unbind(T target) {
		target.searchEt = null;
		target.searchTv = null;
		target.numLlay = null;
		target.typeLlay = null;
		target.noHaveSelectTv = null;
		target.haveSelectTv = null;
		target.refreshLayout = null;
		target.rv = null;
		target.null_view = null;
		target.loginView = null;
	}
}
