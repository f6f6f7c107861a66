/*
 * Binds TvVh's centerTv to the required view under the same numeric id its @Bind annotation uses,
 * and unbind clears the field.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

public class BubblePopView$MyAdapter$TvVh$$ViewBinder<T extends BubblePopView.MyAdapter.TvVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Fails when the inflated item layout lacks that id.
    target.centerTv = finder.castView((View) finder.findRequiredView(source, 2131297234, "field 'centerTv'"), 2131297234, "field 'centerTv'");
  }

  @Override
  public void unbind(T target) {
    target.centerTv = null;
  }
}
