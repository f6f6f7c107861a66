/*
 * Binds the three fields of one series list row (name text, image, background layout) to views
 * inside a single inflated row, and nulls them on unbind. The source is the row view passed to the
 * holder's constructor, so each lookup searches only that row and not the whole screen.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDraftSelectSeriesActivity$SeriesAdapter$ViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.magic.MagicDraftSelectSeriesActivity.SeriesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.series_name_tv, "field 'seriesNameTv'");
    target.seriesNameTv = finder.castView(view, R.id.series_name_tv, "field 'seriesNameTv'");
    view = finder.findRequiredView(source, R.id.series_img_iv, "field 'seriesImgIv'");
    target.seriesImgIv = finder.castView(view, R.id.series_img_iv, "field 'seriesImgIv'");
    view = finder.findRequiredView(source, R.id.item_bg, "field 'itemBg'");
    target.itemBg = finder.castView(view, R.id.item_bg, "field 'itemBg'");
  }

  @Override
  public void unbind(T target) {
    target.seriesNameTv = null;
    target.seriesImgIv = null;
    target.itemBg = null;
  }
}
