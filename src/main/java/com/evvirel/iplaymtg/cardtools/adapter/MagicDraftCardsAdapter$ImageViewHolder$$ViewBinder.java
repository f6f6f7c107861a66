/*
 * Fills an ImageViewHolder's caption, card image and foil overlay fields from the inflated image
 * row by resource id, and clears them on unbind. Each lookup is required: a row without one of
 * these ids fails and reports the quoted field name, instead of leaving the field null.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDraftCardsAdapter$ImageViewHolder$$ViewBinder<T extends MagicDraftCardsAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cardTxtView = finder.castView(finder.findRequiredView(source, R.id.card_txt_view, "field 'cardTxtView'"), R.id.card_txt_view, "field 'cardTxtView'");
    target.cardImgView = finder.castView(finder.findRequiredView(source, R.id.card_img_view, "field 'cardImgView'"), R.id.card_img_view, "field 'cardImgView'");
    target.cardFoilView = finder.castView(finder.findRequiredView(source, R.id.card_foil_view, "field 'cardFoilView'"), R.id.card_foil_view, "field 'cardFoilView'");
  }

  @Override
  public void unbind(T target) {
    target.cardTxtView = null;
    target.cardImgView = null;
    target.cardFoilView = null;
  }
}
