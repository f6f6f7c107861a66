/*
 * Fills and clears the view fields of a HotAndHistoryAdapter.HistoryHolder through ButterKnife.
 * bind looks up each view by its resource id in the source and assigns it, cast, to the matching
 * field. unbind sets those same five fields back to null, so the two methods must list the same
 * fields.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HotAndHistoryAdapter$HistoryHolder$$ViewBinder<T extends HotAndHistoryAdapter.HistoryHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is absent from source, so every
    // id here must exist in the inflated history layout.
    view = finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'");
    target.tagTl = finder.castView(view, R.id.tag_tl, "field 'tagTl'");
    view = finder.findRequiredView(source, R.id.hot_title, "field 'hot_title'");
    target.hot_title = finder.castView(view, R.id.hot_title, "field 'hot_title'");
    view = finder.findRequiredView(source, R.id.top_rl, "field 'top_rl'");
    target.top_rl = finder.castView(view, R.id.top_rl, "field 'top_rl'");
    view = finder.findRequiredView(source, R.id.his_rb, "field 'his_rb'");
    target.his_rb = finder.castView(view, R.id.his_rb, "field 'his_rb'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'");
    target.delete_btn = finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
  }

  @Override
  public void unbind(T target) {
    target.tagTl = null;
    target.hot_title = null;
    target.top_rl = null;
    target.his_rb = null;
    target.delete_btn = null;
  }
}
