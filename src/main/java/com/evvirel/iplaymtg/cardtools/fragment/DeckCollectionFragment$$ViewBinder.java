/*
 * Fills the view fields of a DeckCollectionFragment from an inflated view tree, then clears them
 * again. bind looks up each view by its resource id and casts it to the field's declared type.
 * unbind nulls the same eight fields so the fragment stops holding those views.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCollectionFragment$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.fragment.DeckCollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field when the id is absent from
    // source, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tab_bar, "field 'tabBar'");
    view = finder.findRequiredView(source, R.id.deck_collect_fr, "field 'deckCollectFr'");
    target.deckCollectFr = finder.castView(view, R.id.deck_collect_fr, "field 'deckCollectFr'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    // The two line fields are declared as plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, and clears every field
   * that bind set.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tabBar = null;
    target.deckCollectFr = null;
    target.nullView = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
  }
}
