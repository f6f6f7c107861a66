/*
 * Connects a GwentDetailsAdapter.HeadHolder to the ten views of the card header and clears them
 * again. bind stores each view, found by id and cast to the field's type, in the matching field.
 * unbind resets the same ten fields to null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDetailsAdapter$HeadHolder$$ViewBinder<T extends GwentDetailsAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // A missing id or a mismatched view class stops binding with an error naming the field, so
        // the header layout must contain all ten ids.
        t.iv = finder.castView(finder.findRequiredView(obj, R.id.iv, "field 'iv'"), R.id.iv, "field 'iv'");
        t.nameTv = finder.castView(finder.findRequiredView(obj, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        t.eNameTv = finder.castView(finder.findRequiredView(obj, R.id.eNameTv, "field 'eNameTv'"), R.id.eNameTv, "field 'eNameTv'");
        t.rarityTv = finder.castView(finder.findRequiredView(obj, R.id.rarityTv, "field 'rarityTv'"), R.id.rarityTv, "field 'rarityTv'");
        t.rarityContentTv = finder.castView(finder.findRequiredView(obj, R.id.rarityContentTv, "field 'rarityContentTv'"), R.id.rarityContentTv, "field 'rarityContentTv'");
        t.typeContentTv = finder.castView(finder.findRequiredView(obj, R.id.typeContentTv, "field 'typeContentTv'"), R.id.typeContentTv, "field 'typeContentTv'");
        t.propertyContentTv = finder.castView(finder.findRequiredView(obj, R.id.propertyContentTv, "field 'propertyContentTv'"), R.id.propertyContentTv, "field 'propertyContentTv'");
        t.effectTv = finder.castView(finder.findRequiredView(obj, R.id.effectTv, "field 'effectTv'"), R.id.effectTv, "field 'effectTv'");
        t.effectContentTv = finder.castView(finder.findRequiredView(obj, R.id.effectContentTv, "field 'effectContentTv'"), R.id.effectContentTv, "field 'effectContentTv'");
        t.bgContentTv = finder.castView(finder.findRequiredView(obj, R.id.bgContentTv, "field 'bgContentTv'"), R.id.bgContentTv, "field 'bgContentTv'");
    }

    @Override
    public void unbind(T t) {
        // The header's image view is cleared here along with the text views, so no field keeps its
        // view after unbind.
        t.iv = null;
        t.nameTv = null;
        t.eNameTv = null;
        t.rarityTv = null;
        t.rarityContentTv = null;
        t.typeContentTv = null;
        t.propertyContentTv = null;
        t.effectTv = null;
        t.effectContentTv = null;
        t.bgContentTv = null;
    }

}
