/*
 * Fills the five view fields of a SearchCardListAdapter.ClistViewHolder from its inflated item
 * view, and clears them again. bind looks up each id under source through the ButterKnife Finder.
 * The Finder requires the view to exist, casts it to the field's type and names the field in its
 * error message. unbind sets every field back to null.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchCardListAdapter$ClistViewHolder$$ViewBinder<T extends SearchCardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.hsCardIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hs_card_iv, "field 'hsCardIv'"), R.id.hs_card_iv, "field 'hsCardIv'");
        target.deckSizeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_size_tv, "field 'deckSizeTv'"), R.id.deck_size_tv, "field 'deckSizeTv'");
        target.selectBg = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_bg, "field 'selectBg'"), R.id.select_bg, "field 'selectBg'");
        // sizeTv is bound to the id deckSizeTv, while the deckSizeTv field comes from
        // deck_size_tv, so the two fields hold separate views.
        target.sizeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deckSizeTv, "field 'sizeTv'"), R.id.deckSizeTv, "field 'sizeTv'");
        target.lorDeckSizeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lorDeckSizeTv, "field 'lorDeckSizeTv'"), R.id.lorDeckSizeTv, "field 'lorDeckSizeTv'");
    }

    @Override
    public void unbind(T target) {
        target.hsCardIv = null;
        target.deckSizeTv = null;
        target.selectBg = null;
        target.sizeTv = null;
        target.lorDeckSizeTv = null;
    }
}
