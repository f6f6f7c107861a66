/*
 * Connects HotListFragment's view fields to the views of an inflated layout and clears them again.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target. unbind sets the same eight fields back to null. bind has to run before the fragment
 * reads any of these fields.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HotListFragment$$ViewBinder<T extends com.evvirel.iplaymtg.find.fragment.HotListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with the quoted field description if the id
   * is absent, and castView reports a view of the wrong type the same way. A layout missing any of
   * the eight views therefore stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131297849, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, 2131297849, "field 'refreshLayout'");
    view = finder.findRequiredView(source, 2131299942, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131299942, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, and leaves the rest of the target
   * alone.
   */
  @Override public void unbind(T target) {
    target.page = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
