/*
 * Fills the three public view fields of BriefAdapter.DescriptionWH by required lookups in the
 * inflated layout, and nulls them in unbind. Every id must exist in item_description_layout, or
 * binding fails inside the holder's constructor.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BriefAdapter$DescriptionWH$$ViewBinder<T extends BriefAdapter.DescriptionWH> implements ButterKnife.ViewBinder<T> {
  /**
   * All three lookups are required. DescriptionWH's constructor uses descriptionLlay right after
   * binding, so it must not be null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.descriptionTv, "field 'descriptionTv'");
    target.descriptionTv = finder.castView(view, R.id.descriptionTv, "field 'descriptionTv'");
    view = finder.findRequiredView(source, R.id.relatedBriefTv, "field 'relatedBriefTv'");
    target.relatedBriefTv = finder.castView(view, R.id.relatedBriefTv, "field 'relatedBriefTv'");
    view = finder.findRequiredView(source, R.id.descriptionLlay, "field 'descriptionLlay'");
    target.descriptionLlay = finder.castView(view, R.id.descriptionLlay, "field 'descriptionLlay'");
  }

  @Override public void unbind(T target) {
    target.descriptionTv = null;
    target.relatedBriefTv = null;
    target.descriptionLlay = null;
  }
}
