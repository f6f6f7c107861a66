/*
 * Binds the fragment's three network-error views by id from the layout source, and clears them
 * again on unbind.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserPriceDetailFragment$$ViewBinder<T extends UserPriceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is missing, so each
    // view must exist in the inflated layout.
    target.netErrorLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the fragment drop its hold on the views once unbound.
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
