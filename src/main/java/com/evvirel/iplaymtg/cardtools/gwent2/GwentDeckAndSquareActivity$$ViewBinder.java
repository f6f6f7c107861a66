/*
 * Binds GwentDeckAndSquareActivity's ten view fields to views in the given source and releases
 * them again. bind looks up each field by its resource id through the Finder and casts the view to
 * the field's type, except tab0Line, tab1Line and dv1, which are plain View fields and take the
 * found view as is. unbind sets the same ten fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDeckAndSquareActivity$$ViewBinder<T extends GwentDeckAndSquareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView makes ButterKnife throw when the id is missing, and the quoted text names
    // the field in that error. A layout without any of these ids therefore fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.ViewPager_gwent_deck, "field 'ViewPagerGwentDeck'");
    target.ViewPagerGwentDeck = finder.castView(view, R.id.ViewPager_gwent_deck, "field 'ViewPagerGwentDeck'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference means the activity no longer holds its views once unbound, and any
    // later use of these fields finds null.
    target.pageCancelIv = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.topmenu = null;
    target.dv1 = null;
    target.ViewPagerGwentDeck = null;
    target.page = null;
    target.pageTitleTv = null;
  }
}
