/*
 * Copies the eight row views of a card-list item into the matching public fields of a
 * CardInfoAdapter.ItemViewHolder, and clears them again. bind looks each view up in source by its
 * resource id, then casts it to the type of the field it fills. unbind sets every one of those
 * fields back to null.
 */
package com.evvirel.iplaymtg.cardrecog.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardInfoAdapter$ItemViewHolder$$ViewBinder<T extends CardInfoAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks the id,
    // so every id used here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.rl_card_info, "field 'rl_card_info'");
    target.rl_card_info = finder.castView(view, R.id.rl_card_info, "field 'rl_card_info'");
    view = finder.findRequiredView(source, R.id.iv_card_info, "field 'iv_card_info'");
    target.iv_card_info = finder.castView(view, R.id.iv_card_info, "field 'iv_card_info'");
    view = finder.findRequiredView(source, R.id.tv_card_name, "field 'tv_card_name'");
    target.tv_card_name = finder.castView(view, R.id.tv_card_name, "field 'tv_card_name'");
    view = finder.findRequiredView(source, R.id.tv_card_ename, "field 'tv_card_ename'");
    target.tv_card_ename = finder.castView(view, R.id.tv_card_ename, "field 'tv_card_ename'");
    view = finder.findRequiredView(source, R.id.tv_card_series, "field 'tv_card_series'");
    target.tv_card_series = finder.castView(view, R.id.tv_card_series, "field 'tv_card_series'");
    view = finder.findRequiredView(source, R.id.tv_min_price, "field 'tv_min_price'");
    target.tv_min_price = finder.castView(view, R.id.tv_min_price, "field 'tv_min_price'");
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
    target.swipeMenuView = finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the views be freed while the holder object itself stays alive.
    target.rl_card_info = null;
    target.iv_card_info = null;
    target.tv_card_name = null;
    target.tv_card_ename = null;
    target.tv_card_series = null;
    target.tv_min_price = null;
    target.btnDelete = null;
    target.swipeMenuView = null;
  }
}
