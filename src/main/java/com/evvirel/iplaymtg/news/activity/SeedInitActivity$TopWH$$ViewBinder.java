/*
 * Binds and unbinds the single jumpTv text view of a SeedInitActivity.TopWH holder, the same way
 * the activity's own binder does: bind looks up the view by id and casts it, and unbind nulls the
 * field.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

@SuppressWarnings("unchecked")
public class SeedInitActivity$TopWH$$ViewBinder<T extends SeedInitActivity.TopWH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.jumpTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.jumpTv, "field 'jumpTv'"), R.id.jumpTv, "field 'jumpTv'");
  }

  @Override public void unbind(T target) {
    target.jumpTv = null;
  }
}
