/*
 * Wires the views of SystemMsgAdapter.NormalViewHolder to its fields. bind looks up each required
 * view by resource id in the given source, casts it to the field's type and stores it on the
 * holder. unbind clears the same six fields so the holder no longer holds the views. The text
 * passed with each lookup names the field in ButterKnife's error for a missing id.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SystemMsgAdapter$NormalViewHolder$$ViewBinder<T extends SystemMsgAdapter.NormalViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.context_tv, "field 'context_tv'");
    target.context_tv = finder.castView(view, R.id.context_tv, "field 'context_tv'");
    view = finder.findRequiredView(source, R.id.time_created, "field 'time_created'");
    target.time_created = finder.castView(view, R.id.time_created, "field 'time_created'");
    view = finder.findRequiredView(source, R.id.top_tv, "field 'top_tv'");
    target.top_tv = finder.castView(view, R.id.top_tv, "field 'top_tv'");
    // The divider is kept as a plain View, so it is stored without castView. The field is named dv
    // while the id is divider.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.context_rl, "field 'context_rl'");
    target.context_rl = finder.castView(view, R.id.context_rl, "field 'context_rl'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'left_rl'");
    target.left_rl = finder.castView(view, R.id.left_rl, "field 'left_rl'");
  }

  /**
   * Call after bind. The holder must be bound again before its fields are used.
   */
  @Override public void unbind(T target) {
    target.context_tv = null;
    target.time_created = null;
    target.top_tv = null;
    target.dv = null;
    target.context_rl = null;
    target.left_rl = null;
  }
}
