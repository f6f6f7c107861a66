/*
 * Binds the views of the card search screen's layout to the fragment's public fields and releases
 * them again. bind looks up each view by its resource id in the given source through the
 * ButterKnife finder, casts it to the field's declared type and stores it on the target. unbind
 * sets the same fields back to null. The fragment calls ButterKnife.bind in onCreateView and
 * ButterKnife.unbind in onDestroyView, so the fields hold views only between those two points.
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
 * The type bound T lets this binder serve the fragment or any subclass of it, because every field
 * it assigns is declared on the fragment itself.
 */
public class GwentSearchAndCollectFragment$$ViewBinder<T extends GwentSearchAndCollectFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required. When an id is missing from the inflated layout, the ButterKnife
     * finder fails with an error that names the field, using the quoted "field '...'" text. So
     * every id listed here must exist in that layout. castView checks the view against the field's
     * type and reports the same description on a mismatch. The source is whatever was passed to
     * ButterKnife.bind, which here is the fragment's root view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.nameRuleTx = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
        target.searchTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"), R.id.search_tx, "field 'searchTx'");
        target.linearGwentSearch = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'"), R.id.linear_gwent_search, "field 'linearGwentSearch'");
        // Fields typed as plain View, such as the dividers and the cover, take the found view
        // directly with no castView step, because any view fits that type.
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.tab0Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
        target.tab1Dv = (View) finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        target.tab1Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
        target.tab0Dv = (View) finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        target.tab2Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
        target.selectItemLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'"), R.id.select_item_ll, "field 'selectItemLl'");
        target.selectRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"), R.id.select_rl, "field 'selectRl'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        // This field is typed as the framework RecyclerView, while the collection list below uses
        // the app's own LRecyclerView. The two ids must therefore refer to those different widget
        // classes in the layout.
        target.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.recyclerViewRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'"), R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.factionLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
        target.selectSubLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
        target.coverView = (View) finder.findRequiredView(source, R.id.coverView, "field 'coverView'");
        target.cardRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'"), R.id.card_rl, "field 'cardRl'");
        target.power11 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.power_11, "field 'power11'"), R.id.power_11, "field 'power11'");
        // Custom widgets from the app's view package are cast the same way as framework widgets.
        // The layout must declare these ids with exactly these classes, or the cast fails during
        // bind.
        target.cardTagTl = (TagLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'"), R.id.card_tag_tl, "field 'cardTagTl'");
        target.cardShowmoreTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'"), R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        target.cardCollectionDv0 = (View) finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
        target.cardShowListTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_show_list_tv, "field 'cardShowListTv'"), R.id.card_show_list_tv, "field 'cardShowListTv'");
        target.cardCollectionDv1 = (View) finder.findRequiredView(source, R.id.card_collection_dv1, "field 'cardCollectionDv1'");
        target.RelativeCollectGwent2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'"), R.id.Relative_collect_gwent2, "field 'RelativeCollectGwent2'");
        target.cardCollectionList = (LRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.card_collection_list, "field 'cardCollectionList'"), R.id.card_collection_list, "field 'cardCollectionList'");
        target.relativeGwent2Collect = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'"), R.id.relative_gwent2_collect, "field 'relativeGwent2Collect'");
        target.cardRelativeGwent2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_relative_gwent2, "field 'cardRelativeGwent2'"), R.id.card_relative_gwent2, "field 'cardRelativeGwent2'");
        target.nullView2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'"), R.id.null_view2, "field 'nullView2'");
        target.detailGwent2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.detail_gwent2, "field 'detailGwent2'"), R.id.detail_gwent2, "field 'detailGwent2'");
        target.tab3Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'"), R.id.tab_3_title, "field 'tab3Title'");
        target.tab3Dv = (View) finder.findRequiredView(source, R.id.tab_3_dv, "field 'tab3Dv'");
        target.manaLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.manaLlay, "field 'manaLlay'"), R.id.manaLlay, "field 'manaLlay'");
    }

    /**
     * Clears every field that bind assigned, so after onDestroyView the fragment keeps no
     * references into the destroyed view tree. Any code that reads these fields after that point
     * sees null. This list must be kept in step with bind whenever a binding is added or removed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void unbind(T target) {
        target.nameRuleTx = null;
        target.searchTx = null;
        target.linearGwentSearch = null;
        target.dv0 = null;
        target.tab0Title = null;
        target.tab1Dv = null;
        target.tab1Title = null;
        target.tab0Dv = null;
        target.tab2Title = null;
        target.selectItemLl = null;
        target.selectRl = null;
        target.topmenu = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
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
        target.relativeGwent2Collect = null;
        target.cardRelativeGwent2 = null;
        target.nullView2 = null;
        target.detailGwent2 = null;
        target.tab3Title = null;
        target.tab3Dv = null;
        target.manaLlay = null;
    }
}
