/*
 * Connects each view field of a DeckListAdapter.DeckGWItemHolder to the view with the matching
 * R.id inside the holder's layout, and clears those fields again on unbind. bind walks the ids in
 * a fixed order. For each one it looks up the view, then casts it to the field's declared type, so
 * a missing id or a view of the wrong class throws before any later field is set. unbind sets
 * every field that bind filled back to null, so the holder keeps no reference to its views
 * afterwards.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckListAdapter$DeckGWItemHolder$$ViewBinder<T extends DeckListAdapter.DeckGWItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views. Each quoted description, such as "field
   * 'deckNameTv'", is used only in the error message raised when that lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    // castView takes its target type from the field being assigned, here TextView for deckNameTv,
    // and reports the id and description if the found view is of another class.
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_color_tv, "field 'deckColorTv'");
    // deckColorTv is declared as LinearLayout in the holder, so the view with id deck_color_tv
    // must be a LinearLayout or a subclass, whatever the field's name suggests.
    target.deckColorTv = finder.castView(view, R.id.deck_color_tv, "field 'deckColorTv'");
    view = finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'");
    target.factionIv = finder.castView(view, R.id.faction_iv, "field 'factionIv'");
    view = finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'");
    target.deckRemarkTv = finder.castView(view, R.id.deck_remark_tv, "field 'deckRemarkTv'");
    view = finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckPlayerTv = finder.castView(view, R.id.deck_player_tv, "field 'deckPlayerTv'");
    view = finder.findRequiredView(source, R.id.deck_update_tv, "field 'deckUpdateTv'");
    target.deckUpdateTv = finder.castView(view, R.id.deck_update_tv, "field 'deckUpdateTv'");
    view = finder.findRequiredView(source, R.id.deck_time_tv, "field 'deckTimeTv'");
    target.deckTimeTv = finder.castView(view, R.id.deck_time_tv, "field 'deckTimeTv'");
    view = finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'");
    target.deckItemRl = finder.castView(view, R.id.deck_item_rl, "field 'deckItemRl'");
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.text_cname, "field 'textCname'");
    target.textCname = finder.castView(view, R.id.text_cname, "field 'textCname'");
    view = finder.findRequiredView(source, R.id.text_cname_right, "field 'textCnameRight'");
    target.textCnameRight = finder.castView(view, R.id.text_cname_right, "field 'textCnameRight'");
    view = finder.findRequiredView(source, R.id.text_shengwu, "field 'textShengwu'");
    target.textShengwu = finder.castView(view, R.id.text_shengwu, "field 'textShengwu'");
    view = finder.findRequiredView(source, R.id.text_fashu, "field 'textFashu'");
    target.textFashu = finder.castView(view, R.id.text_fashu, "field 'textFashu'");
    view = finder.findRequiredView(source, R.id.text_dianshu, "field 'textDianshu'");
    target.textDianshu = finder.castView(view, R.id.text_dianshu, "field 'textDianshu'");
    view = finder.findRequiredView(source, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
    target.gwentRarityBg = finder.castView(view, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
    view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = finder.castView(view, R.id.cName, "field 'cName'");
    view = finder.findRequiredView(source, R.id.eName, "field 'eName'");
    target.eName = finder.castView(view, R.id.eName, "field 'eName'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.card_info, "field 'cardInfo'");
    target.cardInfo = finder.castView(view, R.id.card_info, "field 'cardInfo'");
    view = finder.findRequiredView(source, R.id.rarity, "field 'rarity'");
    target.rarity = finder.castView(view, R.id.rarity, "field 'rarity'");
    view = finder.findRequiredView(source, R.id.colors, "field 'colors'");
    target.colors = finder.castView(view, R.id.colors, "field 'colors'");
    view = finder.findRequiredView(source, R.id.card_info2, "field 'cardInfo2'");
    target.cardInfo2 = finder.castView(view, R.id.card_info2, "field 'cardInfo2'");
    // cardDv0 is declared as a plain View, so the found view is stored directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
    target.cardDv0 = view;
    view = finder.findRequiredView(source, R.id.card_item_r2, "field 'cardItemR2'");
    target.cardItemR2 = finder.castView(view, R.id.card_item_r2, "field 'cardItemR2'");
  }

  /**
   * Nulls the same 24 fields that bind set, in the same order, so the views can be released while
   * the holder object itself lives on.
   */
  @Override public void unbind(T target) {
    target.deckNameTv = null;
    target.deckColorTv = null;
    target.factionIv = null;
    target.deckRemarkTv = null;
    target.deckPlayerTv = null;
    target.deckUpdateTv = null;
    target.deckTimeTv = null;
    target.deckItemRl = null;
    target.thumb = null;
    target.textCname = null;
    target.textCnameRight = null;
    target.textShengwu = null;
    target.textFashu = null;
    target.textDianshu = null;
    target.gwentRarityBg = null;
    target.cName = null;
    target.eName = null;
    target.type = null;
    target.cardInfo = null;
    target.rarity = null;
    target.colors = null;
    target.cardInfo2 = null;
    target.cardDv0 = null;
    target.cardItemR2 = null;
  }
}
