/*
 * Connects each view field of GwentCollectFragment to the view with the matching id inside a bound
 * layout, and releases those fields again. bind looks up every id through the ButterKnife Finder
 * on the given source. Where the field's declared type is narrower than View, it casts the view to
 * that type, then assigns it straight to the target's field. unbind sets the same fields back to
 * null. Because the fields are written directly, each one in the fragment must stay reachable from
 * this package. Every id listed here must exist in the inflated layout, or binding stops at the
 * missing id.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * The bound T extends GwentCollectFragment, so the same binder also serves any subclass of the
 * fragment and writes the fields it inherits.
 */
public class GwentCollectFragment$$ViewBinder<T extends GwentCollectFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The fragment calls ButterKnife.bind(this, rootView) right after inflating, so source is that
   * root view and the lookups run against it in the fixed order below. A missing id throws at its
   * findRequiredView call, which leaves the earlier fields assigned and the later ones still null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the cast or assignment
    // on the next line.
    View view;
    // The quoted description only labels the field in the error raised when the id is absent or
    // the view has the wrong type. castView then returns the view typed as the field's declared
    // type, here the EditText nameRuleTx.
    view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
    target.nameRuleTx = finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
    view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
    target.searchTx = finder.castView(view, R.id.search_tx, "field 'searchTx'");
    view = finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    target.linearGwentSearch = finder.castView(view, R.id.linear_gwent_search, "field 'linearGwentSearch'");
    view = finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
    target.manaLl = finder.castView(view, R.id.mana_ll, "field 'manaLl'");
    // dv0 is declared as a plain View, so it is assigned without castView. tab1Dv, tab0Dv,
    // coverView and both cardCollectionDv fields below follow the same pattern.
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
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
    view = finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
    target.selectItemLl = finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
    view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
    target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    // The swipe id fills swipeRefreshLayout, whose refresh listener and spinner the fragment
    // drives while cards load.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
    view = finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'");
    target.factionLl = finder.castView(view, R.id.faction_ll, "field 'factionLl'");
    view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
    target.selectSubLl = finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
    view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
    target.coverView = view;
    view = finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
    target.cardRl = finder.castView(view, R.id.card_rl, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.power_11, "field 'power11'");
    target.power11 = finder.castView(view, R.id.power_11, "field 'power11'");
    view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
    target.cardTagTl = finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
    view = finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    target.cardShowmoreTags = finder.castView(view, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
    view = finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
    target.cardCollectionDv0 = view;
    view = finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'");
    target.cardShowListTv = finder.castView(view, R.id.card_show_list_tv, "field 'cardShowListTv'");
    view = finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
    target.cardCollectionDv1 = view;
    view = finder.findRequiredView(source, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
    target.RelativeCollectGwent2 = finder.castView(view, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
    view = finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'");
    target.cardCollectionList = finder.castView(view, R.id.card_collection_list, "field 'cardCollectionList'");
    view = finder.findRequiredView(source, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
    target.cardRelativeGwent2 = finder.castView(view, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
    target.nullView2 = finder.castView(view, R.id.null_view2, "field 'nullView2'");
    view = finder.findRequiredView(source, R.id.detail_gwent2, "field 'detailGwent2'");
    target.detailGwent2 = finder.castView(view, R.id.detail_gwent2, "field 'detailGwent2'");
    view = finder.findRequiredView(source, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
    target.relativeGwent2Collect = finder.castView(view, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no reference to a destroyed view
   * hierarchy. ButterKnife.unbind in the fragment's onDestroyView calls it, and after that any
   * code reading these fields sees null.
   */
  @Override
  public void unbind(final T target) {
    target.nameRuleTx = null;
    target.searchTx = null;
    target.linearGwentSearch = null;
    target.manaLl = null;
    target.dv0 = null;
    target.tab0Title = null;
    target.tab1Dv = null;
    target.tab1Title = null;
    target.tab0Dv = null;
    target.tab2Title = null;
    target.selectItemLl = null;
    target.selectRl = null;
    target.topmenu = null;
    target.swipeRefreshLayout = null;
    target.recyclerViewRl = null;
    target.factionLl = null;
    target.selectSubLl = null;
    target.coverView = null;
    target.cardRl = null;
    target.power11 = null;
    target.cardTagTl = null;
    target.cardShowmoreTags = null;
    target.cardCollectionDv0 = null;
    target.cardShowListTv = null;
    target.cardCollectionDv1 = null;
    target.RelativeCollectGwent2 = null;
    target.cardCollectionList = null;
    target.cardRelativeGwent2 = null;
    target.nullView = null;
    target.nullView2 = null;
    target.detailGwent2 = null;
    target.relativeGwent2Collect = null;
  }
}
