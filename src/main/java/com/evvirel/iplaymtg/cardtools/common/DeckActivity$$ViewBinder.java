/*
 * Wires the views of DeckActivity's layout into the activity's public view fields and releases
 * them again. bind looks up each view by id in source, casts it to the field's declared type where
 * that type is narrower than View, and stores it on target; unbind sets every one of those fields
 * back to null. DeckActivity.onCreate reaches bind through ButterKnife.bind(this) right after
 * setContentView, so the layout must already be inflated.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T extends DeckActivity so the same binder serves the activity and any subclass; every
 * step writes straight to a field of the target, which is why those fields in DeckActivity cannot
 * be private.
 */
public class DeckActivity$$ViewBinder<T extends DeckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which throws an exception naming the quoted field
   * if no view with that id exists in source, and castView, which throws with the same text if the
   * view's type does not match. Binding is not atomic: if the twentieth lookup fails, the fields
   * set before it stay assigned and the rest stay untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from the find call to
    // the cast or assignment that follows.
    View view;
    // Some lookups pass an integer literal and others an R.id constant; both are resolved the same
    // way, so the id given to findRequiredView and castView must match the view in the inflated
    // layout.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // dv and the other divider fields are declared as plain View, so the found view is stored
    // directly with no cast and a view of any type at that id is accepted.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.header_view_ll, "field 'headerViewLl'");
    target.headerViewLl = finder.castView(view, R.id.header_view_ll, "field 'headerViewLl'");
    view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.deckDv1 = view;
    // listSrlv is cast to RecyclerView; DeckActivity.setupViews gives it a layout manager and
    // adapter, so a view of another type at this id fails here rather than there.
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'");
    target.deckTags = finder.castView(view, R.id.deck_tags, "field 'deckTags'");
    view = finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
    target.deckTagsZhankai = finder.castView(view, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
    view = finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'");
    target.deckTagsTl = finder.castView(view, R.id.deck_tags_tl, "field 'deckTagsTl'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
    target.deckTagsDv1 = view;
    view = finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'");
    target.deckDecs = finder.castView(view, R.id.deck_decs, "field 'deckDecs'");
    view = finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
    target.deckDecsZhankai = finder.castView(view, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
    view = finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'");
    target.deckDecsInfo = finder.castView(view, R.id.deck_decs_info, "field 'deckDecsInfo'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
    target.deckTagsDv2 = view;
    view = finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
    target.deckTagsDv3 = view;
    view = finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'");
    target.deckTagsOpen = finder.castView(view, R.id.deck_tags_open, "field 'deckTagsOpen'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
    target.deckTagsDv4 = view;
    view = finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
    target.deckTagsDv5 = view;
    view = finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
    target.deckTagsDv0 = view;
    view = finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'");
    target.deckDecsOpen = finder.castView(view, R.id.deck_decs_open, "field 'deckDecsOpen'");
    view = finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'");
    target.deckTagsRl = finder.castView(view, R.id.deck_tags_rl, "field 'deckTagsRl'");
    view = finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'");
    target.deckDecsRl = finder.castView(view, R.id.deck_decs_rl, "field 'deckDecsRl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // The five bottom actions come as layout, label and icon groups; the layouts carry the click
    // listeners in DeckActivity, while the labels and icons are rewritten by its mode and theme
    // code.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    view = finder.findRequiredView(source, R.id.func_lLay_2, "field 'func_lLay2'");
    target.func_lLay2 = finder.castView(view, R.id.func_lLay_2, "field 'func_lLay2'");
    view = finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'");
    target.funcTv2 = finder.castView(view, R.id.func_tv_2, "field 'funcTv2'");
    view = finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'");
    target.funcButton2 = finder.castView(view, R.id.func_button_2, "field 'funcButton2'");
    view = finder.findRequiredView(source, R.id.func_lLay_3, "field 'func_lLay3'");
    target.func_lLay3 = finder.castView(view, R.id.func_lLay_3, "field 'func_lLay3'");
    view = finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'");
    target.funcTv3 = finder.castView(view, R.id.func_tv_3, "field 'funcTv3'");
    view = finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'");
    target.funcButton3 = finder.castView(view, R.id.func_button_3, "field 'funcButton3'");
    view = finder.findRequiredView(source, R.id.func_lLay_4, "field 'func_lLay4'");
    target.func_lLay4 = finder.castView(view, R.id.func_lLay_4, "field 'func_lLay4'");
    view = finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'");
    target.funcTv4 = finder.castView(view, R.id.func_tv_4, "field 'funcTv4'");
    view = finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'");
    target.funcButton4 = finder.castView(view, R.id.func_button_4, "field 'funcButton4'");
    view = finder.findRequiredView(source, R.id.func_lLay_5, "field 'func_lLay5'");
    target.func_lLay5 = finder.castView(view, R.id.func_lLay_5, "field 'func_lLay5'");
    view = finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'");
    target.funcTv5 = finder.castView(view, R.id.func_tv_5, "field 'funcTv5'");
    view = finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'");
    target.funcButton5 = finder.castView(view, R.id.func_button_5, "field 'funcButton5'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
    target.deckTagsDv6 = view;
    // deckCode, deckCodeClick, deckCodeInfo and deckCodeRl form the deck-code row;
    // DeckActivity.bindDeck fills deckCodeInfo, toggles deckCodeInfo and deckCodeRl, and tapping
    // deckCodeClick copies deckCodeInfo's text.
    view = finder.findRequiredView(source, R.id.deck_code, "field 'deckCode'");
    target.deckCode = finder.castView(view, R.id.deck_code, "field 'deckCode'");
    view = finder.findRequiredView(source, R.id.deck_code_click, "field 'deckCodeClick'");
    target.deckCodeClick = finder.castView(view, R.id.deck_code_click, "field 'deckCodeClick'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv7, "field 'deckTagsDv7'");
    target.deckTagsDv7 = view;
    view = finder.findRequiredView(source, R.id.deck_code_info, "field 'deckCodeInfo'");
    target.deckCodeInfo = finder.castView(view, R.id.deck_code_info, "field 'deckCodeInfo'");
    view = finder.findRequiredView(source, R.id.deck_code_rl, "field 'deckCodeRl'");
    target.deckCodeRl = finder.castView(view, R.id.deck_code_rl, "field 'deckCodeRl'");
  }

  /**
   * Clears each field bound above in the same order, dropping the activity's references to its
   * view tree; nothing here removes listeners or changes the views themselves, so code running
   * after this must null-check a field before using it.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.dv = null;
    target.headerViewLl = null;
    target.deckDv1 = null;
    target.listSrlv = null;
    target.nullView = null;
    target.page = null;
    target.deckTags = null;
    target.deckTagsZhankai = null;
    target.deckTagsTl = null;
    target.deckTagsDv1 = null;
    target.deckDecs = null;
    target.deckDecsZhankai = null;
    target.deckDecsInfo = null;
    target.deckTagsDv2 = null;
    target.deckTagsDv3 = null;
    target.deckTagsOpen = null;
    target.deckTagsDv4 = null;
    target.deckTagsDv5 = null;
    target.deckTagsDv0 = null;
    target.deckDecsOpen = null;
    target.deckTagsRl = null;
    target.deckDecsRl = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcLLay1 = null;
    target.funcTv1 = null;
    target.func_lLay2 = null;
    target.funcTv2 = null;
    target.funcButton2 = null;
    target.func_lLay3 = null;
    target.funcTv3 = null;
    target.funcButton3 = null;
    target.func_lLay4 = null;
    target.funcTv4 = null;
    target.funcButton4 = null;
    target.func_lLay5 = null;
    target.funcTv5 = null;
    target.funcButton5 = null;
    target.bottomBar = null;
    target.deckTagsDv6 = null;
    target.deckCode = null;
    target.deckCodeClick = null;
    target.deckTagsDv7 = null;
    target.deckCodeInfo = null;
    target.deckCodeRl = null;
  }
}
