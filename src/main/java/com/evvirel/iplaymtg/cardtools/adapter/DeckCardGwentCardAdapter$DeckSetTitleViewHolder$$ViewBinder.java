/*
 * Binds the section-title holder's title text and divider views from its inflated row, and clears
 * both in unbind. The holder's constructor recolours both views in night mode, so they must be
 * bound before that runs.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardGwentCardAdapter$DeckSetTitleViewHolder$$ViewBinder<T extends DeckCardGwentCardAdapter.DeckSetTitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.deckTitle = finder.castView((View) finder.findRequiredView(source, R.id.deck_title,
                "field 'deckTitle'"),
                R.id.deck_title, "field 'deckTitle'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1,
                "field 'deckDv1'");
    }

    @Override
    public void unbind(T target) {
        target.deckTitle = null;
        target.deckDv1 = null;
    }
}
