/*
 * Fills a ClistViewHolder's view fields from an inflated card row and clears them again. bind
 * looks each view up by its id in source through the Finder, which requires the view to be present
 * and uses the quoted field name to describe it, then casts it to the field's declared type and
 * stores it on the target. unbind sets the same fields back to null so the holder no longer
 * references its views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckDraftEditCardListAdapter$ClistViewHolder$$ViewBinder<T extends DeckDraftEditCardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = finder.castView(view, R.id.cName, "field 'cName'");
    view = finder.findRequiredView(source, R.id.eName, "field 'eName'");
    target.eName = finder.castView(view, R.id.eName, "field 'eName'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.card_info, "field 'cardInfo'");
    target.cardInfo = finder.castView(view, R.id.card_info, "field 'cardInfo'");
    view = finder.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.menu_layout, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.rarity, "field 'rarity'");
    target.rarity = finder.castView(view, R.id.rarity, "field 'rarity'");
    view = finder.findRequiredView(source, R.id.colors, "field 'colors'");
    target.colors = finder.castView(view, R.id.colors, "field 'colors'");
    view = finder.findRequiredView(source, R.id.edit_bg, "field 'editBg'");
    target.editBg = finder.castView(view, R.id.edit_bg, "field 'editBg'");
    view = finder.findRequiredView(source, R.id.edit_main_tv, "field 'editMainTv'");
    target.editMainTv = finder.castView(view, R.id.edit_main_tv, "field 'editMainTv'");
    view = finder.findRequiredView(source, R.id.edit_sub_tv, "field 'editSubTv'");
    target.editSubTv = finder.castView(view, R.id.edit_sub_tv, "field 'editSubTv'");
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
    view = finder.findRequiredView(source, R.id.edit_rl, "field 'editRl'");
    target.editRl = finder.castView(view, R.id.edit_rl, "field 'editRl'");
    view = finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
    // cardDv0 is declared as a plain View, so it is stored without the cast step.
    target.cardDv0 = view;
    view = finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
    target.cardItemRl = finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
    view = finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
    target.swipeMenuView = finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
  }

  @Override
  public void unbind(T target) {
    target.cName = null;
    target.eName = null;
    target.type = null;
    target.cardInfo = null;
    target.menuLayout = null;
    target.rarity = null;
    target.colors = null;
    target.editBg = null;
    target.editMainTv = null;
    target.editSubTv = null;
    target.editTv = null;
    target.editRl = null;
    target.cardDv0 = null;
    target.cardItemRl = null;
    target.swipeMenuView = null;
  }
}
