package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Binder for ViewHolder. findRequiredView fails if an id is missing from user_msg_list_item, so
 * that layout must keep all four ids.
 */
public class UserMsgListAdapter$ViewHolder$$ViewBinder<T extends UserMsgListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_rl, "field 'leftRl'");
    target.leftRl = finder.castView(view, R.id.left_rl, "field 'leftRl'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    // The divider stays a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
      view = finder.findRequiredView(source, R.id.time_created, "field 'time_created'");
      target.time_created = finder.castView(view, R.id.time_created, "field 'time_created'");
  }

  /**
   * Clears the view references on unbind.
   */
  @Override public void unbind(T target) {
    target.leftRl = null;
    target.contentTv = null;
    target.dv = null;
    target.time_created = null;
  }
}
