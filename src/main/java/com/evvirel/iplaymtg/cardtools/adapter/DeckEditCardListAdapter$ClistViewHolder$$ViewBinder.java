/*
 * Connects each view field of a card-row holder to its child view in an inflated row, and releases
 * those fields again. bind looks up every id in the source through the Butter Knife finder, casts
 * the view where the field needs a specific type, and assigns it to the target. unbind sets the
 * same twenty fields back to null. The card-row holder's constructor calls bind before it touches
 * any field, so every field is set from then until unbind runs.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.SwipeMenuView;

public class DeckEditCardListAdapter$ClistViewHolder$$ViewBinder<T extends DeckEditCardListAdapter.ClistViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the id is missing from source. castView then checks that the
        // found view is a TextView. Each error message quotes the field, so a layout mismatch
        // points straight at cName.
        target.cName = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.cName, "field 'cName'"), R.id.cName, "field 'cName'"));
        target.eName = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.eName, "field 'eName'"), R.id.eName, "field 'eName'"));
        target.type = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.type, "field 'type'"), R.id.type, "field 'type'"));
        target.cardInfo = (RelativeLayout) ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_info, "field 'cardInfo'"), R.id.card_info, "field 'cardInfo'"));
        target.menuLayout = (LinearLayout) ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'"), R.id.menu_layout, "field 'menuLayout'"));
        target.rarity = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rarity, "field 'rarity'"), R.id.rarity, "field 'rarity'"));
        target.colors = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.colors, "field 'colors'"), R.id.colors, "field 'colors'"));
        target.editBg = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.edit_bg, "field 'editBg'"), R.id.edit_bg, "field 'editBg'"));
        target.editMainTv = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_main_tv, "field 'editMainTv'"), R.id.edit_main_tv, "field 'editMainTv'"));
        target.editSubTv = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_sub_tv, "field 'editSubTv'"), R.id.edit_sub_tv, "field 'editSubTv'"));
        target.editTv = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'"), R.id.edit_tv, "field 'editTv'"));
        target.editRl = (RelativeLayout) ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.edit_rl, "field 'editRl'"), R.id.edit_rl, "field 'editRl'"));
        // The three divider fields are plain View, so they skip castView and only need to exist in
        // the layout.
        target.cardDv0 = (View) finder.findRequiredView(source, R.id.card_dv0, "field 'cardDv0'");
        target.cardDv2 = (View) finder.findRequiredView(source, R.id.card_dv2, "field 'cardDv2'");
        target.dv3 = (View) finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.cardItemRl = (RelativeLayout) ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_item_rl, "field 'cardItemRl'"), R.id.card_item_rl, "field 'cardItemRl'"));
        target.cardPosMain = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_pos_main, "field 'cardPosMain'"), R.id.card_pos_main, "field 'cardPosMain'"));
        target.cardAdd = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_add, "field 'cardAdd'"), R.id.card_add, "field 'cardAdd'"));
        target.cardSubtract = (ImageView) ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.card_subtract, "field 'cardSubtract'"), R.id.card_subtract, "field 'cardSubtract'"));
        // The adapter tags this menu view with the row's position during binding, and finds it
        // again by that tag when it closes an open menu.
        target.swipeMenuView = (SwipeMenuView) ((SwipeMenuView) finder.castView((View) finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'"), R.id.swipeMenuView, "field 'swipeMenuView'"));
    }

    @Override
    public void unbind(T target) {
        // After unbind, any code that reads these fields gets null until bind runs again on a new
        // row.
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
        target.cardDv2 = null;
        target.dv3 = null;
        target.cardItemRl = null;
        target.cardPosMain = null;
        target.cardAdd = null;
        target.cardSubtract = null;
        target.swipeMenuView = null;
    }
}
