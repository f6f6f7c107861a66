/*
 * Binds the five views of the game-picker popup into a UserMatchListActivity.PopViewHolder and
 * clears them again in unbind. The PopViewHolder constructor calls ButterKnife.bind(this,
 * itemView) with the inflated popup layout, and that call is the path by which these lookups run
 * against that layout.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.picker.PickerUI;

public class UserMatchListActivity$PopViewHolder$$ViewBinder<T extends UserMatchListActivity.PopViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Looks up each view in source with findRequiredView, which fails with the quoted field
     * description when the view is missing. castView then turns the picker into a PickerUI and the
     * three labels into TextView, while battleDv stays a plain View.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'");
        target.selectCancelTv = (TextView) finder.castView(view, R.id.select_cancel_tv, "field 'selectCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'");
        target.selectTitleTv = (TextView) finder.castView(view, R.id.select_title_tv, "field 'selectTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'");
        target.selectConfirmTv = (TextView) finder.castView(view, R.id.select_confirm_tv, "field 'selectConfirmTv'");
        view = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
        target.battleDv = view;
        view = (View) finder.findRequiredView(source, R.id.picker_ui_view, "field 'pickerSv'");
        target.pickerSv = (PickerUI) finder.castView(view, R.id.picker_ui_view, "field 'pickerSv'");
    }

    /**
     * Nulls all five fields that bind set, so the holder no longer references the popup's views.
     */
    @Override
    public void unbind(T target) {
        target.selectCancelTv = null;
        target.selectTitleTv = null;
        target.selectConfirmTv = null;
        target.battleDv = null;
        target.pickerSv = null;
    }
}
