/*
 * Copies the fragment's layout views into its public fields and clears them again. bind looks up
 * each id under source through the ButterKnife Finder, casts the view to the field's type and
 * assigns it. unbind sets the same fields back to null. The fragment calls ButterKnife.bind right
 * after inflating its layout and ButterKnife.unbind in onDestroyView, so any code that runs after
 * that must expect these fields to be null.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter accepts any CalriNiaSearchFragment subtype, which lets the binder write the
 * fragment's public fields directly. Renaming one of those fields, changing its type or making it
 * private breaks this class.
 */
public class CalriNiaSearchFragment$$ViewBinder<T extends CalriNiaSearchFragment> implements ButterKnife.ViewBinder<T>
{

    /**
     * source is the inflated root that was passed to ButterKnife.bind. findRequiredView throws an
     * exception naming the field when an id is missing from the layout, and castView does the same
     * when the view is not of the field's type. The assignments run in order, so a failure leaves
     * every later field unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // castView takes its target type from the field being assigned, for example ImageView for
        // pageCancelIv.
        target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"),
                R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.nameRuleTx = finder.castView((View) finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"),
                R.id.name_rule_tx, "field 'nameRuleTx'");
        target.searchTx = finder.castView((View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"),
                R.id.search_tx, "field 'searchTx'");
        target.searchYugihosearch = finder.castView((View) finder.findRequiredView(source, R.id.search_yugihosearch, "field " +
                "'searchYugihosearch'"), R.id.search_yugihosearch, "field 'searchYugihosearch'");
        // v0 is declared as a plain View, so the found view is assigned without castView.
        target.v0 = (View) finder.findRequiredView(source, R.id.v0, "field 'v0'");
        target.manaLl = finder.castView((View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'"),
                R.id.mana_ll, "field 'manaLl'");
        target.selectItemLl = finder.castView((View) finder.findRequiredView(source, R.id.select_item_ll, "field 'selectItemLl'"),
                R.id.select_item_ll, "field 'selectItemLl'");
        target.yugihosearchTop = finder.castView((View) finder.findRequiredView(source, R.id.yugihosearch_top, "field 'yugihosearchTop'"),
                R.id.yugihosearch_top, "field 'yugihosearchTop'");
        target.listSrlv = finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"),
                R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field " +
                        "'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.nullView = finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"),
                R.id.null_view, "field 'nullView'");
        target.recyclerViewRl = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field " +
                        "'recyclerViewRl'"), R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.cardRl = finder.castView((View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'"),
                R.id.card_rl, "field 'cardRl'");
        target.suspendTop = finder.castView((View) finder.findRequiredView(source, R.id.suspend_top, "field 'suspendTop'"),
                R.id.suspend_top, "field 'suspendTop'");
        target.recyclerYu = finder.castView((View) finder.findRequiredView(source, R.id.recycler_yu, "field 'recyclerYu'"),
                R.id.recycler_yu, "field 'recyclerYu'");
        target.imageConfirm = finder.castView((View) finder.findRequiredView(source, R.id.image_confirm, "field 'imageConfirm'"),
                R.id.image_confirm, "field 'imageConfirm'");
        target.textCancel = finder.castView((View) finder.findRequiredView(source, R.id.text_cancel, "field 'textCancel'"),
                R.id.text_cancel, "field 'textCancel'");
        target.suspendBottom = finder.castView((View) finder.findRequiredView(source, R.id.suspend_bottom, "field 'suspendBottom'"),
                R.id.suspend_bottom, "field 'suspendBottom'");
        target.textTitleCard = finder.castView((View) finder.findRequiredView(source, R.id.text_title_card, "field 'textTitleCard'"),
                R.id.text_title_card, "field 'textTitleCard'");
        target.suspendTop2 = finder.castView((View) finder.findRequiredView(source, R.id.suspend_top2, "field 'suspendTop2'"),
                R.id.suspend_top2, "field 'suspendTop2'");
        target.recyclerYu2 = finder.castView((View) finder.findRequiredView(source, R.id.recycler_yu2, "field 'recyclerYu2'"),
                R.id.recycler_yu2, "field 'recyclerYu2'");
        target.imageConfirm2 = finder.castView((View) finder.findRequiredView(source, R.id.image_confirm2, "field 'imageConfirm2'"),
                R.id.image_confirm2, "field 'imageConfirm2'");
        target.textCancel2 = finder.castView((View) finder.findRequiredView(source, R.id.text_cancel2, "field 'textCancel2'"),
                R.id.text_cancel2, "field 'textCancel2'");
        target.suspendBottom2 = finder.castView((View) finder.findRequiredView(source, R.id.suspend_bottom2, "field " +
                        "'suspendBottom2'"), R.id.suspend_bottom2, "field 'suspendBottom2'");
        target.cardR2 = finder.castView((View) finder.findRequiredView(source, R.id.card_r2, "field 'cardR2'"),
                R.id.card_r2, "field 'cardR2'");
        target.relativeYuSearch = finder.castView((View) finder.findRequiredView(source, R.id.relative_yu_search, "field " +
                        "'relativeYuSearch'"), R.id.relative_yu_search, "field 'relativeYuSearch'");
        target.card3 = finder.castView((View) finder.findRequiredView(source, R.id.card3, "field 'card3'"),
                R.id.card3, "field 'card3'");
    }

    /**
     * Clears every field that bind sets, so the fragment no longer holds the view tree. Any field
     * added to bind needs a matching line here. The fragment's showData depends on
     * swipeRefreshLayout being null after this call.
     */
    @Override
    public void unbind(T target)
    {
        target.pageCancelIv = null;
        target.nameRuleTx = null;
        target.searchTx = null;
        target.searchYugihosearch = null;
        target.v0 = null;
        target.manaLl = null;
        target.selectItemLl = null;
        target.yugihosearchTop = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.recyclerViewRl = null;
        target.cardRl = null;
        target.suspendTop = null;
        target.recyclerYu = null;
        target.imageConfirm = null;
        target.textCancel = null;
        target.suspendBottom = null;
        target.textTitleCard = null;
        target.suspendTop2 = null;
        target.recyclerYu2 = null;
        target.imageConfirm2 = null;
        target.textCancel2 = null;
        target.suspendBottom2 = null;
        target.cardR2 = null;
        target.relativeYuSearch = null;
        target.card3 = null;
    }
}
