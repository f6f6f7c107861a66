/*
 * Connects the deck-building screen's widget fields to the views in its inflated layout, using
 * ButterKnife's finder so the activity never calls findViewById itself. bind looks up every view
 * by resource ID, casts it to the type of the receiving field and stores it straight into the
 * target. unbind later sets every one of those same fields back to null. bind must run after the
 * layout exists in source, and unbind only once the target no longer needs its views.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound T limits this binder to VerseCreatDeckCardActivity or its subclasses, and because it
 * writes the target's fields directly, those fields must be visible from this package and cannot
 * be private.
 */
public class VerseCreatDeckCardActivity$$ViewBinder<T extends VerseCreatDeckCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which throws with the given description when the
   * ID is absent from source, so a layout missing any of these views fails here rather than later
   * with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is fetched and then passed with the same ID and description to castView, so a
    // missing view and a type mismatch both produce an error naming the field involved.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // Fields such as dv, dv0, dv3, the tab divider views and coverView are declared as plain View,
    // so no cast is needed and the found view is stored as it is.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    // Some lookups use numeric IDs and others use R.id constants; the finder treats both the same,
    // so the order of these steps does not matter as long as each view is present.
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
    // listSrlv and swipeRefreshLayout are bound from separate IDs, so the list widget and its
    // refresh container are distinct views, and code that reloads data can reach either one
    // independently.
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131297849, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectSubLl = finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
    // coverView is kept as a plain View, which leaves any visibility or click handling of that
    // overlay to the activity's own code after binding.
    view = finder.findRequiredView(source, 2131297606, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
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
    view = finder.findRequiredView(source, 2131297171, "field 'cardRl'");
    target.cardRl = finder.castView(view, 2131297171, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // topmenu and toolbar receive their views through castView, so if the layout declares either
    // one as a different widget class, the failure happens here during binding.
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    // The search container, the selection list row and the faction image are all required, so
    // every layout variant used with this activity has to include them even when they stay hidden.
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
    // hsEditResetIv and hsEditResetTv are bound last, after their parent hsEditResetRl, but each
    // is found by its own ID within source, so their lookups do not depend on that parent.
    view = finder.findRequiredView(source, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
    target.hsEditResetTv = finder.castView(view, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
  }

  /**
   * Sets every field that bind assigned to null in the same order, so the activity no longer holds
   * references to views from a layout that has been torn down.
   */
  @Override public void unbind(T target) {
    // No view lookups happen here, so unbind works even if the layout is gone; calling it before
    // bind simply writes null to fields that may already be null.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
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
    // After this line no bound field on the target refers to a view, so any later access to them
    // needs a fresh bind call or a null check in the calling code.
    target.hsEditResetTv = null;
  }
}
