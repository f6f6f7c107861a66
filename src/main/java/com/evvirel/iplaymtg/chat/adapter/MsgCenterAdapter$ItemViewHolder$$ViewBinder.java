/*
 * Connects MsgCenterAdapter.ItemViewHolder's six view fields to the views with matching ids inside
 * a row: bind looks each one up as a required view and casts it to the field's type, and unbind
 * sets all six back to null so the holder no longer references the row's views.
 */
package com.evvirel.iplaymtg.chat.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MsgCenterAdapter$ItemViewHolder$$ViewBinder<T extends MsgCenterAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_logo, "field 'itemLogo'");
    target.itemLogo = finder.castView(view, R.id.item_logo, "field 'itemLogo'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_badge, "field 'itemBadge'");
    target.itemBadge = finder.castView(view, R.id.item_badge, "field 'itemBadge'");
    view = finder.findRequiredView(source, R.id.item_dv0, "field 'itemDv0'");
    // The two dividers are plain View fields, so they are assigned without a cast.
    target.itemDv0 = view;
    view = finder.findRequiredView(source, R.id.item_dv1, "field 'itemDv1'");
    target.itemDv1 = view;
    view = finder.findRequiredView(source, R.id.item_rl, "field 'itemRl'");
    target.itemRl = finder.castView(view, R.id.item_rl, "field 'itemRl'");
  }

  @Override
  public void unbind(T target) {
    target.itemLogo = null;
    target.itemTitle = null;
    target.itemBadge = null;
    target.itemDv0 = null;
    target.itemDv1 = null;
    target.itemRl = null;
  }
}
