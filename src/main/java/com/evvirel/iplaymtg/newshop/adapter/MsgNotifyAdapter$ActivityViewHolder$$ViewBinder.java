/*
 * Finds the eight views of an activity-message row by resource id and assigns them to the matching
 * fields of an ActivityViewHolder. bind must run before those fields are read. unbind sets every
 * field back to null.
 */
package com.evvirel.iplaymtg.newshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MsgNotifyAdapter$ActivityViewHolder$$ViewBinder<T extends MsgNotifyAdapter.ActivityViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a missing id fails here. The quoted text names
   * the field in that error. castView then converts the result to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_activity_msg, "field 'rl_activity_msg'");
    target.rl_activity_msg = finder.castView(view, R.id.rl_activity_msg, "field 'rl_activity_msg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.time_created, "field 'time_created'");
    target.time_created = finder.castView(view, R.id.time_created, "field 'time_created'");
    // The divider goes into a field typed as plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // The order and tracking views must exist in the layout even though the adapter may hide them.
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findRequiredView(source, R.id.tv_racking, "field 'tv_racking'");
    target.tv_racking = finder.castView(view, R.id.tv_racking, "field 'tv_racking'");
  }

  /**
   * Clears all eight fields so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.rl_activity_msg = null;
    target.tv_title = null;
    target.time_created = null;
    target.dv = null;
    target.iv_img = null;
    target.tv_content = null;
    target.tv_order = null;
    target.tv_racking = null;
  }
}
