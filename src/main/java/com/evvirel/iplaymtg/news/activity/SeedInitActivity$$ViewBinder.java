/*
 * Copies the views of a SeedInitActivity into its public fields and clears them again, serving as
 * the ButterKnife view binder for that activity. bind looks up each view by resource id in the
 * given source, casts it to the field's type and assigns it. unbind sets the same seven fields
 * back to null. bind has to run before the activity touches any of these fields.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.HeaderRecyclerView.HeaderRecyclerView;

@SuppressWarnings("unchecked")
public class SeedInitActivity$$ViewBinder<T extends SeedInitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field name as a description, so a missing view can be reported by
   * field. viewLine needs no cast because its field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.confirmBtn = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'"), R.id.confirm_btn, "field 'confirmBtn'");
    target.errorInfo = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.error_info, "field 'errorInfo'"), R.id.error_info, "field 'errorInfo'");
    target.reloadBtn = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.reload_btn, "field 'reloadBtn'"), R.id.reload_btn, "field 'reloadBtn'");
    target.recyclerView = (HeaderRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.viewLine = (View)finder.findRequiredView(source, R.id.lineView, "field 'viewLine'");
    target.page = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
    target.bottomLlay = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.bottomLlay, "field 'bottomLlay'"), R.id.bottomLlay, "field 'bottomLlay'");
  }

  /**
   * Dropping the references lets the views be released while the activity object itself is still
   * alive.
   */
  @Override public void unbind(T target) {
    target.confirmBtn = null;
    target.errorInfo = null;
    target.reloadBtn = null;
    target.recyclerView = null;
    target.viewLine = null;
    target.page = null;
    target.bottomLlay = null;
  }
}
