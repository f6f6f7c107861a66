/*
 * Connects the user message list screen to its layout: bind looks up each view the activity keeps
 * in a public field, casts it to that field's type and stores it, and unbind clears the same
 * eleven fields so the activity stops holding the views. The activity calls ButterKnife.bind right
 * after setContentView and ButterKnife.unbind in onDestroy, and through ButterKnife these calls
 * reach bind and unbind.
 */
package com.evvirel.iplaymtg.chat.activity;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserMsgListActivity$$ViewBinder<T extends UserMsgListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Some ids are written as plain integers instead of R.id names; the same number serves for the
    // lookup and for the cast, so both must be changed together.
    target.page_title_tv = finder.castView(finder.findRequiredView(source, 2131300736, "field 'page_title_tv'"), 2131300736, "field 'page_title_tv'");
    target.list_recycle = finder.castView(finder.findRequiredView(source, R.id.list_recycle, "field 'list_recycle'"), R.id.list_recycle, "field 'list_recycle'");
    target.swipe_layout = finder.castView(finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'"), R.id.swipe_layout, "field 'swipe_layout'");
    target.page_cancel_iv = finder.castView(finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'"), 2131300719, "field 'page_cancel_iv'");
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    target.topmenu = finder.castView(finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
    target.loadingRlay = finder.castView(finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'"), R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingIv = finder.castView(finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'"), R.id.loadingIv, "field 'loadingIv'");
    target.netErrorLlay = finder.castView(finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorIv = finder.castView(finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorTv = finder.castView(finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
  }

  @Override
  public void unbind(T target) {
    target.page_title_tv = null;
    target.list_recycle = null;
    target.swipe_layout = null;
    target.page_cancel_iv = null;
    target.rootView = null;
    target.topmenu = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
