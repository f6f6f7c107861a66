/*
 * Binds the five views of one card cell (thumbnail, background, cost icon, name and count) to a
 * LohDeckActivity.ViewHolder and clears them in unbind. Each lookup throws if its id is missing
 * from the card item layout.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohDeckActivity$ViewHolder$$ViewBinder<T extends LohDeckActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
        target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
        // background is the view that createCardView attaches the card preview click handler to.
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
     * Unbinding only drops the holder's references; the click handler set on background stays on
     * the view itself.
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
