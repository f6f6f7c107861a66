/*
 * Connects the search fragment's view fields to the views in its inflated layout, and later
 * releases them. bind looks up each id in source with findRequiredView and, for fields narrower
 * than View, checks and converts the result with castView. unbind sets the same fields back to
 * null. The fragment's ButterKnife.bind call in onCreateView reaches bind before any of these
 * fields is read, and its ButterKnife.unbind call in onDestroyView reaches unbind.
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

/**
 * T is bounded by the fragment type, so the same binder also serves subclasses of it, and the
 * fields can be assigned without a cast.
 */
public class StoneSearchCardsFragment$$ViewBinder<T extends StoneSearchCardsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Reused for each lookup. It holds the untyped result of findRequiredView until castView
        // checks it against the field's declared type.
        View view;
        // The quoted text names the target field and is only used in the failure message when the
        // id is missing. coverView is declared as a plain View, so no castView step follows.
        view = (View) finder.findRequiredView(source, R.id.covor_view, "field 'coverView'");
        target.coverView = view;
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'");
        target.nameRuleTx = (EditText) finder.castView(view, R.id.name_rule_tx, "field 'nameRuleTx'");
        view = (View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'");
        target.searchTx = (TextView) finder.castView(view, R.id.search_tx, "field 'searchTx'");
        view = (View) finder.findRequiredView(source, R.id.faction_ll, "field 'faction1Ll'");
        target.faction1Ll = (LinearLayout) finder.castView(view, R.id.faction_ll, "field 'faction1Ll'");
        view = (View) finder.findRequiredView(source, R.id.faction2_ll, "field 'faction2Ll'");
        target.faction2Ll = (LinearLayout) finder.castView(view, R.id.faction2_ll, "field 'faction2Ll'");
        view = (View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'");
        target.manaLl = (LinearLayout) finder.castView(view, R.id.mana_ll, "field 'manaLl'");
        // dv0, tab1Dv and tab0Dv are plain View fields, so, like coverView, they take the found
        // view directly.
        view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = (View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
        target.tab0Title = (TextView) finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
        view = (View) finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        target.tab1Dv = view;
        view = (View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = (TextView) finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        view = (View) finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        target.tab0Dv = view;
        view = (View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
        target.tab2Title = (TextView) finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
        view = (View) finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'");
        target.selectSubLl = (LinearLayout) finder.castView(view, R.id.select_sub_ll, "field 'selectSubLl'");
        view = (View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
        target.selectRl = (RelativeLayout) finder.castView(view, R.id.select_rl, "field 'selectRl'");
        // The layout id and the field name differ here: recycler_view fills listSrlv. The same
        // holds for loading_layout, which fills cardRl, and recyclerView_rl, which fills rRl.
        // Renaming one side of such a pair means changing it both here and in the fragment's
        // @Bind.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'listSrlv'");
        target.listSrlv = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'listSrlv'");
        view = (View) finder.findRequiredView(source, R.id.srlv_news_list, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.srlv_news_list, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        view = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'cardRl'");
        target.cardRl = (RelativeLayout) finder.castView(view, R.id.loading_layout, "field 'cardRl'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'rRl'");
        target.rRl = (RelativeLayout) finder.castView(view, R.id.recyclerView_rl, "field 'rRl'");
        view = (View) finder.findRequiredView(source, R.id.null_linear, "field 'nullLinear'");
        target.nullLinear = (LinearLayout) finder.castView(view, R.id.null_linear, "field 'nullLinear'");
        view = (View) finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'");
        target.linearGwentSearch = (RelativeLayout) finder.castView(view, R.id.linear_gwent_search, "field 'linearGwentSearch'");
        view = (View) finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'");
        target.selectItemLl = (LinearLayout) finder.castView(view, R.id.select_item_ll, "field 'selectItemLl'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        // Every lookup in this method is required, so a layout lacking any one of these ids fails
        // the whole bind instead of leaving that single field null.
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind sets, so the fragment keeps no views once its view
        // hierarchy is gone. A field added to bind needs a matching line here.
        target.coverView = null;
        target.pageCancelIv = null;
        target.nameRuleTx = null;
        target.searchTx = null;
        target.faction1Ll = null;
        target.faction2Ll = null;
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
    }
}
