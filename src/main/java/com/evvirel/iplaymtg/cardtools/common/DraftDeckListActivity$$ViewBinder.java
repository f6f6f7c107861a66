/*
 * Connects the views of a DraftDeckListActivity to its public fields and clears them again. bind
 * finds each required view in source by id, casts it to the field's type and stores it on the
 * target. unbind resets the same nine fields to null, so the two calls pair up on one target.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DraftDeckListActivity$$ViewBinder<T extends DraftDeckListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name is passed as the description, so the finder can name the field when a
    // required view is missing.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'");
    target.deckTitle = finder.castView(view, R.id.deck_title, "field 'deckTitle'");
    // deckDv1, like dv above, is a plain View field, so no cast is needed.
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
   * After unbind, every bound field reads null.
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
