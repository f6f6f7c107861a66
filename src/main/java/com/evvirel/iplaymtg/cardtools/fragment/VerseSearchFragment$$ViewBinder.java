/*
 * Connects the fragment's view fields to views in an inflated layout, and later releases them.
 * bind looks up each view in source through the finder, casts it where the field's type is
 * narrower than View, and stores it on the target. unbind sets each of those same fields back to
 * null. bind has to run before the fragment touches these fields, and unbind after its views are
 * gone; the fragment does this in onCreateView and onDestroyView through ButterKnife.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder serve the fragment or any subclass of it. Every field it
 * writes has to be reachable from this class, as the public fields of VerseSearchFragment are.
 */
public class VerseSearchFragment$$ViewBinder<T extends VerseSearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, using the given description, when source has no view with that id. A
   * layout missing any of these views therefore fails here at bind time, not later with a null
   * field. Some ids are passed as literal numbers and others as R.id constants; both go through
   * the same lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.coverView = finder.findRequiredView(source, 2131297606, "field 'coverView'");
    // castView converts the found View to the field's declared type and reports the same
    // description if the type does not match. The fields assigned without it (coverView, dv0,
    // tab0Dv, tab1Dv, tab3Dv) are declared as plain View.
    target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
    target.nameRuleTx = finder.castView((View) finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
    target.searchTx = finder.castView((View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"), R.id.search_tx, "field 'searchTx'");
    target.factionLl = finder.castView((View) finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
    target.manaLl = finder.castView((View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'"), R.id.mana_ll, "field 'manaLl'");
    target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.tab0Title = finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
    target.tab1Dv = finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
    target.tab1Title = finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
    target.tab0Dv = finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
    target.tab2Title = finder.castView((View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
    target.selectSubLl = finder.castView((View) finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectRl = finder.castView((View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"), R.id.select_rl, "field 'selectRl'");
    target.listSrlv = finder.castView((View) finder.findRequiredView(source, 2131299942, "field 'listSrlv'"), 2131299942, "field 'listSrlv'");
    target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'"), 2131297849, "field 'swipeRefreshLayout'");
    target.nullView = finder.castView((View) finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
    target.cardRl = finder.castView((View) finder.findRequiredView(source, 2131297171, "field 'cardRl'"), 2131297171, "field 'cardRl'");
    target.rRl = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'rRl'"), R.id.recyclerView_rl, "field 'rRl'");
    target.nullLinear = finder.castView((View) finder.findRequiredView(source, R.id.null_linear, "field 'nullLinear'"), R.id.null_linear, "field 'nullLinear'");
    target.linearGwentSearch = finder.castView((View) finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'"), R.id.linear_gwent_search, "field 'linearGwentSearch'");
    target.selectItemLl = finder.castView((View) finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'"), R.id.select_item_ll, "field 'selectItemLl'");
    target.topmenu = finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
    target.page = finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    target.imageWord = finder.castView((View) finder.findRequiredView(source, R.id.image_word, "field 'imageWord'"), R.id.image_word, "field 'imageWord'");
    target.tab3Dv = finder.findRequiredView(source, R.id.tab_3_dv, "field 'tab3Dv'");
    target.tab3Title = finder.castView((View) finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'"), R.id.tab_3_title, "field 'tab3Title'");
  }

  /**
   * Clears every field that bind assigned, in the same order, so the fragment holds no reference
   * to views of a destroyed layout. After this, any access to those fields sees null.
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
    target.nullLinear = null;
    target.linearGwentSearch = null;
    target.selectItemLl = null;
    target.topmenu = null;
    target.page = null;
    target.imageWord = null;
    target.tab3Dv = null;
    target.tab3Title = null;
  }
}
