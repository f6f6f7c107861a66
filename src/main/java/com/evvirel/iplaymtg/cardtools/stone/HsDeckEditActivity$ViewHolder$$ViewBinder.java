/*
 * Fills the five views of one card cell for HsDeckEditActivity.ViewHolder. The holder's
 * constructor calls ButterKnife.bind(this, view), which reaches bind with that cell view as the
 * source. unbind nulls the same fields.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HsDeckEditActivity$ViewHolder$$ViewBinder<T extends HsDeckEditActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so the cell layout inflated by buildCardView must contain all five
    // ids with matching view types.
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
    target.manaImgIv = finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
    view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
    target.cardNumberTv = finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
  }

  @Override
  public void unbind(T target) {
    // Only the holder's references are cleared; the cell view itself stays wherever it was added.
    target.itemImg = null;
    target.background = null;
    target.manaImgIv = null;
    target.cardNameTv = null;
    target.cardNumberTv = null;
  }
}
