/*
 * Looks up each of the seven views that BBSTagFragment uses by its id in the source, casts it to
 * the field's type and assigns it, and on unbind sets all seven fields back to null.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BBSTagFragment$$ViewBinder<T extends BBSTagFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws an error naming the field, for example "field 'leftRv'",
   * when the id is absent from the source view tree. Every id bound here must therefore exist in
   * the layout that is passed in.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.module_list, "field 'leftRv'");
    target.leftRv = finder.castView(view, R.id.module_list, "field 'leftRv'");
    view = finder.findRequiredView(source, R.id.topic_main, "field 'rightRv'");
    target.rightRv = finder.castView(view, R.id.topic_main, "field 'rightRv'");
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
  }

  /**
   * Sets the same seven fields that bind assigned back to null, so the fragment keeps no
   * references to views after unbinding. A later bind call assigns them again.
   */
  @Override public void unbind(T target) {
    target.leftRv = null;
    target.rightRv = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
