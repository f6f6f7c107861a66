/*
 * Fills the card row holder's five view fields from the inflated item view when ButterKnife.bind
 * runs in the holder's constructor; a missing id fails with the quoted field text. unbind nulls
 * the same five fields so the holder no longer points at the views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerseDeckAdapter$VDViewHolder$$ViewBinder<T extends VerseDeckAdapter.VDViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each found view is cast to the declared field type as it is assigned.
        target.itemImg = finder.castView(finder.findRequiredView(source,R.id.item_img,"field 'itemImg'"),R.id.item_img,"field 'itemImg'");
        target.background = finder.castView(finder.findRequiredView(source,R.id.background,"field 'background'"),R.id.background,"field 'background'");
        target.manaImgIv = finder.castView(finder.findRequiredView(source,R.id.mana_img_iv,"field 'manaImgIv'"),R.id.mana_img_iv,"field 'manaImgIv'");
        target.cardNameTv = finder.castView(finder.findRequiredView(source,R.id.card_name_tv,"field 'cardNameTv'"),R.id.card_name_tv,"field 'cardNameTv'");
        target.cardNumberTv = finder.castView(finder.findRequiredView(source,R.id.card_number_tv,"field 'cardNumberTv'"),R.id.card_number_tv,"field 'cardNumberTv'");
    }

    @Override
    public void unbind(T target) {
        target.itemImg = null;
        target.background = null;
        target.manaImgIv = null;
        target.cardNameTv = null;
        target.cardNumberTv = null;
    }
}
