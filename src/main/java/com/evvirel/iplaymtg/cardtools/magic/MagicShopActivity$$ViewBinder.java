/*
 * Copies the views that MagicShopActivity needs out of its inflated layout into its public fields,
 * then clears those fields again. bind must run after the layout is set, because each lookup is a
 * required one, and unbind pairs with it when the activity no longer needs the views.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicShopActivity$$ViewBinder<T extends MagicShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv is declared as a plain View, so the lookup result is stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.linear_magicalshop, "field 'linearMagicalshop'");
    target.linearMagicalshop = finder.castView(view, R.id.linear_magicalshop, "field 'linearMagicalshop'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.linearMagicalshop = null;
    target.page = null;
  }
}
