/*
 * Copies views from a list item layout into the fields of a SeriesListAdapter.ClistViewHolder and
 * clears them again. bind looks up each of ten ids in the source, failing if one is absent, and
 * casts it to the field's type. unbind nulls the same ten fields so the holder stops referencing
 * the views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SeriesListAdapter$ClistViewHolder$$ViewBinder<T extends SeriesListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The string passed with each lookup names the target field, so a missing or wrongly typed
    // view is reported against that field.
    View view;
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.download_icon_iv, "field 'downloadIconIv'");
    target.downloadIconIv = finder.castView(view, R.id.download_icon_iv, "field 'downloadIconIv'");
    view = finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
    target.cardItemRl = finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
    view = finder.findRequiredView(source, R.id.series_size_tv, "field 'seriesSizeTv'");
    target.seriesSizeTv = finder.castView(view, R.id.series_size_tv, "field 'seriesSizeTv'");
    view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = finder.castView(view, R.id.cName, "field 'cName'");
    view = finder.findRequiredView(source, R.id.eName, "field 'eName'");
    target.eName = finder.castView(view, R.id.eName, "field 'eName'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.series_gv_tv, "field 'seriesGvTv'");
    target.seriesGvTv = finder.castView(view, R.id.series_gv_tv, "field 'seriesGvTv'");
    view = finder.findRequiredView(source, R.id.series_forward_tv, "field 'seriesForwardTv'");
    target.seriesForwardTv = finder.castView(view, R.id.series_forward_tv, "field 'seriesForwardTv'");
    // cardDv0 is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
    target.cardDv0 = view;
  }

  /**
   * Must clear exactly the fields that bind sets, so each new binding above needs a matching null
   * here.
   */
  @Override
  public void unbind(T target) {
    target.thumb = null;
    target.downloadIconIv = null;
    target.cardItemRl = null;
    target.seriesSizeTv = null;
    target.cName = null;
    target.eName = null;
    target.type = null;
    target.seriesGvTv = null;
    target.seriesForwardTv = null;
    target.cardDv0 = null;
  }
}
