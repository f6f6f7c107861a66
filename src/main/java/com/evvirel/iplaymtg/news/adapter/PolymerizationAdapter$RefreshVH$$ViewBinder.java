/*
 * Binds the three views of a PolymerizationAdapter.RefreshVH from source for ButterKnife: a
 * LinearLayout, an ImageView and a TextView. unbind nulls them again.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PolymerizationAdapter$RefreshVH$$ViewBinder<T extends PolymerizationAdapter.RefreshVH> implements ButterKnife.ViewBinder<T> {
  public PolymerizationAdapter$RefreshVH$$ViewBinder() {
  }

  /**
   * Each id must exist in source, and its view must be of the field's class. Otherwise
   * findRequiredView or castView throws IllegalStateException naming the field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.newsRefreshLlay = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.newsRefreshLlay, "field 'newsRefreshLlay'"), R.id.newsRefreshLlay, "field 'newsRefreshLlay'"));
    target.refreshIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.refreshIv, "field 'refreshIv'"), R.id.refreshIv, "field 'refreshIv'"));
    target.refreshTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.refreshTv, "field 'refreshTv'"), R.id.refreshTv, "field 'refreshTv'"));
  }

  @Override
  public void unbind(T target) {
    target.newsRefreshLlay = null;
    target.refreshIv = null;
    target.refreshTv = null;
  }
}
