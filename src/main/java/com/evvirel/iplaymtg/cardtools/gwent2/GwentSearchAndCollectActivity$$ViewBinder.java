/*
 * Wires the views of a search-and-collect screen into the fields of its activity. bind looks up
 * each of nine required views in source by id, casts it to the field's declared type and stores it
 * on target. unbind sets the same nine fields back to null, so the activity stops holding those
 * views.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over T so that subclasses of the activity can reuse this binder for the same fields.
 */
public class GwentSearchAndCollectActivity$$ViewBinder<T extends GwentSearchAndCollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails rather than returning null when the id is absent, and its
   * quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    // tab0Line is declared as a plain View, so it needs no castView step; the same holds for
    // tab1Line and dv1.
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    target.ViewPagerGwent2 = finder.castView(view, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * Must clear exactly the fields that bind filled, or the activity keeps references to views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.pageCancelIv = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.topmenu = null;
    target.dv1 = null;
    target.ViewPagerGwent2 = null;
    target.page = null;
  }
}
