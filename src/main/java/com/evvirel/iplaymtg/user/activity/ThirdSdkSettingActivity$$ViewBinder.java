/*
 * Looks up each of the eleven views that ThirdSdkSettingActivity exposes as public fields, casts
 * each one to its field's type and assigns it. unbind clears exactly the same fields. bind has to
 * run before the activity reads any of these fields, since they stay null until then.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ThirdSdkSettingActivity$$ViewBinder<T extends ThirdSdkSettingActivity> implements
    ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view in source, then assigns it through castView, whose
   * target type Java infers from the field being assigned. In ButterKnife, findRequiredView raises
   * an error when no view matches, and the quoted text names the field in that message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local variable is reused for every lookup, because each view is stored in its field
    // right after it is found.
    View view;
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'demoSrl'");
    target.demoSrl = finder.castView(view, 2131297849, "field 'demoSrl'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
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
   * Sets the same eleven fields that bind filled back to null, so the target stops holding the
   * views. Any later read of them in the activity sees null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.listSrlv = null;
    target.demoSrl = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.topmenu = null;
    target.page = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
