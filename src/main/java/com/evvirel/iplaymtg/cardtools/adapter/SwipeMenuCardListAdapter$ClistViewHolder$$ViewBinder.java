/*
 * Fills a card-list row holder's view fields from a layout and clears them again. bind looks up
 * each id in the source view, casts it to the field's widget type and stores it on the holder;
 * unbind sets every one of those same twelve fields back to null. The holder class reads these
 * fields right after binding, so bind has to run first.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SwipeMenuView;

public class SwipeMenuCardListAdapter$ClistViewHolder$$ViewBinder<T extends SwipeMenuCardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, and the quoted field name
        // is used in that error message. A layout without one of these ids therefore fails here
        // rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = (ImageView) finder.castView(view, R.id.thumb, "field 'thumb'");
        view = finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
        target.cardItemRl = (RelativeLayout) finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
        view = finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'");
        target.swipeMenuView = (SwipeMenuView) finder.castView(view, R.id.swipeMenuView, "field 'swipeMenuView'");
        view = finder.findRequiredView(source, R.id.cName, "field 'cName'");
        target.cName = (TextView) finder.castView(view, R.id.cName, "field 'cName'");
        view = finder.findRequiredView(source, R.id.eName, "field 'eName'");
        target.eName = (TextView) finder.castView(view, R.id.eName, "field 'eName'");
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = (TextView) finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.rarity, "field 'rarity'");
        target.rarity = (ImageView) finder.castView(view, R.id.rarity, "field 'rarity'");
        view = finder.findRequiredView(source, R.id.colors, "field 'colors'");
        target.colors = (TextView) finder.castView(view, R.id.colors, "field 'colors'");
        view = finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
        // This divider is kept as a plain View, so there is no cast step and no type check.
        target.cardDv0 = view;
        view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
        target.btnEdit = (Button) finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
        view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
        target.btnDelete = (Button) finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
        view = finder.findRequiredView(source, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
        target.gwentRarityBg = (ImageView) finder.castView(view, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the row's views, so the holder does
        // not keep them alive after unbinding.
        target.thumb = null;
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
        target.gwentRarityBg = null;
    }
}
