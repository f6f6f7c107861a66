/*
 * Copies views from the inflated layout into the public fields of an AddTagsAndDecActivity, and
 * clears those fields again. bind looks up each required view by id and casts it to its field's
 * type. unbind sets all eight fields back to null, so the activity must not touch them after
 * unbinding.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class AddTagsAndDecActivity$$ViewBinder<T extends AddTagsAndDecActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed along so that a missing view or wrong type can be reported
    // against the field it was meant for.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv and dv1 are declared as plain View, so they are stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.text_button, "field 'textButton'");
    target.textButton = finder.castView(view, R.id.text_button, "field 'textButton'");
    view = finder.findRequiredView(source, R.id.text_button1, "field 'textButton1'");
    target.textButton1 = finder.castView(view, R.id.text_button1, "field 'textButton1'");
    view = finder.findRequiredView(source, R.id.user_msg_vp, "field 'pager'");
    target.pager = finder.castView(view, R.id.user_msg_vp, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.dv1 = null;
    target.page = null;
    target.textButton = null;
    target.textButton1 = null;
    target.pager = null;
  }
}
