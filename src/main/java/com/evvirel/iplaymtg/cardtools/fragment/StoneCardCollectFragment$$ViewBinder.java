/*
 * Connects the collection fragment's public view fields to the views in its inflated layout, and
 * disconnects them again. bind handles every field the same way: it looks up the id inside source
 * through the finder, requires the view to be there, checks it against the field's declared type,
 * and assigns it to target. unbind sets the same fields back to null. The fragment calls bind in
 * onCreateView once the layout is inflated and before any field is read, and it calls unbind in
 * onDestroyView. After that point the fields are null until the next bind.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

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
import com.evvirel.iplaymtg.view.LRecyclerView.LRecyclerView;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * T is bounded by the fragment type so that the generated assignments can reach its public fields.
 * Any subclass of the fragment can reuse the same binder.
 */
public class StoneCardCollectFragment$$ViewBinder<T extends StoneCardCollectFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each looked-up view only until it is cast and stored. The order of the
        // lookups carries no meaning.
        View view;
        // findRequiredView fails when the id is not found in source, and its error quotes the
        // field description. A layout that is missing any of these ids therefore stops binding at
        // that field instead of leaving a null field behind.
        view = finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
        // castView checks that the found view has the field's declared type, here an EditText. The
        // description string gives a readable error when the layout uses a different widget class.
        target.nameRuleTx = (EditText) finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
        view = finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
        target.searchTx = (TextView) finder.castView(view, R.id.search_tx, "field 'searchTx'");
        view = finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'");
        target.linearGwentSearch = (RelativeLayout) finder.castView(view, R.id.linear_gwent_search, "field 'linearGwentSearch'");
        view = finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'");
        target.factionLl = (LinearLayout) finder.castView(view, R.id.faction_ll, "field 'factionLl'");
        view = finder.findRequiredView(source, R.id.faction_ll1, "field 'factionLl1'");
        target.factionLl1 = (LinearLayout) finder.castView(view, R.id.faction_ll1, "field 'factionLl1'");
        view = finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
        target.manaLl = (LinearLayout) finder.castView(view, R.id.mana_ll, "field 'manaLl'");
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // Divider-like fields declared as plain View need no cast, so the found view is assigned
        // directly.
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
        target.tab0Title = (TextView) finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
        view = finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        target.tab1Dv = view;
        view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = (TextView) finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        view = finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        target.tab0Dv = view;
        view = finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
        target.tab2Title = (TextView) finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
        view = finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
        target.selectItemLl = (LinearLayout) finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
        view = finder.findRequiredView(source, R.id.power_11, "field 'power11'");
        target.power11 = (LinearLayout) finder.castView(view, R.id.power_11, "field 'power11'");
        view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
        target.selectRl = (RelativeLayout) finder.castView(view, R.id.select_rl, "field 'selectRl'");
        view = finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'");
        // TagLayout is a project view class, so the layout element for this id must be that class
        // or a subclass, or the cast fails.
        target.cardTagTl = (TagLayout) finder.castView(view, R.id.card_tag_tl, "field 'cardTagTl'");
        view = finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        target.cardShowmoreTags = (TextView) finder.castView(view, R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        view = finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
        target.cardCollectionDv0 = view;
        view = finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'");
        target.cardShowListTv = (TextView) finder.castView(view, R.id.card_show_list_tv, "field 'cardShowListTv'");
        view = finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
        target.cardCollectionDv1 = view;
        view = finder.findRequiredView(source, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
        target.relativeGwent2Collect = (RelativeLayout) finder.castView(view, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
        view = finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'");
        // The collection grid is a project LRecyclerView. The fragment later sets its adapter and
        // a four-column grid layout manager on it.
        target.cardCollectionList = (LRecyclerView) finder.castView(view, R.id.card_collection_list, "field 'cardCollectionList'");
        view = finder.findRequiredView(source, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
        target.RelativeCollectGwent2 = (RelativeLayout) finder.castView(view, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        // This field is a plain androidx RecyclerView, separate from the LRecyclerView bound
        // above.
        target.listSrlv = (RecyclerView) finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.recyclerViewRl = (RelativeLayout) finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        view = finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
        target.selectSubLl = (LinearLayout) finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
        view = finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        target.coverView = view;
        view = finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
        target.cardRl = (RelativeLayout) finder.castView(view, R.id.card_rl, "field 'cardRl'");
        view = finder.findRequiredView(source, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
        target.cardRelativeGwent2 = (RelativeLayout) finder.castView(view, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
        view = finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'");
        target.nullView2 = (ImageView) finder.castView(view, R.id.null_view2, "field 'nullView2'");
        view = finder.findRequiredView(source, R.id.detail_gwent2, "field 'detailGwent2'");
        target.detailGwent2 = (RelativeLayout) finder.castView(view, R.id.detail_gwent2, "field 'detailGwent2'");
    }

    /**
     * unbind releases every reference that bind stored, so that the fragment holds no views after
     * its view is destroyed. Any code that runs after this and reads a field sees null.
     */
    @Override
    public void unbind(T target) {
        // The null assignments cover exactly the fields set in bind. Adding a field means adding a
        // @Bind in the fragment, a lookup here in bind, and a matching null assignment in this
        // method.
        target.nameRuleTx = null;
        target.searchTx = null;
        target.linearGwentSearch = null;
        target.factionLl = null;
        target.factionLl1 = null;
        target.manaLl = null;
        target.dv0 = null;
        target.tab0Title = null;
        target.tab1Dv = null;
        target.tab1Title = null;
        target.tab0Dv = null;
        target.tab2Title = null;
        target.selectItemLl = null;
        target.power11 = null;
        target.selectRl = null;
        target.cardTagTl = null;
        target.cardShowmoreTags = null;
        target.cardCollectionDv0 = null;
        target.cardShowListTv = null;
        target.cardCollectionDv1 = null;
        target.relativeGwent2Collect = null;
        target.cardCollectionList = null;
        target.RelativeCollectGwent2 = null;
        target.topmenu = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.recyclerViewRl = null;
        target.selectSubLl = null;
        target.coverView = null;
        target.cardRl = null;
        target.cardRelativeGwent2 = null;
        target.nullView2 = null;
        target.detailGwent2 = null;
    }
}
