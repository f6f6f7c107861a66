/*
 * Copies six views of the month-picker popup from a layout into the matching public fields of a
 * PopViewHolder, and clears those fields again on unbind. bind looks up each id through the finder
 * and casts the result to the field's type. unbind nulls the same six fields, so the holder no
 * longer refers to the views.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.picker.PickerUI;

public class UserFireDetailActivity$PopViewHolder$$ViewBinder<T extends UserFireDetailActivity.PopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local is reused for every lookup. The quoted field text is only passed to the
        // finder for its error message when the id is absent.
        view = (View) finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'");
        target.selectCancelTv = (TextView) finder.castView(view, R.id.select_cancel_tv, "field 'selectCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.selectLL, "field 'selectLL'");
        target.selectLL = (LinearLayout) finder.castView(view, R.id.selectLL, "field 'selectLL'");
        view = (View) finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'");
        target.selectTitleTv = (TextView) finder.castView(view, R.id.select_title_tv, "field 'selectTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'");
        target.selectConfirmTv = (TextView) finder.castView(view, R.id.select_confirm_tv, "field 'selectConfirmTv'");
        view = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
        // No castView here, because the field is declared as a plain View and any view type at
        // that id fits.
        target.battleDv = view;
        view = (View) finder.findRequiredView(source, R.id.picker_ui_view, "field 'pickerSv'");
        target.pickerSv = (PickerUI) finder.castView(view, R.id.picker_ui_view, "field 'pickerSv'");
    }

    @Override
    public void unbind(T target) {
        target.selectCancelTv = null;
        target.selectLL = null;
        target.selectTitleTv = null;
        target.selectConfirmTv = null;
        target.battleDv = null;
        target.pickerSv = null;
    }
}
