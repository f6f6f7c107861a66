/*
 * Looks up each of the seven views a deck row holder needs, by resource id, in the given source
 * and assigns each one, cast to the field's type, to the matching field of the target holder. The
 * unbind method sets the same seven fields back to null. Each lookup passes a field description
 * that ButterKnife uses in its error message when a required view is missing.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerseDeckListAdapter$DeckVerseItemViewHolder$$ViewBinder<T extends VerseDeckListAdapter.DeckVerseItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the inflated row layout lacks this id, so every id bound here
    // must exist in that layout.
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

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views once the binding is
    // released.
    target.imageIcon = null;
    target.cName = null;
    target.priceRight = null;
    target.typeDeck = null;
    target.priceDeck = null;
    target.timeDeck = null;
    target.rlVerseDeck = null;
  }
}
