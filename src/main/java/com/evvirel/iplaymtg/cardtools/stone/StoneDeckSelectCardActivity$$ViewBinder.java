/*
 * Connects the fields of a StoneDeckSelectCardActivity, or of a subclass, to the views of its
 * inflated layout, and later lets go of them. The library's Finder is given a source object. In
 * bind, each field is looked up by its resource id and written straight onto the target. In
 * unbind, null is written back to every one of those same fields. The calls must come in that
 * order: the fields are null until bind has run and become null again after unbind, so the
 * activity may use them only in between.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder serve any subclass of the activity, because every assignment
 * goes through fields declared on StoneDeckSelectCardActivity. The binder is a separate class that
 * writes those fields directly, so they cannot be private; package access is enough here because
 * the binder sits in the same package.
 */
public class StoneDeckSelectCardActivity$$ViewBinder<T extends StoneDeckSelectCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step is a pair: findRequiredView locates the view with the given id under source, then
   * castView converts it to the field's declared type. The quoted string names the field and only
   * feeds the error message. If the layout lacks any one of these ids, binding stops with an
   * exception instead of leaving that field null. The steps run top to bottom, so every field
   * above a failing id is already set when the exception is thrown.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; its value matters only between a find and
    // the assignment right after it.
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    // Some fields take the found View without castView: dv, dv0, dv3, the tab divider fields and
    // coverView. This compiles only because those fields are declared as View or a supertype of
    // it, so no type check is made for them.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
    target.manaLl = finder.castView(view, R.id.mana_ll, "field 'manaLl'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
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
    view = finder.findRequiredView(source, R.id.tab_2_dv, "field 'tab2Dv'");
    target.tab2Dv = view;
    view = finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'");
    target.tab3Title = finder.castView(view, R.id.tab_3_title, "field 'tab3Title'");
    view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
    target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    // Whether the id is written in camel case, as here, or with underscores elsewhere, the
    // description string always repeats the Java field name. An error message therefore points at
    // the field rather than at the layout id.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectSubLl = finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.select_card_cv, "field 'selectCardCv'");
    target.selectCardCv = finder.castView(view, R.id.select_card_cv, "field 'selectCardCv'");
    view = finder.findRequiredView(source, R.id.deck_faction_bg, "field 'deckFactionBg'");
    target.deckFactionBg = finder.castView(view, R.id.deck_faction_bg, "field 'deckFactionBg'");
    view = finder.findRequiredView(source, R.id.deck_faction_tv, "field 'deckFactionTv'");
    target.deckFactionTv = finder.castView(view, R.id.deck_faction_tv, "field 'deckFactionTv'");
    view = finder.findRequiredView(source, R.id.deck_faction_num_tv, "field 'deckFactionNumTv'");
    target.deckFactionNumTv = finder.castView(view, R.id.deck_faction_num_tv, "field 'deckFactionNumTv'");
    view = finder.findRequiredView(source, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
    target.hsEditResetRl = finder.castView(view, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
    view = finder.findRequiredView(source, R.id.next_page_tv, "field 'nextPageTv'");
    target.nextPageTv = finder.castView(view, R.id.next_page_tv, "field 'nextPageTv'");
    view = finder.findRequiredView(source, R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
    target.hsEditCardRl = finder.castView(view, R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
    view = finder.findRequiredView(source, R.id.deck_cards_rl, "field 'deckCardsRl'");
    target.deckCardsRl = finder.castView(view, R.id.deck_cards_rl, "field 'deckCardsRl'");
    view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    view = finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
    target.cardRl = finder.castView(view, R.id.card_rl, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    target.linearGwentSearch = finder.castView(view, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    view = finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
    target.selectItemLl = finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
    view = finder.findRequiredView(source, R.id.deck_faction_img, "field 'deckFactionImg'");
    target.deckFactionImg = finder.castView(view, R.id.deck_faction_img, "field 'deckFactionImg'");
    view = finder.findRequiredView(source, R.id.deck_cards_info_rl, "field 'deckCardsInfoRl'");
    target.deckCardsInfoRl = finder.castView(view, R.id.deck_cards_info_rl, "field 'deckCardsInfoRl'");
    view = finder.findRequiredView(source, R.id.hs_edit_reset_iv, "field 'hsEditResetIv'");
    target.hsEditResetIv = finder.castView(view, R.id.hs_edit_reset_iv, "field 'hsEditResetIv'");
    view = finder.findRequiredView(source, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
    target.hsEditResetTv = finder.castView(view, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
    // The last four fields keep underscores in their names. Their description strings copy those
    // names exactly as declared, so a missing view is reported as deck_rune_bg and not in a
    // camel-case form.
    view = finder.findRequiredView(source, R.id.deck_rune_bg, "field 'deck_rune_bg'");
    target.deck_rune_bg = finder.castView(view, R.id.deck_rune_bg, "field 'deck_rune_bg'");
    view = finder.findRequiredView(source, R.id.deck_rune1_iv, "field 'deck_rune1_iv'");
    target.deck_rune1_iv = finder.castView(view, R.id.deck_rune1_iv, "field 'deck_rune1_iv'");
    view = finder.findRequiredView(source, R.id.deck_rune2_iv, "field 'deck_rune2_iv'");
    target.deck_rune2_iv = finder.castView(view, R.id.deck_rune2_iv, "field 'deck_rune2_iv'");
    view = finder.findRequiredView(source, R.id.deck_rune3_iv, "field 'deck_rune3_iv'");
    target.deck_rune3_iv = finder.castView(view, R.id.deck_rune3_iv, "field 'deck_rune3_iv'");
  }

  /**
   * Clears each field that bind set, in the same order, so the activity stops holding references
   * to these views once its layout is torn down. Nothing is removed from the view tree; only the
   * activity's references are dropped. A second call just writes the same nulls again. Any code
   * that reads these fields after this point must expect null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    // Fields stored as a plain View are cleared the same way as the cast ones. Every field
    // assigned in bind appears once here, so a field added to bind must also be added here, or the
    // activity will keep referencing its view.
    target.dv = null;
    target.manaLl = null;
    target.dv0 = null;
    target.dv3 = null;
    target.tab0Title = null;
    target.tab1Dv = null;
    target.tab1Title = null;
    target.tab0Dv = null;
    target.tab2Title = null;
    target.tab2Dv = null;
    target.tab3Title = null;
    target.selectRl = null;
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
    target.selectSubLl = null;
    target.coverView = null;
    target.page = null;
    target.selectCardCv = null;
    target.deckFactionBg = null;
    target.deckFactionTv = null;
    target.deckFactionNumTv = null;
    target.hsEditResetRl = null;
    target.nextPageTv = null;
    target.hsEditCardRl = null;
    target.deckCardsRl = null;
    target.recyclerViewRl = null;
    target.cardRl = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.toolbar = null;
    target.nameRuleTx = null;
    target.searchTx = null;
    target.linearGwentSearch = null;
    target.selectItemLl = null;
    target.deckFactionImg = null;
    target.deckCardsInfoRl = null;
    target.hsEditResetIv = null;
    target.hsEditResetTv = null;
    // The list ends with the same four rune fields that bind sets last, keeping the two methods in
    // step, field for field.
    target.deck_rune_bg = null;
    target.deck_rune1_iv = null;
    target.deck_rune2_iv = null;
    target.deck_rune3_iv = null;
  }
}
