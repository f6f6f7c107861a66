/*
 * ButterKnife binder that fills and clears the view fields of MatchRankListActivity.PopViewHolder;
 * the holder's constructor calls ButterKnife.bind, which reaches this bind method.
 */
package com.evvirel.iplaymtg.battle.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.picker.PickerUI;

public class MatchRankListActivity$PopViewHolder$$ViewBinder<T extends MatchRankListActivity.PopViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id inside source and casts it to the field's type; findRequiredView
   * fails when an id is absent, so the inflated layout must hold all six ids.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.selectCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'"), R.id.select_cancel_tv, "field 'selectCancelTv'");
    target.selectLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.selectLL, "field 'selectLL'"), R.id.selectLL, "field 'selectLL'");
    target.selectTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'"), R.id.select_title_tv, "field 'selectTitleTv'");
    target.selectConfirmTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'"), R.id.select_confirm_tv, "field 'selectConfirmTv'");
    // No cast here, since the field is a plain View.
    target.battleDv = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
    target.pickerSv = (PickerUI) finder.castView((View) finder.findRequiredView(source, R.id.picker_ui_view, "field 'pickerSv'"), R.id.picker_ui_view, "field 'pickerSv'");
  }

  /**
   * Nulls every bound field so the holder drops its view references; bind must run again before
   * they are used.
   */
  @Override public void unbind(T target) {
    target.selectCancelTv = null;
    target.selectLL = null;
    target.selectTitleTv = null;
    target.selectConfirmTv = null;
    target.battleDv = null;
    target.pickerSv = null;
  }
}
