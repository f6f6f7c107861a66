/*
 * Wires the seven view fields of MoreKazuActivity to the views in its layout and clears them
 * again. bind looks up each view by resource id on the given source and casts it to the field's
 * declared type. unbind sets the same seven fields back to null. Every lookup goes through
 * findRequiredView, so bind has to run after the layout is set on the source.
 */
package com.evvirel.iplaymtg.cardtools.ladder.morecazu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.CareerTabView;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class MoreKazuActivity$$ViewBinder<T extends MoreKazuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_kazu_bg, "field 'more_kazu_bg'");
    target.more_kazu_bg = (RelativeLayout) finder.castView(view, R.id.more_kazu_bg, "field 'more_kazu_bg'");
    view = finder.findRequiredView(source, R.id.more_kazu_title_layout, "field 'more_kazu_title_layout'");
    target.more_kazu_title_layout = (RelativeLayout) finder.castView(view, R.id.more_kazu_title_layout, "field 'more_kazu_title_layout'");
    view = finder.findRequiredView(source, R.id.more_kazu_close, "field 'more_kazu_close'");
    target.more_kazu_close = (ImageView) finder.castView(view, R.id.more_kazu_close, "field 'more_kazu_close'");
    view = finder.findRequiredView(source, R.id.more_kazu_title, "field 'more_kazu_title'");
    target.more_kazu_title = (TextView) finder.castView(view, R.id.more_kazu_title, "field 'more_kazu_title'");
    view = finder.findRequiredView(source, R.id.more_kazu_tab, "field 'tabView'");
    target.tabView = (CareerTabView) finder.castView(view, R.id.more_kazu_tab, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (NoNestedRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.more_kazu_bg = null;
    target.more_kazu_title_layout = null;
    target.more_kazu_close = null;
    target.more_kazu_title = null;
    target.tabView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
