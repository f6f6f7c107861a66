/*
 * Binds and releases the five views of an ArtifactSearchAdapter.ClistViewHolder for ButterKnife.
 * bind looks up each view by its resource id in source and casts it onto the matching holder
 * field. unbind clears the same fields. The string passed with each lookup names the field for the
 * error raised when a view is absent or of the wrong type.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ArtifactSearchAdapter$ClistViewHolder$$ViewBinder<T extends ArtifactSearchAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails the bind when an id is absent,
    // so all five ids must exist in the inflated layout.
    View view;
    view = (View) finder.findRequiredView(source, R.id.hs_card_iv, "field 'hsCardIv'");
    target.hsCardIv = (ImageView) finder.castView(view, R.id.hs_card_iv, "field 'hsCardIv'");
    view = (View) finder.findRequiredView(source, R.id.look_more, "field 'lookMore'");
    target.lookMore = (ImageView) finder.castView(view, R.id.look_more, "field 'lookMore'");
    view = (View) finder.findRequiredView(source, R.id.hs_card_tv, "field 'hsCardTv'");
    target.hsCardTv = (TextView) finder.castView(view, R.id.hs_card_tv, "field 'hsCardTv'");
    view = (View) finder.findRequiredView(source, R.id.deck_size_tv, "field 'deckSizeTv'");
    target.deckSizeTv = (TextView) finder.castView(view, R.id.deck_size_tv, "field 'deckSizeTv'");
    view = (View) finder.findRequiredView(source, R.id.select_bg, "field 'selectBg'");
    target.selectBg = (RelativeLayout) finder.castView(view, R.id.select_bg, "field 'selectBg'");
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
