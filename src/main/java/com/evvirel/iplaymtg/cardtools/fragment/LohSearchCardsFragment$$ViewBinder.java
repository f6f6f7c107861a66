/*
 * Fills the view fields of a LohSearchCardsFragment from an inflated layout, and clears them
 * again. bind looks up each view by resource id in source, casts it to the field's declared type
 * and stores it on the target. unbind sets the same fields back to null, so the target keeps no
 * references to the old views. The fragment calls ButterKnife.bind on its root view before any
 * setup code reads these fields.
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
 * The type bound T lets the same binder fill any subclass of the fragment, because it only touches
 * fields declared on LohSearchCardsFragment.
 */
public class LohSearchCardsFragment$$ViewBinder<T extends LohSearchCardsFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is a required one, so a layout that lacks any of these ids makes binding fail
     * at once instead of leaving a null field behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the description string when the id is absent from source.
        // Fields typed as plain View need no cast step.
        target.coverView = (View) finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        // castView checks the found view against the field type and reports a mismatch with the
        // same id and description, rather than failing later with a bare cast error.
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv,
                "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.nameRuleTx = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_rule_tx,
                "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
        target.searchTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"),
                R.id.search_tx, "field 'searchTx'");
        target.factionLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.faction_ll,
                "field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
        target.manaLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'"),
                R.id.mana_ll, "field 'manaLl'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.tab0Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"),
                R.id.tab_0_title, "field 'tab0Title'");
        target.tab1Dv = (View) finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        target.tab1Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"),
                R.id.tab_1_title, "field 'tab1Title'");
        target.tab0Dv = (View) finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        target.tab2Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"),
                R.id.tab_2_title, "field 'tab2Title'");
        target.selectSubLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_sub_ll,
                "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
        target.selectRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"),
                R.id.select_rl, "field 'selectRl'");
        target.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"),
                R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout,
                "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"),
                R.id.null_view, "field 'nullView'");
        target.cardRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'"),
                R.id.card_rl, "field 'cardRl'");
        // rRl is the one field whose name does not follow its id; it is filled from
        // recyclerView_rl.
        target.rRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'rRl'"),
                R.id.recyclerView_rl, "field 'rRl'");
    }

    /**
     * Clears every field that bind sets, in the same order; the views themselves are left
     * untouched.
     */
    @Override
    public void unbind(T target) {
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
