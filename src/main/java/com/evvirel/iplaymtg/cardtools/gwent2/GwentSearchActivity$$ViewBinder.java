/*
 * Binds GwentSearchActivity's list, refresh layout and empty-state image to views by resource id
 * during bind, casting each view to its field type. unbind sets all three fields back to null so
 * the activity no longer references them.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentSearchActivity$$ViewBinder<T extends GwentSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
  }

  @Override
  public void unbind(T target) {
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
  }
}
