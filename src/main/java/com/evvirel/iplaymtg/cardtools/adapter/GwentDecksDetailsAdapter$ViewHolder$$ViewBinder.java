/*
 * Connects a GwentDecksDetailsAdapter.ViewHolder to its eight views and lets go of them again.
 * bind finds each view by resource id and stores it, cast to the field's type, in the matching
 * field. unbind sets the same fields back to null, so the holder must be bound again before those
 * fields are read.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDecksDetailsAdapter$ViewHolder$$ViewBinder<T extends GwentDecksDetailsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // findRequiredView fails with an error naming the field if the id is absent, and castView
        // reports that name if the view's class does not match the field's type, so any layout
        // missing one of these ids cannot be bound.
        t.itemImg = finder.castView(finder.findRequiredView(obj, R.id.item_img, "field 'itemImg'"), R.id.item_img, "field 'itemImg'");
        t.background = finder.castView(finder.findRequiredView(obj, R.id.background, "field 'background'"), R.id.background, "field 'background'");
        t.manaTv = finder.castView(finder.findRequiredView(obj, R.id.manaTv, "field 'manaTv'"), R.id.manaTv, "field 'manaTv'");
        t.cardNameTv = finder.castView(finder.findRequiredView(obj, R.id.card_name_tv, "field 'cardNameTv'"), R.id.card_name_tv, "field 'cardNameTv'");
        t.cardNumberTv = finder.castView(finder.findRequiredView(obj, R.id.card_number_tv, "field 'cardNumberTv'"), R.id.card_number_tv, "field 'cardNumberTv'");
        t.powerTv = finder.castView(finder.findRequiredView(obj, R.id.powerTv, "field 'powerTv'"), R.id.powerTv, "field 'powerTv'");
        t.itemRlay = finder.castView(finder.findRequiredView(obj, R.id.itemRlay, "field 'itemRlay'"), R.id.itemRlay, "field 'itemRlay'");
        t.parentLlay = finder.castView(finder.findRequiredView(obj, R.id.parentLlay, "field 'parentLlay'"), R.id.parentLlay, "field 'parentLlay'");
    }

    @Override
    public void unbind(T t) {
        // The fields are cleared in the same order bind set them; clearing them drops the holder's
        // references to the views.
        t.itemImg = null;
        t.background = null;
        t.manaTv = null;
        t.cardNameTv = null;
        t.cardNumberTv = null;
        t.powerTv = null;
        t.itemRlay = null;
        t.parentLlay = null;
    }

}
