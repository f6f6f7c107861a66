/*
 * Looks up two views in an AdVH item layout and stores them on the holder. bind looks up each ID
 * as required and stores the view. unbind sets both fields back to null.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeaturedAdapter$AdVH$$ViewBinder<T extends FeaturedAdapter.AdVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.express_ad_container, "field 'container'");
    target.container = finder.castView(view, R.id.express_ad_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
  }

  @Override
  public void unbind(T target) {
    target.container = null;
    target.dv0 = null;
  }
}
