/*
 * Wires the six views of SystemMsgAdapter.TopViewHolder to its fields. bind looks up each required
 * view by resource id in the source and casts it where the field has a specific widget type.
 * unbind sets the same six fields back to null. The TopViewHolder constructor calls
 * ButterKnife.bind before touching iconImg and rightIcon, so their lookups must succeed first.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SystemMsgAdapter$TopViewHolder$$ViewBinder<T extends SystemMsgAdapter.TopViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    // iconImg and rightIcon must be set here, because the holder's constructor resizes both right
    // after binding.
    view = finder.findRequiredView(source, R.id.icon_img, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.icon_img, "field 'iconImg'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.number_tv, "field 'numberTv'");
    target.numberTv = finder.castView(view, R.id.number_tv, "field 'numberTv'");
    view = finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    target.rightIcon = finder.castView(view, R.id.right_icon, "field 'rightIcon'");
    // The divider stays an uncast View and is stored in dv.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
  }

  /**
   * After this, iconImg and the other fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.linearLayout = null;
    target.iconImg = null;
    target.titleTv = null;
    target.numberTv = null;
    target.rightIcon = null;
    target.dv = null;
  }
}
