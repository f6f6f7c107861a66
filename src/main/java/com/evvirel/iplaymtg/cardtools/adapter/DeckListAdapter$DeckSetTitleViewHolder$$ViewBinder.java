/*
 * Binds the title TextView and the divider of DeckListAdapter.DeckSetTitleViewHolder by id and
 * nulls both in unbind; the divider is kept as a plain View with no cast.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckListAdapter$DeckSetTitleViewHolder$$ViewBinder<T extends DeckListAdapter.DeckSetTitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'");
    target.deckTitle = finder.castView(view, R.id.deck_title, "field 'deckTitle'");
    view = finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
    target.deckDv1 = view;
  }

  @Override public void unbind(T target) {
    target.deckTitle = null;
    target.deckDv1 = null;
  }
}
