/*
 * Binds the seven fields of DeckListAdapter.DeckVerseItemViewHolder to views in the
 * verse_card_decks row layout by id, and nulls them in unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckListAdapter$DeckVerseItemViewHolder$$ViewBinder<T extends DeckListAdapter.DeckVerseItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // image_icon is cast to CircleImageView, the holder's field type, so the layout must use that
    // class or a subclass for this id.
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
    view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = finder.castView(view, R.id.cName, "field 'cName'");
    view = finder.findRequiredView(source, R.id.price_right, "field 'priceRight'");
    target.priceRight = finder.castView(view, R.id.price_right, "field 'priceRight'");
    view = finder.findRequiredView(source, R.id.type_deck, "field 'typeDeck'");
    target.typeDeck = finder.castView(view, R.id.type_deck, "field 'typeDeck'");
    view = finder.findRequiredView(source, R.id.price_deck, "field 'priceDeck'");
    target.priceDeck = finder.castView(view, R.id.price_deck, "field 'priceDeck'");
    view = finder.findRequiredView(source, R.id.time_deck, "field 'timeDeck'");
    target.timeDeck = finder.castView(view, R.id.time_deck, "field 'timeDeck'");
    view = finder.findRequiredView(source, R.id.rl_verse_deck, "field 'rlVerseDeck'");
    target.rlVerseDeck = finder.castView(view, R.id.rl_verse_deck, "field 'rlVerseDeck'");
  }

  @Override public void unbind(T target) {
    target.imageIcon = null;
    target.cName = null;
    target.priceRight = null;
    target.typeDeck = null;
    target.priceDeck = null;
    target.timeDeck = null;
    target.rlVerseDeck = null;
  }
}
