/*
 * Copies each view that HsEditDeckFragment needs out of an inflated layout into the fragment's
 * public fields, and clears those fields again. bind runs once the layout exists, and it must
 * finish before the fragment touches any of these views. unbind nulls the same fields so the
 * fragment no longer holds its old view tree. Both methods list the same set of fields, so adding
 * a view to the fragment means adding a line to each.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over T so that any subclass of HsEditDeckFragment gets the same field assignments;
 * ButterKnife.bind and ButterKnife.unbind call into this binder through the ViewBinder interface.
 */
public class HsEditDeckFragment$$ViewBinder<T extends HsEditDeckFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout that lacks any one of these ids makes bind
     * throw instead of leaving a null field. The quoted "field '...'" text only labels that
     * failure.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id is written as a literal number rather than an R.id constant, so renaming or
        // dropping that id in the resources will not show up here at compile time.
        target.nullView = finder.castView(finder.<View>findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
        target.tagTl = finder.castView(finder.<View>findRequiredView(source, R.id.tag_tl, "field 'tagTl'"), R.id.tag_tl, "field 'tagTl'");
        // Divider fields are declared as plain View, so no castView step is needed.
        target.dv2 = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.showmoreTags = finder.castView(finder.<View>findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'"), R.id.showmore_tags, "field 'showmoreTags'");
        target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.deckTitleTv = finder.castView(finder.<View>findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'"), R.id.deck_title_tv, "field 'deckTitleTv'");
        target.deckEditTv = finder.castView(finder.<View>findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'"), R.id.deck_edit_tv, "field 'deckEditTv'");
        target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.deckList = finder.castView(finder.<View>findRequiredView(source, R.id.deck_list, "field 'deckList'"), R.id.deck_list, "field 'deckList'");
        target.nestedScrollView = finder.castView(finder.<View>findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'"), R.id.nestedScrollView, "field 'nestedScrollView'");
        target.swipeRefreshLayout = finder.castView(finder.<View>findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.deleteBtn = finder.castView(finder.<View>findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'"), R.id.delete_btn, "field 'deleteBtn'");
        target.deckBottomRl = finder.castView(finder.<View>findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'"), R.id.deck_bottom_rl, "field 'deckBottomRl'");
        target.fragmentPage = finder.castView(finder.<View>findRequiredView(source, R.id.fragment_page, "field 'fragmentPage'"), R.id.fragment_page, "field 'fragmentPage'");
        target.createWildLl = finder.castView(finder.<View>findRequiredView(source, R.id.create_wild_ll, "field 'createWildLl'"), R.id.create_wild_ll, "field 'createWildLl'");
        target.createStandardLl = finder.castView(finder.<View>findRequiredView(source, R.id.create_standard_ll, "field 'createStandardLl'"), R.id.create_standard_ll, "field 'createStandardLl'");
        target.selectModeLl = finder.castView(finder.<View>findRequiredView(source, R.id.select_mode_ll, "field 'selectModeLl'"), R.id.select_mode_ll, "field 'selectModeLl'");
        target.deckCodeTx = finder.castView(finder.<View>findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'"), R.id.deck_code_tx, "field 'deckCodeTx'");
        target.copyTx = finder.castView(finder.<View>findRequiredView(source, R.id.copy_tx, "field 'copyTx'"), R.id.copy_tx, "field 'copyTx'");
        target.liearStonrMycard11 = finder.castView(finder.<View>findRequiredView(source, R.id.liear_stonr_mycard_11, "field 'liearStonrMycard11'"), R.id.liear_stonr_mycard_11, "field 'liearStonrMycard11'");
        // This is the second lookup that uses a literal id. castView checks the found view against
        // the RelativeLayout field type and fails on a mismatch.
        target.toolbar = finder.castView(finder.<View>findRequiredView(source, 2131302972, "field 'toolbar'"), 2131302972, "field 'toolbar'");
    }

    /**
     * Undoes bind one field at a time. The fragment calls it from onDestroyView, and no field may
     * be read after that until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.nullView = null;
        target.tagTl = null;
        target.dv2 = null;
        target.showmoreTags = null;
        target.dv0 = null;
        target.deckTitleTv = null;
        target.deckEditTv = null;
        target.dv1 = null;
        target.deckList = null;
        target.nestedScrollView = null;
        target.swipeRefreshLayout = null;
        target.deleteBtn = null;
        target.deckBottomRl = null;
        target.fragmentPage = null;
        target.createWildLl = null;
        target.createStandardLl = null;
        target.selectModeLl = null;
        target.deckCodeTx = null;
        target.copyTx = null;
        target.liearStonrMycard11 = null;
        target.toolbar = null;
    }
}
