/*
 * ButterKnife binder for VerseDeckSetViewHolder, built the same way as the standard deck holder's
 * binder but filling seventeen fields. These are the shared deck-row views plus the avatar, name,
 * price, type, time and edit views. The adapter inflates list_deck_verse_edit_item_layout2 for the
 * verse game and constructs this holder, whose constructor calls ButterKnife.bind. That call
 * reaches bind here, so that layout must contain every id listed below with a matching view class.
 * unbind clears the same set of fields.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class DeckEditListAdapter$VerseDeckSetViewHolder$$ViewBinder<T extends DeckEditListAdapter.VerseDeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails at holder creation if its id is missing or its view has the wrong class, so
   * a view removed from the verse layout breaks the whole row. imageIcon needs a CircleImageView.
   * deckColorTv is read from the deck_color_tv id and must be a LinearLayout. Some of these
   * fields, such as priceRight, timeDeck and btnEdit, are bound but never written by the adapter's
   * bind code, yet the lookups still require them.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.selectMarkIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.select_mark_iv, "field 'selectMarkIv'"), R.id.select_mark_iv, "field 'selectMarkIv'");
    target.imageIcon = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'"), R.id.image_icon, "field 'imageIcon'");
    target.cName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cName, "field 'cName'"), R.id.cName, "field 'cName'");
    target.priceRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price_right, "field 'priceRight'"), R.id.price_right, "field 'priceRight'");
    target.typeDeck = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.type_deck, "field 'typeDeck'"), R.id.type_deck, "field 'typeDeck'");
    target.priceDeck = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price_deck, "field 'priceDeck'"), R.id.price_deck, "field 'priceDeck'");
    target.timeDeck = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_deck, "field 'timeDeck'"), R.id.time_deck, "field 'timeDeck'");
    target.deckNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
    target.deckColorTv = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_color_tv, "field 'deckColorTv'"), R.id.deck_color_tv, "field 'deckColorTv'");
    target.factionIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
    target.deckRemarkTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
    target.deckPlayerTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
    target.deckUpdateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_update_tv, "field 'deckUpdateTv'"), R.id.deck_update_tv, "field 'deckUpdateTv'");
    target.deckTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_time_tv, "field 'deckTimeTv'"), R.id.deck_time_tv, "field 'deckTimeTv'");
    target.deckItemRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'"), R.id.deck_item_rl, "field 'deckItemRl'");
    target.deckRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_rl, "field 'deckRl'"), R.id.deck_rl, "field 'deckRl'");
    target.btnEdit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'"), R.id.btnEdit, "field 'btnEdit'");
  }

  /**
   * Nulls all seventeen fields from bind so the holder no longer points at the row's views. A
   * field added to the holder must be added both here and in bind.
   */
  @Override
  public void unbind(T target) {
    target.selectMarkIv = null;
    target.imageIcon = null;
    target.cName = null;
    target.priceRight = null;
    target.typeDeck = null;
    target.priceDeck = null;
    target.timeDeck = null;
    target.deckNameTv = null;
    target.deckColorTv = null;
    target.factionIv = null;
    target.deckRemarkTv = null;
    target.deckPlayerTv = null;
    target.deckUpdateTv = null;
    target.deckTimeTv = null;
    target.deckItemRl = null;
    target.deckRl = null;
    target.btnEdit = null;
  }
}
