/*
 * Wires each view field of the deck row holder to the view with the matching id in the inflated
 * row, and clears those fields again. bind looks up each id in source and stores the result in the
 * field named in its message string. unbind nulls the same nineteen fields in the same order, so a
 * field added to one method must also be added to the other.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HsDeckEditListAdapter$DeckSetViewHolder$$ViewBinder<T extends HsDeckEditListAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView, so each one must exist in the row layout; the
   * description string names the field and is what the library reports when a view is missing.
   * castView then turns the found View into the field's declared type, such as ImageView or
   * RelativeLayout, before it is stored on target.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch slot for each lookup in turn; only its latest value is read.
    View view;
    view = finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'");
    target.selectMarkIv = finder.castView(view, R.id.select_mark_iv, "field 'selectMarkIv'");
    view = finder.findRequiredView(source, R.id.deck_faction_iv, "field 'deckFactionIv'");
    target.deckFactionIv = finder.castView(view, R.id.deck_faction_iv, "field 'deckFactionIv'");
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.deck_info_tv, "field 'deckInfoTv'");
    target.deckInfoTv = finder.castView(view, R.id.deck_info_tv, "field 'deckInfoTv'");
    view = finder.findRequiredView(source, R.id.deck_dust_iv, "field 'deckDustIv'");
    target.deckDustIv = finder.castView(view, R.id.deck_dust_iv, "field 'deckDustIv'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv, "field 'deckCastTv'");
    target.deckCastTv = finder.castView(view, R.id.deck_cast_tv, "field 'deckCastTv'");
    view = finder.findRequiredView(source, R.id.deck_cast_rl, "field 'deckCastRl'");
    target.deckCastRl = finder.castView(view, R.id.deck_cast_rl, "field 'deckCastRl'");
    view = finder.findRequiredView(source, R.id.deck_rl, "field 'deckRl'");
    target.deckRl = finder.castView(view, R.id.deck_rl, "field 'deckRl'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.deck_update_tv, "field 'deckUpdateTv'");
    target.deckUpdateTv = finder.castView(view, R.id.deck_update_tv, "field 'deckUpdateTv'");
    view = finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'");
    target.deckItemRl = finder.castView(view, R.id.deck_item_rl, "field 'deckItemRl'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // dv0 is declared as a plain View, so the found view is stored as it is, with no castView
    // step.
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.deck_dust_iv2, "field 'deckDustIv2'");
    target.deckDustIv2 = finder.castView(view, R.id.deck_dust_iv2, "field 'deckDustIv2'");
    view = finder.findRequiredView(source, R.id.deck_cast_tv2, "field 'deckCastTv2'");
    target.deckCastTv2 = finder.castView(view, R.id.deck_cast_tv2, "field 'deckCastTv2'");
    view = finder.findRequiredView(source, R.id.text_attend, "field 'textAttend'");
    target.textAttend = finder.castView(view, R.id.text_attend, "field 'textAttend'");
    view = finder.findRequiredView(source, R.id.text_special_gwent2, "field 'textSpecialGwent2'");
    target.textSpecialGwent2 = finder.castView(view, R.id.text_special_gwent2, "field 'textSpecialGwent2'");
    view = finder.findRequiredView(source, R.id.linear_creat_gwent2, "field 'linearCreatGwent2'");
    target.linearCreatGwent2 = finder.castView(view, R.id.linear_creat_gwent2, "field 'linearCreatGwent2'");
    view = finder.findRequiredView(source, R.id.deck_dust_iv3, "field 'deckDustIv3'");
    target.deckDustIv3 = finder.castView(view, R.id.deck_dust_iv3, "field 'deckDustIv3'");
    view = finder.findRequiredView(source, R.id.text_price_gwent2, "field 'textPriceGwent2'");
    target.textPriceGwent2 = finder.castView(view, R.id.text_price_gwent2, "field 'textPriceGwent2'");
  }

  /**
   * Drops the holder's references to its views so the target no longer keeps them alive; after
   * this call, any use of these fields sees null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.selectMarkIv = null;
    target.deckFactionIv = null;
    target.deckNameTv = null;
    target.deckInfoTv = null;
    target.deckDustIv = null;
    target.deckCastTv = null;
    target.deckCastRl = null;
    target.deckRl = null;
    target.timeTv = null;
    target.deckUpdateTv = null;
    target.deckItemRl = null;
    target.dv0 = null;
    target.deckDustIv2 = null;
    target.deckCastTv2 = null;
    target.textAttend = null;
    target.textSpecialGwent2 = null;
    target.linearCreatGwent2 = null;
    target.deckDustIv3 = null;
    target.textPriceGwent2 = null;
  }
}
