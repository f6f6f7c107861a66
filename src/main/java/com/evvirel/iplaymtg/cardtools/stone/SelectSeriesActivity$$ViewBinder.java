/*
 * Fills the four view fields of a SelectSeriesActivity from a source view tree through
 * ButterKnife's Finder, and clears them again in unbind. bind finds each required view and casts
 * it to the field's declared type, while unbind nulls the same fields so the activity stops
 * holding the views.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

public class SelectSeriesActivity$$ViewBinder<T extends SelectSeriesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv is declared as a plain View, so it is assigned without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, 2131301379, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131301379, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.recyclerView = null;
  }
}
