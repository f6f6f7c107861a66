/*
 * Fills the six view fields of a PopViewHolder by looking each id up under the given root and
 * casting it to the field's type, and sets them all back to null on unbind. PopViewHolder's
 * constructor reaches bind through ButterKnife.bind.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ExpensesChoosePopWindows$PopViewHolder$$ViewBinder<T extends ExpensesChoosePopWindows.PopViewHolder> implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // findRequiredView fails rather than returning null when the id is absent, and the quoted
        // field name is used to describe that failure.
        t.selectCancelTv = finder.castView((View) finder.findRequiredView(obj, R.id.select_cancel_tv, "field 'selectCancelTv'"), R.id.select_cancel_tv, "field 'selectCancelTv'");
        t.selectLL = finder.castView((View) finder.findRequiredView(obj, R.id.selectLL, "field 'selectLL'"), R.id.selectLL, "field 'selectLL'");
        t.selectTitleTv = finder.castView((View) finder.findRequiredView(obj, R.id.select_title_tv, "field 'selectTitleTv'"), R.id.select_title_tv, "field 'selectTitleTv'");
        t.selectConfirmTv = finder.castView((View) finder.findRequiredView(obj, R.id.select_confirm_tv, "field 'selectConfirmTv'"), R.id.select_confirm_tv, "field 'selectConfirmTv'");
        // battleDv is a plain View, so it needs no cast.
        t.battleDv = finder.findRequiredView(obj, R.id.battle_dv, "field 'battleDv'");
        t.pickerSv = finder.castView((View) finder.findRequiredView(obj, R.id.picker_ui_view, "field 'pickerSv'"), R.id.picker_ui_view, "field 'pickerSv'");
    }

    @Override
    public void unbind(T t) {
        // unbind clears every field that bind set, so the holder stops referring to the inflated
        // views.
        t.selectCancelTv = null;
        t.selectLL = null;
        t.selectTitleTv = null;
        t.selectConfirmTv = null;
        t.battleDv = null;
        t.pickerSv = null;
    }
}
