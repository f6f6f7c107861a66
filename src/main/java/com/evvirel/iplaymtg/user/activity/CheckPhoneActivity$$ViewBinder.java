/*
 * Looks up each view of CheckPhoneActivity's layout by id and stores it in the matching public
 * field of the activity, then clears those fields again on unbind. bind needs the layout to be
 * inflated first, since every lookup is required, and unbind nulls the same twelve fields that
 * bind fills.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CheckPhoneActivity$$ViewBinder<T extends CheckPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is not found under source; castView converts the
    // view to the field's declared type, and the quoted description names the field in any error
    // either call raises.
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv is declared as a plain View, so the found view is stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.phoneNumTv, "field 'phoneNumTv'");
    target.phoneNumTv = finder.castView(view, R.id.phoneNumTv, "field 'phoneNumTv'");
    view = finder.findRequiredView(source, R.id.sendCodeTv, "field 'sendCodeTv'");
    target.sendCodeTv = finder.castView(view, R.id.sendCodeTv, "field 'sendCodeTv'");
    view = finder.findRequiredView(source, R.id.phoneNumRlay, "field 'phoneNumRlay'");
    target.phoneNumRlay = finder.castView(view, R.id.phoneNumRlay, "field 'phoneNumRlay'");
    view = finder.findRequiredView(source, R.id.codeEt, "field 'codeEt'");
    target.codeEt = finder.castView(view, R.id.codeEt, "field 'codeEt'");
    view = finder.findRequiredView(source, R.id.nextTv, "field 'nextTv'");
    target.nextTv = finder.castView(view, R.id.nextTv, "field 'nextTv'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field set in bind, so the target no longer holds references to its views after
    // unbinding.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.tv = null;
    target.phoneNumTv = null;
    target.sendCodeTv = null;
    target.phoneNumRlay = null;
    target.codeEt = null;
    target.nextTv = null;
    target.page = null;
  }
}
