/*
 * Fills and clears the five views of one card cell held by LohDeckEditActivity.ViewHolder. bind
 * runs from the holder's constructor for every cell the activity inflates, so each cell gets its
 * own set of references.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LohDeckEditActivity$ViewHolder$$ViewBinder<T extends LohDeckEditActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = (ImageView) finder.castView(view, R.id.item_img, "field 'itemImg'");
    // background is the view on which the activity sets the tap listener that opens the card
    // preview at this cell's index.
    view = finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = (ImageView) finder.castView(view, R.id.background, "field 'background'");
    view = finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
    target.manaImgIv = (ImageView) finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
    view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = (TextView) finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
    target.cardNumberTv = (TextView) finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
  }

  /**
   * Clearing the fields releases this cell's views from its holder.
   */
  @Override public void unbind(T target) {
    target.itemImg = null;
    target.background = null;
    target.manaImgIv = null;
    target.cardNameTv = null;
    target.cardNumberTv = null;
  }
}
