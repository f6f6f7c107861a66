/*
 * Connects a card row's views to the public fields of CardListAdapter.ClistViewHolder for
 * ButterKnife. bind looks up each view by its resource id in the inflated row and casts it to the
 * field's type. unbind clears the same ten fields. Both methods must cover the fields carrying
 * @Bind on the holder, and the holder's constructor calls ButterKnife.bind before it touches any
 * of them.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SwipeMenuView;

public class CardListAdapter$ClistViewHolder$$ViewBinder<T extends CardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call gets a field description that names the field in
        // ButterKnife's error if the id is missing from the layout; castView then narrows the
        // view, naming the same field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.thumb, "field 'thumb'");
        target.thumb = (ImageView) finder.castView(view, R.id.thumb, "field 'thumb'");
        view = (View) finder.findRequiredView(source, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
        target.gwentRarityBg = (ImageView) finder.castView(view, R.id.gwent_rarity_bg, "field 'gwentRarityBg'");
        view = (View) finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'");
        target.cardItemRl = (RelativeLayout) finder.castView(view, R.id.card_item_rl, "field 'cardItemRl'");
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
        // cardDv0 is declared as a plain View, so it is assigned without a castView step.
        view = (View) finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
        target.cardDv0 = view;
    }

    @Override
    public void unbind(T target) {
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
    }
}
