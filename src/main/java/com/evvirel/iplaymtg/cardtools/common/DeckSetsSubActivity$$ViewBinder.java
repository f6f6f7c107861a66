/*
 * Connects the views of a DeckSetsSubActivity to its public fields and later clears them. bind
 * looks up each required view in source by its id, casts it to the field's declared type and
 * stores it on the target. unbind sets the same nine fields back to null, so calls to bind and
 * unbind are expected in pairs on one target.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckSetsSubActivity$$ViewBinder<T extends DeckSetsSubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field name as its description, so the finder can name the field when
    // the view is missing. The cast on the next line uses the same id.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    // dv is declared as a plain View, so the view that was found is stored without a cast.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.card_collection_list, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.card_collection_list, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.card_tags_rl, "field 'cardTagsSv'");
    target.cardTagsSv = finder.castView(view, R.id.card_tags_rl, "field 'cardTagsSv'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * After this runs, every bound field reads null, so any later use of these fields on the target
   * sees no view.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.dv = null;
    target.listSrlv = null;
    target.page = null;
    target.nullView = null;
    target.cardTagsSv = null;
    target.swipeRefreshLayout = null;
  }
}
