/*
 * Copies views from an inflated layout into the fields of an ArtifactCardSearchFragment, and later
 * clears them. bind looks up each view by its resource id through the supplied Finder and casts it
 * to the field's declared type. If an id is absent, the lookup fails with the quoted field name.
 * unbind then sets every one of those fields back to null. The fragment calls ButterKnife.bind
 * right after inflating its layout and ButterKnife.unbind in onDestroyView, so the fields hold
 * views only between those two calls.
 */
package com.evvirel.iplaymtg.cardtools.artifact;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ArtifactCardSearchFragment$$ViewBinder<T extends ArtifactCardSearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so the layout passed as source must contain all 25 ids listed,
   * including view, view2 and mana_iv. A single missing id stops binding with an error that names
   * the field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.rlEdit = finder.castView(finder.findRequiredView(source, R.id.rl_edit, "field 'rlEdit'"), R.id.rl_edit, "field 'rlEdit'");
    target.textMoney = finder.castView(finder.findRequiredView(source, R.id.text_money, "field 'textMoney'"), R.id.text_money, "field 'textMoney'");
    target.rlMoney = finder.castView(finder.findRequiredView(source, R.id.rl_money, "field 'rlMoney'"), R.id.rl_money, "field 'rlMoney'");
    target.textMagical = finder.castView(finder.findRequiredView(source, R.id.text_magical, "field 'textMagical'"), R.id.text_magical, "field 'textMagical'");
    target.rlMagical = finder.castView(finder.findRequiredView(source, R.id.rl_magical, "field 'rlMagical'"), R.id.rl_magical, "field 'rlMagical'");
    // Fields typed as plain View need no cast, so v0 and view2 take findRequiredView's result
    // directly.
    target.v0 = finder.findRequiredView(source, R.id.view, "field 'v0'");
    target.imageBlack = finder.castView(finder.findRequiredView(source, R.id.image_black, "field 'imageBlack'"), R.id.image_black, "field 'imageBlack'");
    target.imageBlue = finder.castView(finder.findRequiredView(source, R.id.image_blue, "field 'imageBlue'"), R.id.image_blue, "field 'imageBlue'");
    target.imageRed = finder.castView(finder.findRequiredView(source, R.id.image_red, "field 'imageRed'"), R.id.image_red, "field 'imageRed'");
    target.imageGreen = finder.castView(finder.findRequiredView(source, R.id.image_green, "field 'imageGreen'"), R.id.image_green, "field 'imageGreen'");
    target.view2 = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    // Field names need not match ids: ll_select fills factionLl here, and mana_iv fills nullView
    // below. Renaming an id in the layout therefore means editing both this binder and the
    // matching @Bind annotation.
    target.factionLl = finder.castView(finder.findRequiredView(source, R.id.ll_select, "field 'factionLl'"), R.id.ll_select, "field 'factionLl'");
    target.llArtTop = finder.castView(finder.findRequiredView(source, R.id.ll_art_top, "field 'llArtTop'"), R.id.ll_art_top, "field 'llArtTop'");
    target.listSrlv = finder.castView(finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.nullView = finder.castView(finder.findRequiredView(source, R.id.mana_iv, "field 'nullView'"), R.id.mana_iv, "field 'nullView'");
    target.nameRuleTx = finder.castView(finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
    target.pickScroll = finder.castView(finder.findRequiredView(source, R.id.pick_scroll, "field 'pickScroll'"), R.id.pick_scroll, "field 'pickScroll'");
    target.btnYes = finder.castView(finder.findRequiredView(source, R.id.btn_yes, "field 'btnYes'"), R.id.btn_yes, "field 'btnYes'");
    target.relPick = finder.castView(finder.findRequiredView(source, R.id.rel_pick, "field 'relPick'"), R.id.rel_pick, "field 'relPick'");
    target.llType = finder.castView(finder.findRequiredView(source, R.id.ll_type, "field 'llType'"), R.id.ll_type, "field 'llType'");
    target.textConfirm = finder.castView(finder.findRequiredView(source, R.id.text_confirm, "field 'textConfirm'"), R.id.text_confirm, "field 'textConfirm'");
    target.nullViewNologin = finder.castView(finder.findRequiredView(source, R.id.null_view_nologin, "field 'nullViewNologin'"), R.id.null_view_nologin, "field 'nullViewNologin'");
    target.nullView2 = finder.castView(finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'"), R.id.null_view2, "field 'nullView2'");
    target.rlRecy = finder.castView(finder.findRequiredView(source, R.id.rl_recy, "field 'rlRecy'"), R.id.rl_recy, "field 'rlRecy'");
  }

  /**
   * Nulling the fields lets the detached view tree be released while the fragment instance lives
   * on. Any fragment code that reads these fields after onDestroyView will get null.
   */
  @Override
  public void unbind(T target) {
    target.rlEdit = null;
    target.textMoney = null;
    target.rlMoney = null;
    target.textMagical = null;
    target.rlMagical = null;
    target.v0 = null;
    target.imageBlack = null;
    target.imageBlue = null;
    target.imageRed = null;
    target.imageGreen = null;
    target.view2 = null;
    target.factionLl = null;
    target.llArtTop = null;
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
    target.nameRuleTx = null;
    target.pickScroll = null;
    target.btnYes = null;
    target.relPick = null;
    target.llType = null;
    target.textConfirm = null;
    target.nullViewNologin = null;
    target.nullView2 = null;
    target.rlRecy = null;
  }
}
