/*
 * Binds the views of one card row into the public fields of a Gwent2DeckAdapter.ClistViewHolder,
 * and clears those fields again. bind looks up each resource id in the row with findRequiredView
 * and then casts the view to the field's widget type with castView. The text argument names the
 * field, so a lookup or cast failure reports which field it was. unbind sets the same 19 fields to
 * null, so the holder keeps no view references after it.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SwipeMenuView;

/** ButterKnife 构建的注入器 */
public class Gwent2DeckAdapter$ClistViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.adapter.Gwent2DeckAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the item view that ClistViewHolder's constructor passes to ButterKnife.bind, and the
   * lookups run in order. The constructor reads swipeMenuView, cardNameTv, cardNumberTv, cardDv0,
   * cName, eName and type as soon as bind returns. Each of these ids must therefore exist in the
   * inflated layout, or bind throws before the holder is fully built.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = (ImageView) finder.castView(view, R.id.thumb, "field 'thumb'");
    view = (View) finder.findRequiredView(source, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
    target.gwentRarityBg = (ImageView) finder.castView(view, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
    view = (View) finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
    target.cardItemRl = (RelativeLayout) finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
    // SwipeMenuView is the app's own widget, and it goes through the same castView check as the
    // platform widgets.
    view = (View) finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
    target.swipeMenuView = (SwipeMenuView) finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
    view = (View) finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = (TextView) finder.castView(view, R.id.cName, "field 'cName'");
    view = (View) finder.findRequiredView(source, R.id.eName, "field 'eName'");
    target.eName = (TextView) finder.castView(view, R.id.eName, "field 'eName'");
    view = (View) finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) finder.castView(view, R.id.type, "field 'type'");
    view = (View) finder.findRequiredView(source, R.id.rarity, "field 'rarity'");
    target.rarity = (ImageView) finder.castView(view, R.id.rarity, "field 'rarity'");
    view = (View) finder.findRequiredView(source, R.id.colors, "field 'colors'");
    target.colors = (TextView) finder.castView(view, R.id.colors, "field 'colors'");
    view = (View) finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
    // cardDv0 is declared as a plain View, so it is stored without castView. The same applies to
    // cardDv1 below.
    target.cardDv0 = view;
    view = (View) finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = (Button) finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
    view = (View) finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = (Button) finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = (View) finder.findRequiredView(source, R.id.card_dv1, "field 'cardDv1'");
    target.cardDv1 = view;
    view = (View) finder.findRequiredView(source, R.id.item_img, "field 'itemImg'");
    target.itemImg = (ImageView) finder.castView(view, R.id.item_img, "field 'itemImg'");
    view = (View) finder.findRequiredView(source, R.id.background, "field 'background'");
    target.background = (ImageView) finder.castView(view, R.id.background, "field 'background'");
    view = (View) finder.findRequiredView(source, R.id.mana_img_iv, "field 'manaImgIv'");
    target.manaImgIv = (ImageView) finder.castView(view, R.id.mana_img_iv, "field 'manaImgIv'");
    view = (View) finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = (TextView) finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = (View) finder.findRequiredView(source, R.id.card_number_tv, "field 'cardNumberTv'");
    target.cardNumberTv = (TextView) finder.castView(view, R.id.card_number_tv, "field 'cardNumberTv'");
    // The adapter shows or hides this container for each row, so the layout must provide it even
    // for rows that never show it.
    view = (View) finder.findRequiredView(source, R.id.linear_deck_detail_gwent2, "field 'linearDeckDetailGwent2'");
    target.linearDeckDetailGwent2 = (LinearLayout) finder.castView(view, R.id.linear_deck_detail_gwent2, "field 'linearDeckDetailGwent2'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. After this call, any use of the
   * holder's views throws a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.gwentRarityBg = null;
    target.cardItemRl = null;
    target.swipeMenuView = null;
    target.cName = null;
    target.eName = null;
    target.type = null;
    target.rarity = null;
    target.colors = null;
    target.cardDv0 = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.cardDv1 = null;
    target.itemImg = null;
    target.background = null;
    target.manaImgIv = null;
    target.cardNameTv = null;
    target.cardNumberTv = null;
    target.linearDeckDetailGwent2 = null;
  }
}
