/*
 * Connects a GwentDetailsAdapter.DecksHolder to the thirteen views of a deck row, and clears them.
 * bind looks up each view by id, casts it to the field's type and stores it. unbind nulls every
 * one of those fields. The holder's constructor relies on bind having run first, because it reads
 * parentRlay, userRlay and several text views right after binding.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDetailsAdapter$DecksHolder$$ViewBinder<T extends GwentDetailsAdapter.DecksHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // Each lookup fails with an error naming the field if the id is missing from the deck
        // layout, or if the view found has a class the field cannot hold, so all thirteen ids are
        // required.
        t.bgIv = finder.castView(finder.findRequiredView(obj, R.id.bgIv, "field 'bgIv'"), R.id.bgIv, "field 'bgIv'");
        t.parentRlay = finder.castView(finder.findRequiredView(obj, R.id.parentRlay, "field 'parentRlay'"), R.id.parentRlay, "field 'parentRlay'");
        t.deckNameTv = finder.castView(finder.findRequiredView(obj, R.id.deckNameTv, "field 'deckNameTv'"), R.id.deckNameTv, "field 'deckNameTv'");
        t.dustTv = finder.castView(finder.findRequiredView(obj, R.id.dustTv, "field 'dustTv'"), R.id.dustTv, "field 'dustTv'");
        t.legendTv = finder.castView(finder.findRequiredView(obj, R.id.legendTv, "field 'legendTv'"), R.id.legendTv, "field 'legendTv'");
        t.rareTv = finder.castView(finder.findRequiredView(obj, R.id.rareTv, "field 'rareTv'"), R.id.rareTv, "field 'rareTv'");
        t.commonTv = finder.castView(finder.findRequiredView(obj, R.id.commonTv, "field 'commonTv'"), R.id.commonTv, "field 'commonTv'");
        t.epicTv = finder.castView(finder.findRequiredView(obj, R.id.epicTv, "field 'epicTv'"), R.id.epicTv, "field 'epicTv'");
        t.userRlay = finder.castView(finder.findRequiredView(obj, R.id.userRlay, "field 'userRlay'"), R.id.userRlay, "field 'userRlay'");
        t.magicLlay = finder.castView(finder.findRequiredView(obj, R.id.magicLlay, "field 'magicLlay'"), R.id.magicLlay, "field 'magicLlay'");
        t.goDetailsTv = finder.castView(finder.findRequiredView(obj, R.id.goDetailsTv, "field 'goDetailsTv'"), R.id.goDetailsTv, "field 'goDetailsTv'");
        t.contentLlay = finder.castView(finder.findRequiredView(obj, R.id.contentLlay, "field 'contentLlay'"), R.id.contentLlay, "field 'contentLlay'");
        t.gwentIv = finder.castView(finder.findRequiredView(obj, R.id.gwentIv, "field 'gwentIv'"), R.id.gwentIv, "field 'gwentIv'");
    }

    @Override
    public void unbind(T t) {
        // After this runs, every bound field is null, and any holder code that touches these views
        // would fail until bind runs again.
        t.bgIv = null;
        t.parentRlay = null;
        t.deckNameTv = null;
        t.dustTv = null;
        t.legendTv = null;
        t.rareTv = null;
        t.commonTv = null;
        t.epicTv = null;
        t.userRlay = null;
        t.magicLlay = null;
        t.goDetailsTv = null;
        t.contentLlay = null;
        t.gwentIv = null;
    }

}
