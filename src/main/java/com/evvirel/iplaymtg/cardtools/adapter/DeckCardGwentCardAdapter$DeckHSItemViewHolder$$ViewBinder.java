/*
 * Connects the hearthstone and herolegend row holder to the views of its inflated row, and lets go
 * of them later. bind looks up each required id in the row, casts the view to the field's type and
 * assigns it. unbind nulls the same fields. The holder's constructor calls ButterKnife.bind before
 * it edits deckCastRl, deckInfoTv and deckNameTv, so those fields must be filled by then.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardGwentCardAdapter$DeckHSItemViewHolder$$ViewBinder<T extends DeckCardGwentCardAdapter.DeckHSItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The row layout inflated for these holders must contain every id looked up here. A
        // missing id fails binding, and the quoted field name appears in the error message.
        target.deckFactionIv = finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_iv,
                "field 'deckFactionIv'"),
                R.id.deck_faction_iv, "field 'deckFactionIv'");
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv,
                "field 'deckNameTv'"),
                R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckInfoTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_info_tv,
                "field 'deckInfoTv'"),
                R.id.deck_info_tv, "field 'deckInfoTv'");
        target.timeTv = finder.castView((View) finder.findRequiredView(source, R.id.time_tv,
                "field 'timeTv'"),
                R.id.time_tv, "field 'timeTv'");
        target.deckCastTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_cast_tv,
                "field 'deckCastTv'"),
                R.id.deck_cast_tv, "field 'deckCastTv'");
        target.deckCastRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_cast_rl,
                "field 'deckCastRl'"),
                R.id.deck_cast_rl, "field 'deckCastRl'");
        // dv0 stays a plain View, so no cast is needed. The holder recolours it in night mode.
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0,
                "field 'dv0'");
        target.deckItemRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl,
                "field 'deckItemRl'"),
                R.id.deck_item_rl, "field 'deckItemRl'");
        target.deckDustIv = finder.castView((View) finder.findRequiredView(source, R.id.deck_dust_iv,
                "field 'deckDustIv'"),
                R.id.deck_dust_iv, "field 'deckDustIv'");
        // deckDustIv2 and deckCastTv2 are the alternate icon and price views. The herolegend
        // branch makes them visible in place of deckDustIv and deckCastTv.
        target.deckDustIv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_dust_iv2,
                "field 'deckDustIv2'"),
                R.id.deck_dust_iv2, "field 'deckDustIv2'");
        target.deckCastTv2 = finder.castView((View) finder.findRequiredView(source, R.id.deck_cast_tv2,
                "field 'deckCastTv2'"),
                R.id.deck_cast_tv2, "field 'deckCastTv2'");
    }

    /**
     * Nulls each field that bind assigned.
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
    }
}
