/*
 * Fills the five view fields of a GwentSearch2CardListAdpter.ClistViewHolder from its item layout
 * and clears them again. bind looks up each id under source with findRequiredView, which fails
 * when the id is absent and uses the quoted field name in its message, then casts the view to the
 * field's type through castView. unbind sets the same five fields to null so the holder no longer
 * refers to those views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentSearch2CardListAdpter$ClistViewHolder$$ViewBinder<T extends GwentSearch2CardListAdpter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hs_card_iv, "field 'hsCardIv'");
    target.hsCardIv = finder.castView(view, R.id.hs_card_iv, "field 'hsCardIv'");
    view = finder.findRequiredView(source, R.id.look_more, "field 'lookMore'");
    target.lookMore = finder.castView(view, R.id.look_more, "field 'lookMore'");
    view = finder.findRequiredView(source, R.id.hs_card_tv, "field 'hsCardTv'");
    target.hsCardTv = finder.castView(view, R.id.hs_card_tv, "field 'hsCardTv'");
    view = finder.findRequiredView(source, R.id.deck_size_tv, "field 'deckSizeTv'");
    target.deckSizeTv = finder.castView(view, R.id.deck_size_tv, "field 'deckSizeTv'");
    view = finder.findRequiredView(source, R.id.select_bg, "field 'selectBg'");
    target.selectBg = finder.castView(view, R.id.select_bg, "field 'selectBg'");
  }

  @Override
  public void unbind(T target) {
    target.hsCardIv = null;
    target.lookMore = null;
    target.hsCardTv = null;
    target.deckSizeTv = null;
    target.selectBg = null;
  }
}
