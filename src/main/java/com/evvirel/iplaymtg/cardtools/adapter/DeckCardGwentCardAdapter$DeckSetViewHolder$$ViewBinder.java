/*
 * Fills the generic deck-row holder with its row views, and clears them in unbind. The adapter
 * uses this holder for games other than gwent, hearthstone and herolegend. Each id is required and
 * is cast to the field's declared type. The row layout must therefore provide all of these ids,
 * each with a matching view class.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardGwentCardAdapter$DeckSetViewHolder$$ViewBinder<T extends DeckCardGwentCardAdapter.DeckSetViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv,
                "field 'deckNameTv'"),
                R.id.deck_name_tv, "field 'deckNameTv'");
        // The deck_color_tv id is cast to deckColorll's LinearLayout type, so in this layout that
        // id must be a LinearLayout. The adapter adds colour description views into it.
        target.deckColorll = finder.castView((View) finder.findRequiredView(source, R.id.deck_color_tv,
                "field 'deckColorll'"),
                R.id.deck_color_tv, "field 'deckColorll'");
        target.deckRemarkTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv,
                "field 'deckRemarkTv'"),
                R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckPlayerTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv,
                "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckUpdateTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_update_tv,
                "field 'deckUpdateTv'"), R.id.deck_update_tv, "field 'deckUpdateTv'");
        target.deckTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_time_tv,
                "field 'deckTimeTv'"), R.id.deck_time_tv, "field 'deckTimeTv'");
        target.deckItemRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl,
                "field 'deckItemRl'"), R.id.deck_item_rl, "field 'deckItemRl'");
        // The adapter's verse branch shows factionIv and resizes it.
        target.factionIv = finder.castView((View) finder.findRequiredView(source, R.id.faction_iv,
                "field 'factionIv'"),
                R.id.faction_iv, "field 'factionIv'");
    }

    /**
     * Clears each field that bind set.
     */
    @Override
    public void unbind(T target) {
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
