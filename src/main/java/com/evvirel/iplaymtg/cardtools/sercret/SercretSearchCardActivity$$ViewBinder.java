/*
 * Connects each view field of the search-card screen to the view with the same ID, and releases
 * them again. bind looks up every ID in source through the Finder and casts typed fields to their
 * declared type. unbind sets the same fields back to null. The two methods must name the same
 * fields, because a field left out of unbind keeps referencing its old view after release.
 */
package com.evvirel.iplaymtg.cardtools.sercret;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SercretSearchCardActivity$$ViewBinder<T extends SercretSearchCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the ID is absent from the layout, so every one of
    // these views must exist in the inflated layout. The quoted field string only labels that
    // error.
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
    target.manaLl = finder.castView(view, R.id.mana_ll, "field 'manaLl'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // dv0, tab1Dv, tab0Dv, tab3Dv and coverView are declared as plain View, so they are assigned
    // directly. The typed fields go through castView, which fails with the field name if the view
    // has another type.
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
    target.tab1Dv = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
    target.tab0Dv = view;
    view = finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
    target.tab2Title = finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
    view = finder.findRequiredView(source, R.id.tab_3_dv, "field 'tab3Dv'");
    target.tab3Dv = view;
    view = finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'");
    target.tab3Title = finder.castView(view, R.id.tab_3_title, "field 'tab3Title'");
    view = finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
    target.selectItemLl = finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
    view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
    target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.listSrlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.listSrlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.nullView, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectSubLl = finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
    view = finder.findRequiredView(source, R.id.coverView, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.cardRl, "field 'cardRl'");
    target.cardRl = finder.castView(view, R.id.cardRl, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    view = finder.findRequiredView(source, R.id.demoSrl, "field 'demoSrl'");
    target.demoSrl = finder.castView(view, R.id.demoSrl, "field 'demoSrl'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity stops referencing the views. Any later use
    // of these fields before another bind throws NullPointerException.
    target.pageCancelIv = null;
    target.nameRuleTx = null;
    target.searchTx = null;
    target.manaLl = null;
    target.dv0 = null;
    target.tab0Title = null;
    target.tab1Dv = null;
    target.tab1Title = null;
    target.tab0Dv = null;
    target.tab2Title = null;
    target.tab3Dv = null;
    target.tab3Title = null;
    target.selectItemLl = null;
    target.selectRl = null;
    target.topmenu = null;
    target.listSrlv = null;
    target.nullView = null;
    target.selectSubLl = null;
    target.coverView = null;
    target.cardRl = null;
    target.page = null;
    target.recyclerViewRl = null;
    target.demoSrl = null;
  }
}
