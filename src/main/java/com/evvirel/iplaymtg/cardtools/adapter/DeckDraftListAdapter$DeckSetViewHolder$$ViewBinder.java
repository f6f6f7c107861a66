/*
 * Copies the views of one deck row into the fields of a DeckSetViewHolder and later clears them.
 * bind looks up each view id in the row and casts it to the type the field declares. The quoted
 * field name only labels the error raised when a required view is missing. unbind sets the same
 * ten fields back to null so the holder no longer holds the views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckDraftListAdapter$DeckSetViewHolder$$ViewBinder<T extends DeckDraftListAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.swipeMenuView = finder.castView((View) finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'"), R.id.swipeMenuView, "field 'swipeMenuView'");
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv, "field 'deckNameTv'"), R.id.deck_name_tv, "field 'deckNameTv'");
        // The deck_color_tv id is cast to the LinearLayout type of deckColorll, which
        // onBindViewHolder fills with mana symbol views.
        target.deckColorll = finder.castView((View) finder.findRequiredView(source, R.id.deck_color_tv, "field 'deckColorll'"), R.id.deck_color_tv, "field 'deckColorll'");
        target.factionIv = finder.castView((View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
        target.deckRemarkTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv, "field 'deckRemarkTv'"), R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckPlayerTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv, "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckUpdateTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_update_tv, "field 'deckUpdateTv'"), R.id.deck_update_tv, "field 'deckUpdateTv'");
        target.deckTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_time_tv, "field 'deckTimeTv'"), R.id.deck_time_tv, "field 'deckTimeTv'");
        target.deckItemRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl, "field 'deckItemRl'"), R.id.deck_item_rl, "field 'deckItemRl'");
        target.btnEdit = finder.castView((View) finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'"), R.id.btnEdit, "field 'btnEdit'");
    }

    @Override
    public void unbind(T target) {
        target.swipeMenuView = null;
        target.deckNameTv = null;
        target.deckColorll = null;
        target.factionIv = null;
        target.deckRemarkTv = null;
        target.deckPlayerTv = null;
        target.deckUpdateTv = null;
        target.deckTimeTv = null;
        target.deckItemRl = null;
        target.btnEdit = null;
    }
}
