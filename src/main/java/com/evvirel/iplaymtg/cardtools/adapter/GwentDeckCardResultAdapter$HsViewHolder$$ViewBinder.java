/*
 * Binds the five views of a card row (thumbnail, tappable background, power icon, name and count)
 * to the fields of its holder by resource id, and nulls them on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDeckCardResultAdapter$HsViewHolder$$ViewBinder<T extends GwentDeckCardResultAdapter.HsViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * A missing id or a view of the wrong type throws, and the error message names the field
   * concerned.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = (View) finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = (View) finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
    target.manaImgIv = finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
    view = (View) finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = (View) finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
    target.cardNumberTv = finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
  }

  /**
   * Clears exactly the five fields set in bind.
   */
  public void unbind(T target) {
    target.itemImg = null;
    target.background = null;
    target.manaImgIv = null;
    target.cardNameTv = null;
    target.cardNumberTv = null;
  }
}
