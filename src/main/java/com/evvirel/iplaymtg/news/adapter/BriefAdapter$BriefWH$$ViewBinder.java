/*
 * Fills the six public view fields of BriefAdapter.BriefWH from an inflated item layout, and
 * clears them again. bind looks up each resource id in source, requires it to be present and casts
 * it to the field's type, and unbind nulls the same fields. The contentTv id fills the field named
 * titleTv. The quoted names only appear in the error message for a missing view.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * BriefWH calls ButterKnife.bind(this, itemView) in its constructor, which is how this binder's
 * bind runs with itemView as the source.
 */
public class BriefAdapter$BriefWH$$ViewBinder<T extends BriefAdapter.BriefWH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.briefBgLlay, "field 'briefBgLlay'");
    target.briefBgLlay = finder.castView(view, R.id.briefBgLlay, "field 'briefBgLlay'");
    view = finder.findRequiredView(source, R.id.relatedIv, "field 'relatedIv'");
    target.relatedIv = finder.castView(view, R.id.relatedIv, "field 'relatedIv'");
    view = finder.findRequiredView(source, R.id.relatedTitleTv, "field 'relatedTitleTv'");
    target.relatedTitleTv = finder.castView(view, R.id.relatedTitleTv, "field 'relatedTitleTv'");
    view = finder.findRequiredView(source, R.id.attentionCountTv, "field 'attentionCountTv'");
    target.attentionCountTv = finder.castView(view, R.id.attentionCountTv, "field 'attentionCountTv'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.contentTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.brieLlay, "field 'brieLlay'");
    target.brieLlay = finder.castView(view, R.id.brieLlay, "field 'brieLlay'");
  }

  /**
   * Nulling the fields releases the holder's references to the item's views. Any field read after
   * this returns null.
   */
  @Override public void unbind(T target) {
    target.briefBgLlay = null;
    target.relatedIv = null;
    target.relatedTitleTv = null;
    target.attentionCountTv = null;
    target.titleTv = null;
    target.brieLlay = null;
  }
}
