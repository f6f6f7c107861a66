/*
 * Fills the @Bind fields of UnPackActivity with views from an inflated layout and clears them
 * again. bind runs one find-then-cast step per field, nineteen in all, and unbind sets the same
 * nineteen fields back to null. ButterKnife.bind on the activity reaches this class, so the layout
 * must already be set, as UnPackActivity.onCreate does by calling setContentView first. The fields
 * are assigned directly, which is why the activity declares them public.
 */
package com.evvirel.iplaymtg.act.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UnPackActivity$$ViewBinder<T extends UnPackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched; for an activity binding that is the activity
   * itself. findRequiredView throws when an id is absent, and the quoted text names the field in
   * that error, so a layout that drops any of these ids fails here at startup rather than with a
   * null later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
    // castView converts the found View to the declared field type, here a TextView, and fails with
    // the same field text if the layout holds a different widget class at that id.
    target.pageTitleTv = finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
    target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
    target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
    view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
    target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
    view = finder.findRequiredView(source, R.id.top_menu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.top_menu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.dim_view, "field 'dv'");
    // dv is declared as a plain View, so the found view is stored without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.page_bg, "field 'pageBg'");
    target.pageBg = finder.castView(view, R.id.page_bg, "field 'pageBg'");
    view = finder.findRequiredView(source, R.id.un_pack_rl, "field 'unPackRl'");
    target.unPackRl = finder.castView(view, R.id.un_pack_rl, "field 'unPackRl'");
    view = finder.findRequiredView(source, R.id.un_pack_bg, "field 'unPackBg'");
    target.unPackBg = finder.castView(view, R.id.un_pack_bg, "field 'unPackBg'");
    view = finder.findRequiredView(source, R.id.complete_iv, "field 'completeIv'");
    target.completeIv = finder.castView(view, R.id.complete_iv, "field 'completeIv'");
    view = finder.findRequiredView(source, R.id.act_btn1, "field 'actBtn1'");
    target.actBtn1 = finder.castView(view, R.id.act_btn1, "field 'actBtn1'");
    view = finder.findRequiredView(source, R.id.act_btn2, "field 'actBtn2'");
    target.actBtn2 = finder.castView(view, R.id.act_btn2, "field 'actBtn2'");
    view = finder.findRequiredView(source, R.id.un_pack_iv_1, "field 'unPackIv1'");
    target.unPackIv1 = finder.castView(view, R.id.un_pack_iv_1, "field 'unPackIv1'");
    view = finder.findRequiredView(source, R.id.un_pack_number_tv, "field 'unPackNumberTv'");
    target.unPackNumberTv = finder.castView(view, R.id.un_pack_number_tv, "field 'unPackNumberTv'");
    view = finder.findRequiredView(source, R.id.un_pack_iv, "field 'unPackIv'");
    target.unPackIv = finder.castView(view, R.id.un_pack_iv, "field 'unPackIv'");
    view = finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
    target.cardRl = finder.castView(view, R.id.card_rl, "field 'cardRl'");
    view = finder.findRequiredView(source, R.id.app_page, "field 'page'");
    target.page = finder.castView(view, R.id.app_page, "field 'page'");
  }

  /**
   * Nulling every field drops the activity's references to the bound views; nothing here checks
   * that bind ran first, and calling it twice is harmless.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageCancelTv = null;
    target.pageRightIv = null;
    target.pageRightTv = null;
    target.topmenu = null;
    target.dv = null;
    target.toolbar = null;
    target.pageBg = null;
    target.unPackRl = null;
    target.unPackBg = null;
    target.completeIv = null;
    target.actBtn1 = null;
    target.actBtn2 = null;
    target.unPackIv1 = null;
    target.unPackNumberTv = null;
    target.unPackIv = null;
    target.cardRl = null;
    target.page = null;
  }
}
