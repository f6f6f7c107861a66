/*
 * Connects each field of an order-list row holder to its view in the inflated row layout, then
 * clears those fields. bind finds each resource id under the source with findRequiredView and
 * converts it to the field's declared type with castView. The quoted field name is passed for the
 * lookup's error message. unbind nulls the same seven fields that bind set.
 */
package com.evvirel.iplaymtg.newchat.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class OrderListAdapter$ItemViewHolder$$ViewBinder<T extends OrderListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.iv_mine_order_img = finder.castView(finder.findRequiredView(source, R.id.iv_mine_order_img, "field 'iv_mine_order_img'"), R.id.iv_mine_order_img, "field 'iv_mine_order_img'");
    target.tv_mine_order_id = finder.castView(finder.findRequiredView(source, R.id.tv_mine_order_id, "field 'tv_mine_order_id'"), R.id.tv_mine_order_id, "field 'tv_mine_order_id'");
    target.tv_mine_order_date = finder.castView(finder.findRequiredView(source, R.id.tv_mine_order_date, "field 'tv_mine_order_date'"), R.id.tv_mine_order_date, "field 'tv_mine_order_date'");
    target.tv_mine_order_name = finder.castView(finder.findRequiredView(source, R.id.tv_mine_order_name, "field 'tv_mine_order_name'"), R.id.tv_mine_order_name, "field 'tv_mine_order_name'");
    target.tv_mine_order_status = finder.castView(finder.findRequiredView(source, R.id.tv_mine_order_status, "field 'tv_mine_order_status'"), R.id.tv_mine_order_status, "field 'tv_mine_order_status'");
    target.tv_mine_order_num = finder.castView(finder.findRequiredView(source, R.id.tv_mine_order_num, "field 'tv_mine_order_num'"), R.id.tv_mine_order_num, "field 'tv_mine_order_num'");
    target.rl_mine_order_send = finder.castView(finder.findRequiredView(source, R.id.rl_mine_order_send, "field 'rl_mine_order_send'"), R.id.rl_mine_order_send, "field 'rl_mine_order_send'");
  }

  /**
   * Mirrors bind field for field, so the holder stops referencing the row's views. A field added
   * to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.iv_mine_order_img = null;
    target.tv_mine_order_id = null;
    target.tv_mine_order_date = null;
    target.tv_mine_order_name = null;
    target.tv_mine_order_status = null;
    target.tv_mine_order_num = null;
    target.rl_mine_order_send = null;
  }
}
