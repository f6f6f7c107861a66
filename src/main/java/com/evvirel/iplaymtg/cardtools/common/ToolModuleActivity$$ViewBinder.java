/*
 * Binds each of the ten view fields of a ToolModuleActivity to the view with the matching id
 * inside source, and clears those same fields again on unbind.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ToolModuleActivity$$ViewBinder<T extends ToolModuleActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * rather than leaving a null field; castView then converts the view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.tv_actionbar_title, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.iv_actionbar_cancel, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.iv_actionbar_cancel, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // dv and dv0 are plain View fields, so the found view is assigned without a cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.select_tool_rv, "field 'recyclerViewSelect'");
    target.recyclerViewSelect = finder.castView(view, R.id.select_tool_rv, "field 'recyclerViewSelect'");
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.unselect_tool_rv, "field 'recyclerViewUnSelect'");
    target.recyclerViewUnSelect = finder.castView(view, R.id.unselect_tool_rv, "field 'recyclerViewUnSelect'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tool_module_swipe_refresh_layout, "field 'swipeRL'");
    target.swipeRL = finder.castView(view, R.id.tool_module_swipe_refresh_layout, "field 'swipeRL'");
    view = finder.findRequiredView(source, R.id.include_module_page, "field 'page'");
    target.page = finder.castView(view, R.id.include_module_page, "field 'page'");
    view = finder.findRequiredView(source, R.id.tools_null_body, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.tools_null_body, "field 'nullView'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity no longer holds references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.recyclerViewSelect = null;
    target.dv0 = null;
    target.recyclerViewUnSelect = null;
    target.scrollView = null;
    target.swipeRL = null;
    target.page = null;
    target.nullView = null;
  }
}
