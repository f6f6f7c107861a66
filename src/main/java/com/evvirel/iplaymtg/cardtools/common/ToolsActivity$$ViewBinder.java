/*
 * Connects the seven view fields of a ToolsActivity to their views in its inflated layout, and
 * later releases them. bind looks up each id with findRequiredView, casts the view to the field's
 * type where needed, and assigns it to the field. The field name is passed along so that any
 * lookup error names the field. unbind sets the same seven fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class ToolsActivity$$ViewBinder<T extends ToolsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.pageTitleTv = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
    target.pageCancelIv = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
    // dv is declared as a plain View, so it is assigned without a castView step.
    target.dv = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.listSrlv = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
    target.demoSrl = (SmartRefreshLayout) finder.castView((View)finder.findRequiredView(source, R.id.demo_srl, "field 'demoSrl'"), R.id.demo_srl, "field 'demoSrl'");
    target.nullView = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
    target.page = (RelativeLayout) finder.castView((View)finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
  }

  /**
   * Mirrors bind field by field, so a field added to bind also needs a null assignment here.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.listSrlv = null;
    target.demoSrl = null;
    target.nullView = null;
    target.page = null;
  }
}
