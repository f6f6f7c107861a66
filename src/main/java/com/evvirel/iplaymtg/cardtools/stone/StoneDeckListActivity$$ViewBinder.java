/*
 * Binds the nine view fields of a StoneDeckListActivity through ButterKnife's Finder and clears
 * them in unbind. For each field, bind finds the required view in source and casts it to the
 * field's type, except that the two plain View dividers, dv and deckDv1, are assigned directly.
 * unbind nulls the same nine fields.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneDeckListActivity$$ViewBinder<T extends StoneDeckListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    // Some ids are given as R.id constants and others as literal numbers; each find and its cast
    // use the same value.
    view = finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'");
    target.deckTitle = finder.castView(view, R.id.deck_title, "field 'deckTitle'");
    view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.deckDv1 = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131297849, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * Nulls every field set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.deckTitle = null;
    target.deckDv1 = null;
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
    target.page = null;
  }
}
