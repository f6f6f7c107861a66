/*
 * Connects the views of StoneDeckEditActivity's layout to its fields, and clears them again. bind
 * looks up each view by id in source and stores it in target. The ButterKnife finder fails at once
 * when a required id is absent or its view cannot be cast to the field's type. unbind sets the
 * same fields back to null. Every field bound here must also be cleared in unbind, and the
 * activity's @Bind fields must stay non-private so these direct assignments compile.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound on T lets this binder serve StoneDeckEditActivity and any subclass of it, since it
 * only touches fields declared there.
 */
public class StoneDeckEditActivity$$ViewBinder<T extends StoneDeckEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is stored in a field before the next lookup
    // overwrites it.
    View view;
    // The quoted description names the field in the exception thrown when the id is not found, so
    // a view missing from the layout shows up here during onCreate rather than as a later null
    // pointer.
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    // castView converts the found View to the declared field type, here TextView; if the layout
    // element is of another class, the bind fails with the same field description.
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    // Fields typed as plain View, such as the dividers, are assigned without castView because any
    // view already matches.
    view = finder.findRequiredView(source, R.id.divider_main, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.deckDv1 = view;
    // The card list must be a RecyclerView in the layout, since the activity sets its layout
    // manager and adapter on this field.
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'");
    target.deckTags = finder.castView(view, R.id.deck_tags, "field 'deckTags'");
    view = finder.findRequiredView(source, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
    target.deckTagsZhankai = finder.castView(view, R.id.deck_tags_zhankai, "field 'deckTagsZhankai'");
    // deckTagsTl is cast to the project's TagLayout, so the layout has to use that class for this
    // id and not a plain ViewGroup.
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
    view = finder.findRequiredView(source, R.id.deck_tags_rl, "field 'deckTagsRl'");
    target.deckTagsRl = finder.castView(view, R.id.deck_tags_rl, "field 'deckTagsRl'");
    view = finder.findRequiredView(source, R.id.deck_decs_rl, "field 'deckDecsRl'");
    target.deckDecsRl = finder.castView(view, R.id.deck_decs_rl, "field 'deckDecsRl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // Each of the five function slots binds a container, a label and an icon; the lookup order
    // differs between slots but has no effect, because every lookup is independent.
    view = finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'");
    target.funcButton1 = finder.castView(view, R.id.func_button_1, "field 'funcButton1'");
    view = finder.findRequiredView(source, R.id.func_lLay_1, "field 'funcLLay1'");
    target.funcLLay1 = finder.castView(view, R.id.func_lLay_1, "field 'funcLLay1'");
    view = finder.findRequiredView(source, R.id.func_tv_1, "field 'funcTv1'");
    target.funcTv1 = finder.castView(view, R.id.func_tv_1, "field 'funcTv1'");
    // Slot 1 stores its container in funcLLay1, while slots 2 to 5 use the func_lLay names; the
    // description strings match those field names, so failure messages point at the right field.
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
    view = finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
    target.deckTagsDv3 = view;
    // The open toggles for tags and remark are bound next to their dividers; the activity shows or
    // hides each toggle together with its divider.
    view = finder.findRequiredView(source, R.id.deck_tags_open, "field 'deckTagsOpen'");
    target.deckTagsOpen = finder.castView(view, R.id.deck_tags_open, "field 'deckTagsOpen'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv4, "field 'deckTagsDv4'");
    target.deckTagsDv4 = view;
    view = finder.findRequiredView(source, R.id.deck_decs_open, "field 'deckDecsOpen'");
    target.deckDecsOpen = finder.castView(view, R.id.deck_decs_open, "field 'deckDecsOpen'");
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'");
    target.deckRemarkTv = finder.castView(view, R.id.deck_remark_tv, "field 'deckRemarkTv'");
    view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
    view = finder.findRequiredView(source, R.id.relative_im, "field 'relativeIm'");
    target.relativeIm = finder.castView(view, R.id.relative_im, "field 'relativeIm'");
    // These lookups cover in-place name editing: the static name text, the edit icon, the
    // emoji-aware editor, and the hidden overlay the activity brings to the front while editing.
    view = finder.findRequiredView(source, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    target.deckNameEditImg = finder.castView(view, R.id.deck_name_edit_img, "field 'deckNameEditImg'");
    // The editor field is the project's ContainsEmojiEditText, so castView needs that class at
    // this id.
    view = finder.findRequiredView(source, R.id.deck_name_edit, "field 'deckNameEdit'");
    target.deckNameEdit = finder.castView(view, R.id.deck_name_edit, "field 'deckNameEdit'");
    view = finder.findRequiredView(source, R.id.hidden, "field 'hidden'");
    target.hidden = view;
    view = finder.findRequiredView(source, R.id.deck_tags_dv0, "field 'deckTagsDv0'");
    target.deckTagsDv0 = view;
    view = finder.findRequiredView(source, R.id.deck_tags_dv5, "field 'deckTagsDv5'");
    target.deckTagsDv5 = view;
    view = finder.findRequiredView(source, R.id.deck_price_tv, "field 'deckPriceTv'");
    target.deckPriceTv = finder.castView(view, R.id.deck_price_tv, "field 'deckPriceTv'");
    view = finder.findRequiredView(source, R.id.color_ll, "field 'colorLl'");
    target.colorLl = finder.castView(view, R.id.color_ll, "field 'colorLl'");
    view = finder.findRequiredView(source, R.id.deck_tags_dv6, "field 'deckTagsDv6'");
    target.deckTagsDv6 = view;
    // The deck code block binds the code label, the tap-to-copy text, its divider, the code text
    // itself and the row that holds them.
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
   * Drops every view reference set by bind so the activity no longer holds the view hierarchy; it
   * only nulls fields and does not remove listeners set elsewhere.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order they were bound, which makes it easy to check that none
    // is skipped; the order has no other effect.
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
    target.deckTagsDv3 = null;
    target.deckTagsOpen = null;
    target.deckTagsDv4 = null;
    target.deckDecsOpen = null;
    target.deckNameTv = null;
    target.deckRemarkTv = null;
    target.deckPlayerTv = null;
    target.relativeIm = null;
    target.deckNameEditImg = null;
    target.deckNameEdit = null;
    target.hidden = null;
    target.deckTagsDv0 = null;
    target.deckTagsDv5 = null;
    target.deckPriceTv = null;
    target.colorLl = null;
    target.deckTagsDv6 = null;
    target.deckCode = null;
    target.deckCodeClick = null;
    target.deckTagsDv7 = null;
    target.deckCodeInfo = null;
    target.deckCodeRl = null;
  }
}
