/*
 * Finds the six views of an auction-message row by resource id and assigns them to the fields of
 * an AuctionViewHolder. This row has an unread marker and no image. unbind nulls all six fields
 * again.
 */
package com.evvirel.iplaymtg.newshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MsgNotifyAdapter$AuctionViewHolder$$ViewBinder<T extends MsgNotifyAdapter.AuctionViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Any id missing from the inflated row makes findRequiredView fail. The quoted string names the
   * field for that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_auction_msg, "field 'rl_auction_msg'");
    target.rl_auction_msg = finder.castView(view, R.id.rl_auction_msg, "field 'rl_auction_msg'");
    // msg_is_read is the marker the adapter shows for unread auction notices.
    view = finder.findRequiredView(source, R.id.msg_is_read, "field 'msg_is_read'");
    target.msg_is_read = finder.castView(view, R.id.msg_is_read, "field 'msg_is_read'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.time_created, "field 'time_created'");
    target.time_created = finder.castView(view, R.id.time_created, "field 'time_created'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // The divider id maps to the field dv and is stored as a plain View, so it is not cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.dv = view;
  }

  /**
   * Releases every bound view reference held by the holder.
   */
  @Override public void unbind(T target) {
    target.rl_auction_msg = null;
    target.msg_is_read = null;
    target.tv_title = null;
    target.time_created = null;
    target.tv_content = null;
    target.dv = null;
  }
}
