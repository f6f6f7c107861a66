/*
 * Does the same for the header holder of the review list. bind looks up ten ids in source, casts
 * each view and stores it on the holder, and unbind sets those ten fields back to null. The five
 * star images it fills are the ones the adapter tags and swaps to show a rating.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class EvaluateAdapter$TextViewHolder$$ViewBinder<T extends EvaluateAdapter.TextViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so the header layout must contain all ten ids or binding fails.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_score, "field 'textScore'");
    target.textScore = finder.castView(view, R.id.text_score, "field 'textScore'");
    view = finder.findRequiredView(source, R.id.ll_score, "field 'llScore'");
    target.llScore = finder.castView(view, R.id.ll_score, "field 'llScore'");
    // This field is a RatingBar, and castView turns the found view into that type.
    view = finder.findRequiredView(source, R.id.startButton, "field 'startButton'");
    target.startButton = finder.castView(view, R.id.startButton, "field 'startButton'");
    // Ids iv1 to iv5 feed imageview1 to imageview5 in order, and the adapter treats these as stars
    // one to five.
    view = finder.findRequiredView(source, R.id.iv1, "field 'imageview1'");
    target.imageview1 = finder.castView(view, R.id.iv1, "field 'imageview1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'imageview2'");
    target.imageview2 = finder.castView(view, R.id.iv2, "field 'imageview2'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'imageview3'");
    target.imageview3 = finder.castView(view, R.id.iv3, "field 'imageview3'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'imageview4'");
    target.imageview4 = finder.castView(view, R.id.iv4, "field 'imageview4'");
    view = finder.findRequiredView(source, R.id.iv5, "field 'imageview5'");
    target.imageview5 = finder.castView(view, R.id.iv5, "field 'imageview5'");
    view = finder.findRequiredView(source, R.id.send_post_tv, "field 'sendPostTv'");
    target.sendPostTv = finder.castView(view, R.id.send_post_tv, "field 'sendPostTv'");
    view = finder.findRequiredView(source, R.id.send_layout, "field 'sendLayout'");
    target.sendLayout = finder.castView(view, R.id.send_layout, "field 'sendLayout'");
  }

  /**
   * After unbind every field is null again, so the header holder needs a fresh bind before its
   * views are used.
   */
  @Override
  public void unbind(T target) {
    target.textScore = null;
    target.llScore = null;
    target.startButton = null;
    target.imageview1 = null;
    target.imageview2 = null;
    target.imageview3 = null;
    target.imageview4 = null;
    target.imageview5 = null;
    target.sendPostTv = null;
    target.sendLayout = null;
  }
}
