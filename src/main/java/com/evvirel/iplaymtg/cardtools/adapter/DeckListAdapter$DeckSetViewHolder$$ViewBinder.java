/*
 * Binds the eight view fields of DeckListAdapter.DeckSetViewHolder to the views with the same ids
 * in list_deck_item_layout rows, and nulls them in unbind. A missing id, or a view whose class
 * does not match its field, throws during bind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckListAdapter$DeckSetViewHolder$$ViewBinder<T extends DeckListAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deck_name_tv, "field 'deckNameTv'");
    // The id deck_color_tv feeds the field deckColorll, which is declared as LinearLayout, so the
    // view with that id must be a LinearLayout. The adapter clears it and refills it with colour
    // views on each bind.
    view = finder.findRequiredView(source, R.id.deck_color_tv, "field 'deckColorll'");
    target.deckColorll = finder.castView(view, R.id.deck_color_tv, "field 'deckColorll'");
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
    view = finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'");
    target.factionIv = finder.castView(view, R.id.faction_iv, "field 'factionIv'");
  }

  /**
   * Nulls all eight fields, so the holder keeps no view references after it is unbound.
   */
  @Override public void unbind(T target) {
    target.deckNameTv = null;
    target.deckColorll = null;
    target.deckRemarkTv = null;
    target.deckPlayerTv = null;
    target.deckUpdateTv = null;
    target.deckTimeTv = null;
    target.deckItemRl = null;
    target.factionIv = null;
  }
}
