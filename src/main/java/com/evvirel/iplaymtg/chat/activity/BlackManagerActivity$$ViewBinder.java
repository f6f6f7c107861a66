/*
 * Looks up each required view of a BlackManagerActivity by resource id, casts it to the type of
 * its matching public field and stores it there. unbind clears the same seven fields so the
 * activity keeps no view references afterward. The string passed with each id names the target
 * field and is used in the error raised when a view is missing or has the wrong type.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

public class BlackManagerActivity$$ViewBinder<T extends com.evvirel.iplaymtg.chat.activity.BlackManagerActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, so the bound layout must contain
    // all seven ids.
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // dv is stored as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, 2131299942, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131299942, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131297849, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, 2131297849, "field 'refreshLayout'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * Sets every field assigned in bind back to null.
   */
  @Override
  public void unbind(T target) {
    target.nullView = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.page = null;
  }
}
