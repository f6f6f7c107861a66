/*
 * Looks up each view of a MatchActivity by resource id and stores it in the matching public field,
 * then clears those same fields on unbind. The activity's ButterKnife.bind(this) and
 * ButterKnife.unbind(this) calls reach these two methods, so both must list the same twelve
 * fields.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MatchActivity$$ViewBinder<T extends MatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails, quoting the field description, when an id is missing from the
    // source. Every id below must therefore exist in the content view that was set before binding.
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    // dv and hideView are declared as plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
    target.topLl = finder.castView(view, R.id.top_ll, "field 'topLl'");
    view = finder.findRequiredView(source, R.id.hide_view, "field 'hideView'");
    target.hideView = view;
    view = finder.findRequiredView(source, R.id.bottom_tv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottom_tv, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontal_scroll_view, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.battle_viewPager, "field 'battleViewPager'");
    target.battleViewPager = finder.castView(view, R.id.battle_viewPager, "field 'battleViewPager'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the activity drop its views. MatchActivity calls this from
    // onDestroy, and its view fields read as null afterwards.
    target.pageTitleTv = null;
    target.pageRightTv = null;
    target.page = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.topLl = null;
    target.hideView = null;
    target.bottomTv = null;
    target.horizontalScrollView = null;
    target.battleViewPager = null;
    target.nullView = null;
    target.toolbar = null;
  }
}
