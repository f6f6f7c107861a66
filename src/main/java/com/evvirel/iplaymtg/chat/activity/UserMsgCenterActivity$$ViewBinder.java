/*
 * Binds the message-center activity's eleven view fields to views found in a source, and clears
 * them again. bind looks up each view with findRequiredView and casts it into the matching public
 * field on the target. unbind sets the same eleven fields back to null. bind must run before the
 * target reads any of these fields.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Works for UserMsgCenterActivity or any subclass of it, and writes straight into the target's
 * public fields, so those fields must stay public and keep these exact names.
 */
public class UserMsgCenterActivity$$ViewBinder<T extends com.evvirel.iplaymtg.chat.activity.UserMsgCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: findRequiredView fetches the view from source and fails if it is
    // absent, then castView casts it to the field's type. The same number goes to both calls, and
    // the quoted text names the field in any error.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, 2131301379, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131301379, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131300710, "field 'pageView'");
    target.pageView = finder.castView(view, 2131300710, "field 'pageView'");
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

  @Override
  public void unbind(T target) {
    // Drops every view reference set in bind, so the target no longer holds them after unbinding.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.pageView = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
