/*
 * Binds the three card-row views of the unpack list holder by id and nulls them on unbind; each id
 * is required, so the row layout must contain all three.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HsUnPackCardListAdapter$ClistViewHolder$$ViewBinder<T extends HsUnPackCardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hs_card_iv, "field 'hsCardIv'");
    target.hsCardIv = finder.castView(view, R.id.hs_card_iv, "field 'hsCardIv'");
    view = finder.findRequiredView(source, R.id.hs_card_iv_fg, "field 'hsCardIvFg'");
    target.hsCardIvFg = finder.castView(view, R.id.hs_card_iv_fg, "field 'hsCardIvFg'");
    view = finder.findRequiredView(source, R.id.card_num_tv, "field 'cardNumTv'");
    target.cardNumTv = finder.castView(view, R.id.card_num_tv, "field 'cardNumTv'");
  }

  /**
   * Clears the same three fields that bind sets.
   */
  @Override
  public void unbind(T target) {
    target.hsCardIv = null;
    target.hsCardIvFg = null;
    target.cardNumTv = null;
  }
}
