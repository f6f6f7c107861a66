/*
 * Connects the public view fields of GwentDeckListAdapter.DeckHSItemViewHolder to views in
 * list_hs_deck_item_layout, the layout the adapter inflates for hearthstone, herolegend and gwent
 * deck rows, and releases them in unbind. bind finds each id under source, casts it to the field's
 * type and assigns it, and unbind sets the same 18 fields to null. The holder's constructor calls
 * bind through ButterKnife.bind and then immediately reads deckCastRl, deckInfoTv and deckNameTv
 * to change their layout rules, so those three must be bound by the time bind returns.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDeckListAdapter$DeckHSItemViewHolder$$ViewBinder<T extends GwentDeckListAdapter.DeckHSItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lookups run in field order; an absent id or a wrong view type throws from findRequiredView
    // or castView, names the field from the quoted text and stops the remaining bindings.
    View view;
    view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
    target.deckFactionIv = finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_info_tv, "field 'deckInfoTv'");
    target.deckInfoTv = finder.castView(view, R.id.deck_info_tv, "field 'deckInfoTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'");
    target.deckCastTv = finder.castView(view, R.id.deck_cast_tv, "field 'deckCastTv'");
    // deckCastRl is cast to RelativeLayout here, and the holder constructor then uses its id as
    // the LEFT_OF anchor for deckNameTv.
    view = finder.findRequiredView(source, R.id.deck_cast_rl, "field 'deckCastRl'");
    target.deckCastRl = finder.castView(view, R.id.deck_cast_rl, "field 'deckCastRl'");
    // dv0 is a plain View field, so it takes the found view directly, with no cast.
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'");
    target.deckItemRl = finder.castView(view, R.id.deck_item_rl, "field 'deckItemRl'");
    view = finder.findRequiredView(source, R.id.deck_dust_iv, "field 'deckDustIv'");
    target.deckDustIv = finder.castView(view, R.id.deck_dust_iv, "field 'deckDustIv'");
    view = finder.findRequiredView(source, R.id.deck_dust_iv2, "field 'deckDustIv2'");
    target.deckDustIv2 = finder.castView(view, R.id.deck_dust_iv2, "field 'deckDustIv2'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv2, "field 'deckCastTv2'");
    target.deckCastTv2 = finder.castView(view, R.id.deck_cast_tv2, "field 'deckCastTv2'");
    view = finder.findRequiredView(source, R.id.deck_info_tv2, "field 'deckInfoTv2'");
    target.deckInfoTv2 = finder.castView(view, R.id.deck_info_tv2, "field 'deckInfoTv2'");
    view = finder.findRequiredView(source, R.id.deck_info_tv3, "field 'deckInfoTv3'");
    target.deckInfoTv3 = finder.castView(view, R.id.deck_info_tv3, "field 'deckInfoTv3'");
    view = finder.findRequiredView(source, R.id.text_attend, "field 'textAttend'");
    target.textAttend = finder.castView(view, R.id.text_attend, "field 'textAttend'");
    // The gwent-only lookups, text_special_gwent2, text_price_gwent2 and linear_creat_gwent2, are
    // still required, so the shared layout must contain them even when the adapter is showing
    // another game.
    view = finder.findRequiredView(source, R.id.text_special_gwent2, "field 'textSpecialGwent2'");
    target.textSpecialGwent2 = finder.castView(view, R.id.text_special_gwent2, "field 'textSpecialGwent2'");
    view = finder.findRequiredView(source, R.id.text_price_gwent2, "field 'textPriceGwent2'");
    target.textPriceGwent2 = finder.castView(view, R.id.text_price_gwent2, "field 'textPriceGwent2'");
    view = finder.findRequiredView(source, R.id.linear_creat_gwent2, "field 'linearCreatGwent2'");
    target.linearCreatGwent2 = finder.castView(view, R.id.linear_creat_gwent2, "field 'linearCreatGwent2'");
    view = finder.findRequiredView(source, R.id.deck_dust_iv3, "field 'deckDustIv3'");
    target.deckDustIv3 = finder.castView(view, R.id.deck_dust_iv3, "field 'deckDustIv3'");
  }

  /**
   * Drops all 18 view references that bind set, so the holder no longer holds the item's views.
   */
  @Override
  public void unbind(T target) {
    target.deckFactionIv = null;
    target.deckNameTv = null;
    target.deckInfoTv = null;
    target.timeTv = null;
    target.deckCastTv = null;
    target.deckCastRl = null;
    target.dv0 = null;
    target.deckItemRl = null;
    target.deckDustIv = null;
    target.deckDustIv2 = null;
    target.deckCastTv2 = null;
    target.deckInfoTv2 = null;
    target.deckInfoTv3 = null;
    target.textAttend = null;
    target.textSpecialGwent2 = null;
    target.textPriceGwent2 = null;
    target.linearCreatGwent2 = null;
    target.deckDustIv3 = null;
  }
}
