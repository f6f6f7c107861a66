/*
 * Wires the five view fields of a HeroFragment to views looked up by resource id in the given
 * source, then clears them again on unbind. Each quoted field name is the label passed to the
 * finder with that id.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HeroFragment$$ViewBinder<T extends HeroFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view and then casts it to the field's declared type. ButterKnife's
    // findRequiredView fails when the id is absent, so every id here must exist in the layout
    // passed as source.
    view = finder.findRequiredView(source, R.id.main_page, "field 'page'");
    target.page = finder.castView(view, R.id.main_page, "field 'page'");
    view = finder.findRequiredView(source, R.id.tv_percentage, "field 'tvPercentage'");
    target.tvPercentage = finder.castView(view, R.id.tv_percentage, "field 'tvPercentage'");
    view = finder.findRequiredView(source, R.id.tv_raceban, "field 'tvRaceBan'");
    target.tvRaceBan = finder.castView(view, R.id.tv_raceban, "field 'tvRaceBan'");
    view = finder.findRequiredView(source, R.id.rv_hero, "field 'rvHero'");
    target.rvHero = finder.castView(view, R.id.rv_hero, "field 'rvHero'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the fragment's references to the views bound in bind.
    target.page = null;
    target.tvPercentage = null;
    target.tvRaceBan = null;
    target.rvHero = null;
    target.refreshLayout = null;
  }
}
