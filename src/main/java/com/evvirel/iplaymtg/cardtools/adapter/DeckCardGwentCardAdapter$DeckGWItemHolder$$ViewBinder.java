/*
 * Fills every view field of the gwent list-row holder from an inflated row, and clears them again
 * later. ButterKnife.bind in the holder's constructor reaches bind. For each id, bind finds the
 * view in the row, casts it to the field's declared type and stores it. unbind sets the same
 * fields back to null. Every lookup is required, so the row layout must hold every id listed here.
 * The quoted field text is what ButterKnife puts in its error when a view is absent or of the
 * wrong class.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardGwentCardAdapter$DeckGWItemHolder$$ViewBinder<T extends DeckCardGwentCardAdapter.DeckGWItemHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per holder, when the holder is built. source is the row view handed to
     * ButterKnife.bind, so every id is searched within that single row.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment follows one pattern. findRequiredView locates the id or fails with the
        // field's name. castView then converts the view to the field's type, so a view of the
        // wrong class fails here and not later, when the adapter first touches it.
        target.deckNameTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_name_tv,
                "field 'deckNameTv'"),
                R.id.deck_name_tv, "field 'deckNameTv'");
        target.deckColorTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_color_tv,
                "field 'deckColorTv'"),
                R.id.deck_color_tv, "field 'deckColorTv'");
        target.factionIv = finder.castView((View) finder.findRequiredView(source, R.id.faction_iv,
                "field 'factionIv'"),
                R.id.faction_iv, "field 'factionIv'");
        target.deckRemarkTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_remark_tv,
                "field 'deckRemarkTv'"),
                R.id.deck_remark_tv, "field 'deckRemarkTv'");
        target.deckPlayerTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_player_tv,
                "field 'deckPlayerTv'"), R.id.deck_player_tv, "field 'deckPlayerTv'");
        target.deckUpdateTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_update_tv,
                "field 'deckUpdateTv'"), R.id.deck_update_tv, "field 'deckUpdateTv'");
        target.deckTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.deck_time_tv,
                "field 'deckTimeTv'"), R.id.deck_time_tv, "field 'deckTimeTv'");
        // The adapter attaches its open-deck click to this holder's deckItemRl. It has to, because
        // its generic item variable is null for gwent rows.
        target.deckItemRl = finder.castView((View) finder.findRequiredView(source, R.id.deck_item_rl,
                "field 'deckItemRl'"), R.id.deck_item_rl, "field 'deckItemRl'");
        // thumb receives the faction image that the adapter loads through GlideUtils.
        target.thumb = finder.castView((View) finder.findRequiredView(source, R.id.thumb,
                "field 'thumb'"),
                R.id.thumb, "field 'thumb'");
        // When the adapter binds a gwent row, textCname shows the deck's normalised tags and
        // textCnameRight shows the deck name.
        target.textCname = finder.castView((View) finder.findRequiredView(source, R.id.text_cname,
                "field 'textCname'"),
                R.id.text_cname, "field 'textCname'");
        target.textCnameRight = finder.castView((View) finder.findRequiredView(source, R.id.text_cname_right,
                "field 'textCnameRight'"),
                R.id.text_cname_right, "field 'textCnameRight'");
        target.textShengwu = finder.castView((View) finder.findRequiredView(source, R.id.text_shengwu,
                "field 'textShengwu'"),
                R.id.text_shengwu, "field 'textShengwu'");
        target.textFashu = finder.castView((View) finder.findRequiredView(source, R.id.text_fashu,
                "field 'textFashu'"),
                R.id.text_fashu, "field 'textFashu'");
        // textDianshu shows the deck price, converted to text by the adapter.
        target.textDianshu = finder.castView((View) finder.findRequiredView(source, R.id.text_dianshu,
                "field 'textDianshu'"),
                R.id.text_dianshu, "field 'textDianshu'");
        target.gwentRarityBg = finder.castView((View) finder.findRequiredView(source, R.id.gwent_rarity_bg,
                "field 'gwentRarityBg'"),
                R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
        target.cName = finder.castView((View) finder.findRequiredView(source, R.id.cName,
                "field 'cName'"),
                R.id.cName, "field 'cName'");
        target.eName = finder.castView((View) finder.findRequiredView(source, R.id.eName,
                "field 'eName'"),
                R.id.eName, "field 'eName'");
        target.type = finder.castView((View) finder.findRequiredView(source, R.id.type,
                "field 'type'"),
                R.id.type, "field 'type'");
        target.cardInfo = finder.castView((View) finder.findRequiredView(source, R.id.card_info,
                "field 'cardInfo'"),
                R.id.card_info, "field 'cardInfo'");
        target.rarity = finder.castView((View) finder.findRequiredView(source, R.id.rarity,
                "field 'rarity'"),
                R.id.rarity, "field 'rarity'");
        target.colors = finder.castView((View) finder.findRequiredView(source, R.id.colors,
                "field 'colors'"),
                R.id.colors, "field 'colors'");
        target.cardInfo2 = finder.castView((View) finder.findRequiredView(source, R.id.card_info2,
                "field 'cardInfo2'"),
                R.id.card_info2, "field 'cardInfo2'");
        // Plain View fields skip castView, since any view that is found already fits the field's
        // type.
        target.cardDv0 = (View) finder.findRequiredView(source, R.id.card_dv0,
                "field 'cardDv0'");
        target.cardItemR2 = finder.castView((View) finder.findRequiredView(source, R.id.card_item_r2,
                "field 'cardItemR2'"),
                R.id.card_item_r2, "field 'cardItemR2'");
    }

    /**
     * Clears each field that bind set, so the holder no longer holds references to the row's
     * views.
     */
    @Override
    public void unbind(T target) {
        // After unbind, any adapter code that reads these fields gets null.
        target.deckNameTv = null;
        target.deckColorTv = null;
        target.factionIv = null;
        target.deckRemarkTv = null;
        target.deckPlayerTv = null;
        target.deckUpdateTv = null;
        target.deckTimeTv = null;
        target.deckItemRl = null;
        target.thumb = null;
        target.textCname = null;
        target.textCnameRight = null;
        target.textShengwu = null;
        target.textFashu = null;
        target.textDianshu = null;
        target.gwentRarityBg = null;
        target.cName = null;
        target.eName = null;
        target.type = null;
        target.cardInfo = null;
        target.rarity = null;
        target.colors = null;
        target.cardInfo2 = null;
        target.cardDv0 = null;
        target.cardItemR2 = null;
    }
}
