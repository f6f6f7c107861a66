/*
 * Binds the five card-row views of MagicDetailsActivity.ViewHolder from a row view, and clears
 * them on unbind, with the same lookup-then-cast pattern as the activity's binder.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDetailsActivity$ViewHolder$$ViewBinder<T extends MagicDetailsActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the row View given to ButterKnife.bind in the ViewHolder constructor. An absent id
     * throws before the later fields are set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
        target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = finder.castView(view, R.id.background, "field 'background'");
        view = finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
        target.manaImgIv = finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
        view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
        target.cardNameTv = finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
        view = finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
        target.cardNumberTv = finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
    }

    /**
     * Nulls the five fields that bind assigned, so the holder stops referring to its row's views.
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
