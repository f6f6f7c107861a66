/*
 * Fills the five view fields of a card-row ViewHolder from a row view, and clears them again on
 * unbind.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDeckEditActivity$ViewHolder$$ViewBinder<T extends GwentDeckEditActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each id must exist in the row layout. findRequiredView fails with an error naming the field
     * when the id is absent, and castView fails the same way when the view's type doesn't match
     * the field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.itemImg = finder.castView((View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'"), R.id.item_img, "field 'itemImg'");
        target.background = finder.castView((View) finder.findRequiredView(source, R.id.background, "field 'background'"), R.id.background, "field 'background'");
        target.manaImgIv = finder.castView((View) finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'"), R.id.mana_img_iv, "field 'manaImgIv'");
        target.cardNameTv = finder.castView((View) finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'"), R.id.card_name_tv, "field 'cardNameTv'");
        target.cardNumberTv = finder.castView((View) finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'"), R.id.card_number_tv, "field 'cardNumberTv'");
    }

    /**
     * Setting the fields to null drops the holder's references to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.itemImg = null;
        target.background = null;
        target.manaImgIv = null;
        target.cardNameTv = null;
        target.cardNumberTv = null;
    }
}
