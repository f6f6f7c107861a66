/*
 * Copies views from a layout into the search activity's public fields and later clears them. bind
 * resolves each view from source by resource id through the ButterKnife finder. Where castView
 * wraps the lookup, the view is cast to the field's declared type. unbind sets the same nineteen
 * fields back to null, so a field added to one method must be added to the other.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneSearchCardsActivity$$ViewBinder<T extends StoneSearchCardsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids makes binding fail
   * with the quoted field description rather than leaving a null field. The assignments are
   * independent of each other, so their order has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // coverView, dv0, tab1Dv and tab0Dv are declared as plain View, which is why they skip
    // castView.
    target.coverView = finder.findRequiredView(source, R.id.dv, "field 'coverView'");
    target.pageCancelIv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.nameRuleTx = finder.castView(finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
    target.searchTx = finder.castView(finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"), R.id.search_tx, "field 'searchTx'");
    target.factionLl = finder.castView(finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
    target.manaLl = finder.castView(finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'"), R.id.mana_ll, "field 'manaLl'");
    target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.tab0Title = finder.castView(finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
    target.tab1Dv = finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
    target.tab1Title = finder.castView(finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
    target.tab0Dv = finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
    target.tab2Title = finder.castView(finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
    target.selectSubLl = finder.castView(finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectRl = finder.castView(finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"), R.id.select_rl, "field 'selectRl'");
    target.listSrlv = finder.castView(finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.nullView = finder.castView(finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
    target.cardRl = finder.castView(finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'"), R.id.card_rl, "field 'cardRl'");
    target.rRl = finder.castView(finder.findRequiredView(source, R.id.recyclerView_rl, "field 'rRl'"), R.id.recyclerView_rl, "field 'rRl'");
  }

  /**
   * Drops every view reference taken in bind, so any access to these fields afterwards sees null
   * rather than a stale view.
   */
  @Override public void unbind(T target) {
    target.coverView = null;
    target.pageCancelIv = null;
    target.nameRuleTx = null;
    target.searchTx = null;
    target.factionLl = null;
    target.manaLl = null;
    target.dv0 = null;
    target.tab0Title = null;
    target.tab1Dv = null;
    target.tab1Title = null;
    target.tab0Dv = null;
    target.tab2Title = null;
    target.selectSubLl = null;
    target.selectRl = null;
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
    target.cardRl = null;
    target.rRl = null;
  }
}
