/*
 * Binds the seven views of a card row to the holder's fields and clears them on unbind. The
 * adapter fills the text fields with card data, changes the backdrop of `itemRlay` and listens for
 * taps on `background`. ButterKnife reports a missing or wrongly typed view by the field name
 * given here.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentCreatResultAdapter$HsViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.adapter.GwentCreatResultAdapter.HsViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.itemImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'"), R.id.item_img, "field 'itemImg'");
        // `background` is the view that receives the row's click listener in the adapter.
        target.background = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.background, "field 'background'"), R.id.background, "field 'background'");
        target.manaTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.manaTv, "field 'manaTv'"), R.id.manaTv, "field 'manaTv'");
        target.cardNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'"), R.id.card_name_tv, "field 'cardNameTv'");
        target.cardNumberTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'"), R.id.card_number_tv, "field 'cardNumberTv'");
        target.powerTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.powerTv, "field 'powerTv'"), R.id.powerTv, "field 'powerTv'");
        // The adapter sets a rarity-dependent drawable on this container.
        target.itemRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.itemRlay, "field 'itemRlay'"), R.id.itemRlay, "field 'itemRlay'");
    
    }

    /**
     * Nulls each field so the holder no longer keeps the views.
     */
    @Override
    public void unbind(T target) {
        target.itemImg = null;
        target.background = null;
        target.manaTv = null;
        target.cardNameTv = null;
        target.cardNumberTv = null;
        target.powerTv = null;
        target.itemRlay = null;

    }
}
