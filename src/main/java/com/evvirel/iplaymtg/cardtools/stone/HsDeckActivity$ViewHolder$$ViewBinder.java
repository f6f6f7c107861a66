/*
 * Binds and releases the views of one row held by an HsDeckActivity.ViewHolder. bind finds eight
 * required views under source, casts each one to its field's type and stores it on the holder.
 * unbind then sets the same eight fields to null.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HsDeckActivity$ViewHolder$$ViewBinder<T extends HsDeckActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // source is searched in the same way as by the activity's binder. Every row layout must
        // therefore contain all eight IDs, including the three rune images, or bind throws an
        // error labelled with the field name.
        target.itemImg = finder.castView(finder.findRequiredView(source, R.id.item_img, "field 'itemImg'"), R.id.item_img, "field 'itemImg'");
        target.background = finder.castView(finder.findRequiredView(source, R.id.background, "field 'background'"), R.id.background, "field 'background'");
        target.manaImgIv = finder.castView(finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'"), R.id.mana_img_iv, "field 'manaImgIv'");
        target.cardNameTv = finder.castView(finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'"), R.id.card_name_tv, "field 'cardNameTv'");
        target.cardNumberTv = finder.castView(finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'"), R.id.card_number_tv, "field 'cardNumberTv'");
        target.left_deck_rune1_iv = finder.castView(finder.findRequiredView(source, R.id.left_deck_rune1_iv, "field 'left_deck_rune1_iv'"), R.id.left_deck_rune1_iv, "field 'left_deck_rune1_iv'");
        target.left_deck_rune2_iv = finder.castView(finder.findRequiredView(source, R.id.left_deck_rune2_iv, "field 'left_deck_rune2_iv'"), R.id.left_deck_rune2_iv, "field 'left_deck_rune2_iv'");
        target.left_deck_rune3_iv = finder.castView(finder.findRequiredView(source, R.id.left_deck_rune3_iv, "field 'left_deck_rune3_iv'"), R.id.left_deck_rune3_iv, "field 'left_deck_rune3_iv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields lets the holder drop its row views. Any field added to bind needs
        // a matching null assignment here.
        target.itemImg = null;
        target.background = null;
        target.manaImgIv = null;
        target.cardNameTv = null;
        target.cardNumberTv = null;
        target.left_deck_rune1_iv = null;
        target.left_deck_rune2_iv = null;
        target.left_deck_rune3_iv = null;
    }
}
