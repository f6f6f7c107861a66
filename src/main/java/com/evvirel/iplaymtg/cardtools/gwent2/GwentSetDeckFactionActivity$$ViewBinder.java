/*
 * Wires the views of the deck-faction screen into the fields of its activity. bind finds twelve
 * required views in source by id, casts each one to its field type and assigns it to target.
 * unbind sets the same twelve fields to null, which is why the activity's later callbacks check
 * some views for null.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T so that a subclass of the activity can be bound with the same code.
 */
public class GwentSetDeckFactionActivity$$ViewBinder<T extends GwentSetDeckFactionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If an id is missing from the inflated layout, findRequiredView stops binding with an error
   * that quotes the field text given here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv is declared as a plain View, so it is stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'demoSrl'");
    target.demoSrl = finder.castView(view, 2131297849, "field 'demoSrl'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page2, "field 'page2'");
    target.page2 = finder.castView(view, R.id.page2, "field 'page2'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.abilityRlay, "field 'abilityRlay'");
    target.abilityRlay = finder.castView(view, R.id.abilityRlay, "field 'abilityRlay'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
  }

  /**
   * Must mirror bind field for field; a field left out here would keep its view alive after the
   * activity unbinds.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightTv = null;
    target.dv = null;
    target.listSrlv = null;
    target.demoSrl = null;
    target.nullView = null;
    target.page2 = null;
    target.page = null;
    target.topmenu = null;
    target.abilityRlay = null;
    target.gridView = null;
  }
}
