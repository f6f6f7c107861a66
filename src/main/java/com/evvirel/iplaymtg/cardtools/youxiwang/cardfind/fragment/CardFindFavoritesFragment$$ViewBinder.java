/*
 * Wires the three layout views of CardFindFavoritesFragment into its public fields and clears them
 * again. Each is looked up as a required view by id, so a layout missing one of them fails at bind
 * time.
 */
package com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardFindFavoritesFragment$$ViewBinder<T extends CardFindFavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the detached views be collected; the fields read null from
    // here on.
    target.page = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
