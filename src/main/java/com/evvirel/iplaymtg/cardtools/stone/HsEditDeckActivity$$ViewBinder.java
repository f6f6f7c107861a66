/*
 * Connects the fields of HsEditDeckActivity to the views of its layout, and later releases them.
 * bind looks up each field's view in source through the ButterKnife Finder, casts it to the
 * field's declared type, and writes it straight onto the target. unbind sets those same fields
 * back to null. bind must run after the layout is set and before any field is read. unbind must
 * come after the last use, because every bound field is null afterwards.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter accepts subclasses of the activity too. bind assigns the target's fields
 * directly, so the language requires that none of them be private in the target.
 */
public class HsEditDeckActivity$$ViewBinder<T extends HsEditDeckActivity> implements ButterKnife.ViewBinder<T> { @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) { View view;
    // findRequiredView throws an exception when the id is absent from source, and the quoted
    // description is used in its message. Every view listed here must therefore exist in the
    // layout. Some lookups pass a numeric id literal instead of an R.id constant, and the same
    // literal is passed on to castView.
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'");
    target.tagTl = finder.castView(view, R.id.tag_tl, "field 'tagTl'");
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    // dv2, dv0 and dv1 are stored as the plain View returned by the lookup with no castView call,
    // because those fields are declared as View and need no cast.
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'");
    target.showmoreTags = finder.castView(view, R.id.showmore_tags, "field 'showmoreTags'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'");
    target.deckTitleTv = finder.castView(view, R.id.deck_title_tv, "field 'deckTitleTv'");
    view = finder.findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'");
    target.deckEditTv = finder.castView(view, R.id.deck_edit_tv, "field 'deckEditTv'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.deck_list, "field 'deckList'");
    target.deckList = finder.castView(view, R.id.deck_list, "field 'deckList'");
    view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'");
    target.deckBottomRl = finder.castView(view, R.id.deck_bottom_rl, "field 'deckBottomRl'");
    view = finder.findRequiredView(source, R.id.fragment_page, "field 'fragmentPage'");
    target.fragmentPage = finder.castView(view, R.id.fragment_page, "field 'fragmentPage'");
    view = finder.findRequiredView(source, R.id.create_wild_ll, "field 'createWildLl'");
    target.createWildLl = finder.castView(view, R.id.create_wild_ll, "field 'createWildLl'");
    view = finder.findRequiredView(source, R.id.create_standard_ll, "field 'createStandardLl'");
    target.createStandardLl = finder.castView(view, R.id.create_standard_ll, "field 'createStandardLl'");
    view = finder.findRequiredView(source, R.id.select_mode_ll, "field 'selectModeLl'");
    target.selectModeLl = finder.castView(view, R.id.select_mode_ll, "field 'selectModeLl'");
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
    target.deckCodeTx = finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
    target.copyTx = finder.castView(view, R.id.copy_tx, "field 'copyTx'");
    view = finder.findRequiredView(source, R.id.liear_stonr_mycard_11, "field 'liearStonrMycard11'");
    target.liearStonrMycard11 = finder.castView(view, R.id.liear_stonr_mycard_11, "field 'liearStonrMycard11'");
    view = finder.findRequiredView(source, R.id.faction_ll, "field 'faction_ll'");
    target.faction_ll = finder.castView(view, R.id.faction_ll, "field 'faction_ll'");
    view = finder.findRequiredView(source, 2131302972, "field 'toolBar'");
    target.toolBar = finder.castView(view, 2131302972, "field 'toolBar'");
    view = finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'");
    target.page_cancel_iv = finder.castView(view, 2131300719, "field 'page_cancel_iv'");
    view = finder.findRequiredView(source, 2131300736, "field 'page_title_tv'");
    target.page_title_tv = finder.castView(view, 2131300736, "field 'page_title_tv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.create_classic_ll, "field 'create_classic_ll'");
    // unbind clears every field that bind set, in the same order, so the target keeps no
    // references to the views. Any read of those fields after this call returns null.
    target.create_classic_ll = finder.castView(view, R.id.create_classic_ll, "field 'create_classic_ll'"); } @Override public void unbind(T target) { target.nullView = null;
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
      target.faction_ll = null;
      target.toolBar = null;
      target.page_cancel_iv = null;
      target.page_title_tv = null;
      target.topmenu = null;
      target.create_classic_ll = null; } }
