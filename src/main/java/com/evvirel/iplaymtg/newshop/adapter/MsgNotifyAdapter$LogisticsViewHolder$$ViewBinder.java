/*
 * Finds the six views of a logistics-message row, including its image, by resource id and assigns
 * them to a LogisticsViewHolder. unbind clears the same six fields.
 */
package com.evvirel.iplaymtg.newshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MsgNotifyAdapter$LogisticsViewHolder$$ViewBinder<T extends MsgNotifyAdapter.LogisticsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the row. castView fails when the view has a
   * different type. In both cases the quoted field name appears in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_logistics_msg, "field 'rl_logistics_msg'");
    target.rl_logistics_msg = finder.castView(view, R.id.rl_logistics_msg, "field 'rl_logistics_msg'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.time_created, "field 'time_created'");
    target.time_created = finder.castView(view, R.id.time_created, "field 'time_created'");
    // The divider is kept as a plain View, so this is the one assignment without castView.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  /**
   * Nulls every field that bind filled.
   */
  @Override public void unbind(T target) {
    target.rl_logistics_msg = null;
    target.tv_title = null;
    target.time_created = null;
    target.dv = null;
    target.iv_img = null;
    target.tv_content = null;
  }
}
