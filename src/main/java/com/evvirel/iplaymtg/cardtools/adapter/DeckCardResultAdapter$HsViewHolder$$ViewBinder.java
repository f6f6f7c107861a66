/*
 * Connects the nine views of a card row to the public fields of
 * DeckCardResultAdapter.HsViewHolder, matched by layout id, and clears them again. The holder's
 * constructor calls ButterKnife.bind, which runs bind; unbind nulls the same fields. Each field
 * name in the description strings has to match a real field for its error messages to make sense.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardResultAdapter$HsViewHolder$$ViewBinder<T extends DeckCardResultAdapter.HsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView, which fails with the quoted description if the id is
   * absent from the inflated row, with castView, which fails the same way if the view has the
   * wrong class. So a layout edit that drops or retypes one of these ids fails here, when the
   * holder is built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = (ImageView) finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = (ImageView) finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
    target.manaImgIv = (ImageView) finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
    view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = (TextView) finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
    target.cardNumberTv = (TextView) finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
    view = finder.findRequiredView(source, R.id.runeRlay, "field 'runeRlay'");
    target.runeRlay = (RelativeLayout) finder.castView(view, R.id.runeRlay, "field 'runeRlay'");
    view = finder.findRequiredView(source, R.id.deck_rune1_iv, "field 'deck_rune1_iv'");
    target.deck_rune1_iv = (ImageView) finder.castView(view, R.id.deck_rune1_iv, "field 'deck_rune1_iv'");
    view = finder.findRequiredView(source, R.id.deck_rune2_iv, "field 'deck_rune2_iv'");
    target.deck_rune2_iv = (ImageView) finder.castView(view, R.id.deck_rune2_iv, "field 'deck_rune2_iv'");
    view = finder.findRequiredView(source, R.id.deck_rune3_iv, "field 'deck_rune3_iv'");
    target.deck_rune3_iv = (ImageView) finder.castView(view, R.id.deck_rune3_iv, "field 'deck_rune3_iv'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder stops referencing the row's
   * views. No views are changed.
   */
  @Override public void unbind(T target) {
    target.itemImg = null;
    target.background = null;
    target.manaImgIv = null;
    target.cardNameTv = null;
    target.cardNumberTv = null;
    target.runeRlay = null;
    target.deck_rune1_iv = null;
    target.deck_rune2_iv = null;
    target.deck_rune3_iv = null;
  }
}
