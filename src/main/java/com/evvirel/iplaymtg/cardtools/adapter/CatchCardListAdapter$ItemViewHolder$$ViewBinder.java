/*
 * Connects each widget field of a CatchCardListAdapter.ItemViewHolder to the view with the
 * matching id inside one list row, and later drops those references. bind looks up every id
 * through the ButterKnife Finder, which raises an error naming the field when the view is absent,
 * then stores it directly or after casting it to the field's declared type. unbind sets the same
 * nineteen fields back to null. ItemViewHolder's constructor calls ButterKnife.bind before
 * touching any of these fields, so they are filled by the time it recolors them.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CatchCardListAdapter$ItemViewHolder$$ViewBinder<T extends CatchCardListAdapter.ItemViewHolder>
    implements ButterKnife.ViewBinder<T> {

  /**
   * source is the row's root view passed by ButterKnife.bind; every lookup is required, so a
   * layout lacking any of these ids fails here instead of leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // dv0
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // Divider fields such as dv0 are declared as plain View, so the found view is stored as is
    // with no castView step.
    target.dv0 = view;

    // text1
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    // castView converts the view to the field's declared type, here TextView; a widget of another
    // type in the layout fails with a message naming the field.
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");

    // dv1
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;

    // title_rl
    view = finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'");
    target.titleRl = finder.castView(view, R.id.title_rl, "field 'titleRl'");

    // thumb
    view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.thumb, "field 'thumb'");

    // cName
    view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
    target.cName = finder.castView(view, R.id.cName, "field 'cName'");

    // eName
    view = finder.findRequiredView(source, R.id.eName, "field 'eName'");
    target.eName = finder.castView(view, R.id.eName, "field 'eName'");

    // type
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");

    // rarity
    view = finder.findRequiredView(source, R.id.rarity, "field 'rarity'");
    target.rarity = finder.castView(view, R.id.rarity, "field 'rarity'");

    // colors
    view = finder.findRequiredView(source, R.id.colors, "field 'colors'");
    target.colors = finder.castView(view, R.id.colors, "field 'colors'");

    // card_dv0
    view = finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
    target.cardDv0 = view;

    // card_item_rl
    view = finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
    target.cardItemRl = finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");

    // card_detail
    view = finder.findRequiredView(source, R.id.card_detail, "field 'cardDetail'");
    target.cardDetail = finder.castView(view, R.id.card_detail, "field 'cardDetail'");

    // dv2
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;

    // send_btn1
    view = finder.findRequiredView(source, R.id.send_btn1, "field 'sendBtn1'");
    target.sendBtn1 = finder.castView(view, R.id.send_btn1, "field 'sendBtn1'");

    // dv3
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;

    // send_btn2
    view = finder.findRequiredView(source, R.id.send_btn2, "field 'sendBtn2'");
    target.sendBtn2 = finder.castView(view, R.id.send_btn2, "field 'sendBtn2'");

    // menu_ll
    view = finder.findRequiredView(source, R.id.menu_ll, "field 'menuLl'");
    target.menuLl = finder.castView(view, R.id.menu_ll, "field 'menuLl'");

    // item_ll
    view = finder.findRequiredView(source, R.id.item_ll, "field 'itemLl'");
    target.itemLl = finder.castView(view, R.id.item_ll, "field 'itemLl'");
    }

  /**
   * Releases every reference bind set, leaving the holder without views; its fields must not be
   * read again until bind runs once more.
   */
  @Override
  public void unbind(T target) {
    target.dv0 = null;
    target.text1 = null;
    target.dv1 = null;
    target.titleRl = null;
    target.thumb = null;
    target.cName = null;
    target.eName = null;
    target.type = null;
    target.rarity = null;
    target.colors = null;
    target.cardDv0 = null;
    target.cardItemRl = null;
    target.cardDetail = null;
    target.dv2 = null;
    target.sendBtn1 = null;
    target.dv3 = null;
    target.sendBtn2 = null;
    target.menuLl = null;
    target.itemLl = null;
  }
}
