/*
 * Looks up each of the four views of a share-plan row by id, stores them in the matching
 * ViewHolder fields, and clears those fields again on unbind.
 */
package com.evvirel.iplaymtg.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SharePlanAdapter$ViewHolder$$ViewBinder<T extends SharePlanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is absent from the row
   * layout, and castView converts the found view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plan_bg, "field 'planBg'");
    target.planBg = finder.castView(view, R.id.plan_bg, "field 'planBg'");
    view = finder.findRequiredView(source, R.id.plan_pos, "field 'planPos'");
    target.planPos = finder.castView(view, R.id.plan_pos, "field 'planPos'");
    view = finder.findRequiredView(source, R.id.selector_ib, "field 'selectorIb'");
    target.selectorIb = finder.castView(view, R.id.selector_ib, "field 'selectorIb'");
    view = finder.findRequiredView(source, R.id.parent_rl, "field 'parent_rl'");
    target.parent_rl = finder.castView(view, R.id.parent_rl, "field 'parent_rl'");
  }

  /**
   * Nulls all four fields so the holder stops referencing its views once unbound.
   */
  @Override
  public void unbind(T target) {
    target.planBg = null;
    target.planPos = null;
    target.selectorIb = null;
    target.parent_rl = null;
  }
}
