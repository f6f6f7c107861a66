/*
 * Connects a DeckSetMainActivity to its layout. bind looks up thirteen required views under source
 * by id, casts them to the field types where needed, and writes them into the target's public
 * fields. unbind sets the same thirteen fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;

public class DeckSetMainActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.common.DeckSetMainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name in its message if the view is missing, so
    // binding stops at the first absent id.
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv and dv0 are plain View fields and are stored without a castView step.
    target.dv = view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    // castView converts to the declared field type, RecyclerView here and SmartRefreshLayout
    // below, and fails with the field name if the view has another class.
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'cardListSwipeRefreshLayout'");
    target.cardListSwipeRefreshLayout = finder.castView(view, 2131297849, "field 'cardListSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
    target.listLl = finder.castView(view, R.id.list_ll, "field 'listLl'");
    view = finder.findRequiredView(source, R.id.deck_faction_title, "field 'deckFactionTitle'");
    target.deckFactionTitle = finder.castView(view, R.id.deck_faction_title, "field 'deckFactionTitle'");
    view = finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'");
    target.factionLl = finder.castView(view, R.id.faction_ll, "field 'factionLl'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.faction_rl, "field 'factionRl'");
    target.factionRl = finder.castView(view, R.id.faction_rl, "field 'factionRl'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, dropping the activity's references to
    // the views.
    target.page = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.nullView = null;
    target.dv = null;
    target.listSrlv = null;
    target.cardListSwipeRefreshLayout = null;
    target.listLl = null;
    target.deckFactionTitle = null;
    target.factionLl = null;
    target.dv0 = null;
    target.factionRl = null;
  }
}
