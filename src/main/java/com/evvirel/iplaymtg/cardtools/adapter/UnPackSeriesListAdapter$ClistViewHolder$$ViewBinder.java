/*
 * Fills the series holder's single image field from the inflated item view when ButterKnife.bind
 * runs, failing with the quoted field text if the id is absent, and clears that field on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UnPackSeriesListAdapter$ClistViewHolder$$ViewBinder<T extends UnPackSeriesListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.seriesImgIv = finder.castView(finder.findRequiredView(source, R.id.series_img_iv, "field 'seriesImgIv'"), R.id.series_img_iv, "field 'seriesImgIv'");
    }

    @Override
    public void unbind(T target) {
        target.seriesImgIv = null;
    }
}
