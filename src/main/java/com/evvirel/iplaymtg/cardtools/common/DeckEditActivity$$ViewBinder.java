/*
 * Connects each view field of a DeckEditActivity to a view inside a source object, and later
 * disconnects them, through ButterKnife's ViewBinder interface. bind asks the Finder for every id
 * with findRequiredView, which reports an absent view as an error naming the field. castView then
 * converts the found view to the field's declared type. unbind sets exactly the fields that bind
 * assigns back to null. The two methods mirror each other field for field, so a field added to or
 * removed from one must also change in the other, and the activity must declare every field named
 * here.
 */
package com.evvirel.iplaymtg.cardtools.common;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by DeckEditActivity, so one binder serves that activity and any subclass of it;
 * every field it writes must stay visible to this class, which sits in the same package, and the
 * activity declares them public.
 */
public class DeckEditActivity$$ViewBinder<T extends DeckEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through source, so all of these ids must exist in the view hierarchy the
   * activity has already set before bind runs; the first absent id throws and leaves the fields
   * after it unassigned. The quoted string in each call only names the field when a lookup or a
   * cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Some ids appear as integer literals and others as R.id constants; both are plain int
    // resource ids, and each call passes its id a second time so castView can include it when the
    // found view does not match the field's type.
    target.pageTitleTv = finder.castView(finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
    target.pageCancelIv = finder.castView(finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
    target.pageRightTv = finder.castView(finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
    // Fields declared as plain View, like this one and the divider fields further down, skip
    // castView because findRequiredView already returns a View.
    target.dv = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.deckDv1 = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.listSrlv = finder.castView(finder.findRequiredView(source, 2131299942, "field 'listSrlv'"), 2131299942, "field 'listSrlv'");
    target.nullView = finder.castView(finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
    // page is the root layout that the activity later uses as the anchor for its card count popup
    // and for switching descendant focus while the deck is renamed.
    target.page = finder.castView(finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    target.deckTags = finder.castView(finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'"), R.id.deck_tags, "field 'deckTags'");
    target.deckTagsZhankai = finder.castView(finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'"), R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
    target.deckTagsTl = finder.castView(finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'"), R.id.deck_tags_tl, "field 'deckTagsTl'");
    target.deckTagsDv1 = finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
    target.deckDecs = finder.castView(finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'"), R.id.deck_decs, "field 'deckDecs'");
    target.deckDecsZhankai = finder.castView(finder.findRequiredView(source, R.id.deck_decs_zhankai, "field 'deckDecsZhankai'"), R.id.deck_decs_zhankai, "field 'deckDecsZhankai'");
    target.deckDecsInfo = finder.castView(finder.findRequiredView(source, R.id.deck_decs_info, "field 'deckDecsInfo'"), R.id.deck_decs_info, "field 'deckDecsInfo'");
    target.deckTagsDv2 = finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
    target.deckTagsRl = finder.castView(finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'"), R.id.deck_tags_rl, "field 'deckTagsRl'");
    target.deckDecsRl = finder.castView(finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'"), R.id.deck_decs_rl, "field 'deckDecsRl'");
    target.dv1 = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    // The five function buttons, and further down their labels (funcTv) and containers (funcLLay),
    // are bound as numbered groups one to five; each numbered field has its own id, so reordering
    // the buttons means changing the ids, not the field names.
    target.funcButton1 = finder.castView(finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
    target.funcButton2 = finder.castView(finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
    target.funcButton3 = finder.castView(finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'"), R.id.func_button_3, "field 'funcButton3'");
    target.funcButton4 = finder.castView(finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
    target.funcButton5 = finder.castView(finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
    target.deckTagsDv3 = finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
    target.deckTagsDv0 = finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
    target.deckTagsDv5 = finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
    target.deckTagsOpen = finder.castView(finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'"), R.id.deck_tags_open, "field 'deckTagsOpen'");
    target.deckTagsDv4 = finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
    target.deckDecsOpen = finder.castView(finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'"), R.id.deck_decs_open, "field 'deckDecsOpen'");
    // The name label, its edit field and the edit icon are bound separately; the activity swaps
    // the label and the edit field while the deck is being renamed.
    target.deckNameTv = finder.castView(finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckRemarkTv = finder.castView(finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
    target.deckPlayerTv = finder.castView(finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.relativeIm = finder.castView(finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'"), R.id.relative_im, "field 'relativeIm'");
    target.deckNameEditImg = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'"), R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEdit = finder.castView(finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'"), R.id.deck_name_edit, "field 'deckNameEdit'");
    target.nestedScrollView = finder.castView(finder.findRequiredView(source, R.id.nested_scroll_view, "field 'nestedScrollView'"), R.id.nested_scroll_view, "field 'nestedScrollView'");
    target.colorLl = finder.castView(finder.findRequiredView(source, R.id.color_ll, "field 'colorLl'"), R.id.color_ll, "field 'colorLl'");
    // hidden is bound as a plain View; the activity uses it only as an overlay that catches a tap,
    // not for any content.
    target.hidden = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.pageCancelTv = finder.castView(finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageRightIv = finder.castView(finder.findRequiredView(source, 2131300730, "field 'pageRightIv'"), 2131300730, "field 'pageRightIv'");
    // The field share is bound to the order_iv id, so the field name and the id name differ;
    // renaming either one must keep this pairing intact.
    target.share = finder.castView(finder.findRequiredView(source, R.id.order_iv, "field 'share'"), R.id.order_iv, "field 'share'");
    // topmenu and toolbar are declared as RelativeLayout in the activity, and castView checks the
    // found view against that type at bind time.
    target.topmenu = finder.castView(finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
    target.toolbar = finder.castView(finder.findRequiredView(source, 2131302972, "field 'toolbar'"), 2131302972, "field 'toolbar'");
    target.deckPriceTv = finder.castView(finder.findRequiredView(source, R.id.deck_price_tv, "field 'deckPriceTv'"), R.id.deck_price_tv, "field 'deckPriceTv'");
    target.deckTagsDv6 = finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
    target.deckCode = finder.castView(finder.findRequiredView(source, R.id.deck_code, "field 'deckCode'"), R.id.deck_code, "field 'deckCode'");
    target.deckCodeClick = finder.castView(finder.findRequiredView(source, R.id.deck_code_click, "field 'deckCodeClick'"), R.id.deck_code_click, "field 'deckCodeClick'");
    target.deckTagsDv7 = finder.findRequiredView(source, R.id.deck_tags_dv7, "field 'deckTagsDv7'");
    target.deckCodeInfo = finder.castView(finder.findRequiredView(source, R.id.deck_code_info, "field 'deckCodeInfo'"), R.id.deck_code_info, "field 'deckCodeInfo'");
    target.deckCodeRl = finder.castView(finder.findRequiredView(source, R.id.deck_code_rl, "field 'deckCodeRl'"), R.id.deck_code_rl, "field 'deckCodeRl'");
    target.funcTv1 = finder.castView(finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'"), R.id.func_tv_1, "field 'funcTv1'");
    target.funcLLay1 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'"), R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcTv2 = finder.castView(finder.findRequiredView(source, R.id.func_tv_2, "field 'funcTv2'"), R.id.func_tv_2, "field 'funcTv2'");
    target.funcLLay2 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_2, "field 'funcLLay2'"), R.id.func_lLay_2, "field 'funcLLay2'");
    target.funcTv3 = finder.castView(finder.findRequiredView(source, R.id.func_tv_3, "field 'funcTv3'"), R.id.func_tv_3, "field 'funcTv3'");
    target.funcLLay3 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_3, "field 'funcLLay3'"), R.id.func_lLay_3, "field 'funcLLay3'");
    target.funcTv4 = finder.castView(finder.findRequiredView(source, R.id.func_tv_4, "field 'funcTv4'"), R.id.func_tv_4, "field 'funcTv4'");
    target.funcLLay4 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_4, "field 'funcLLay4'"), R.id.func_lLay_4, "field 'funcLLay4'");
    target.funcTv5 = finder.castView(finder.findRequiredView(source, R.id.func_tv_5, "field 'funcTv5'"), R.id.func_tv_5, "field 'funcTv5'");
    target.funcLLay5 = finder.castView(finder.findRequiredView(source, R.id.func_lLay_5, "field 'funcLLay5'"), R.id.func_lLay_5, "field 'funcLLay5'");
    // bottomBar and bottombar are two separate fields bound to two separate ids that differ only
    // in letter case; both must stay in step with the layout.
    target.bottomBar = finder.castView(finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
    target.bottombar = finder.castView(finder.findRequiredView(source, R.id.bottombar, "field 'bottombar'"), R.id.bottombar, "field 'bottombar'");
  }

  /**
   * Releasing the references lets the activity drop its hold on the view hierarchy; the views
   * themselves are not changed, and after this call any activity code that reads these fields gets
   * null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightTv = null;
    target.dv = null;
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
    target.deckTagsRl = null;
    target.deckDecsRl = null;
    target.dv1 = null;
    target.funcButton1 = null;
    target.funcButton2 = null;
    target.funcButton3 = null;
    target.funcButton4 = null;
    target.funcButton5 = null;
    target.deckTagsDv3 = null;
    target.deckTagsDv0 = null;
    target.deckTagsDv5 = null;
    target.deckTagsOpen = null;
    target.deckTagsDv4 = null;
    target.deckDecsOpen = null;
    target.deckNameTv = null;
    target.deckRemarkTv = null;
    target.deckPlayerTv = null;
    target.relativeIm = null;
    target.deckNameEditImg = null;
    target.deckNameEdit = null;
    target.nestedScrollView = null;
    target.colorLl = null;
    target.hidden = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.share = null;
    target.topmenu = null;
    target.toolbar = null;
    target.deckPriceTv = null;
    target.deckTagsDv6 = null;
    target.deckCode = null;
    target.deckCodeClick = null;
    target.deckTagsDv7 = null;
    target.deckCodeInfo = null;
    target.deckCodeRl = null;
    target.funcTv1 = null;
    target.funcLLay1 = null;
    target.funcTv2 = null;
    target.funcLLay2 = null;
    target.funcTv3 = null;
    target.funcLLay3 = null;
    target.funcTv4 = null;
    target.funcLLay4 = null;
    target.funcTv5 = null;
    target.funcLLay5 = null;
    target.bottomBar = null;
    target.bottombar = null;
  }
}
