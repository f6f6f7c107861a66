/*
 * Binds ItemVh's closeReasonTv to the required view with that id, and unbind drops the reference.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BubblePopView$MyAdapter$ItemVh$$ViewBinder<T extends BubblePopView.MyAdapter.ItemVh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails if the item layout lacks this id; castView gives it the field's
    // TextView type.
    target.closeReasonTv = finder.castView((View) finder.findRequiredView(source, R.id.closeReasonTv, "field 'closeReasonTv'"), R.id.closeReasonTv, "field 'closeReasonTv'");
  }

  @Override
  public void unbind(T target) {
    target.closeReasonTv = null;
  }
}
