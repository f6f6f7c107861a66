/*
 * ButterKnife binder for the dialog's main holder. bind looks up seven required views by id,
 * namely the cancel, title and confirm texts, the divider, the faction and select containers and
 * the hidden view, and assigns them to the holder. unbind sets each one back to null.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDBattleBanDialog$ViewHolder$$ViewBinder<T extends YDBattleBanDialog.ViewHolder> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(final ButterKnife.Finder finder, T target, Object source) {
     target.selectCancelTv = finder.castView((View) finder.findRequiredView(source, R.id.select_cancel_tv, "field 'selectCancelTv'"), R.id.select_cancel_tv, "field 'selectCancelTv'");
     target.selectTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.select_title_tv, "field 'selectTitleTv'"), R.id.select_title_tv, "field 'selectTitleTv'");
     target.selectConfirmTv = finder.castView((View) finder.findRequiredView(source, R.id.select_confirm_tv, "field 'selectConfirmTv'"), R.id.select_confirm_tv, "field 'selectConfirmTv'");
     // No castView here, because the holder's field is declared as a plain View and the found view
     // fits it as it is.
     target.battleDv = (View) finder.findRequiredView(source, R.id.battle_dv, "field 'battleDv'");
     target.factionLl = finder.castView((View) finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
     target.selectLl = finder.castView((View) finder.findRequiredView(source, R.id.select_ll, "field 'selectLl'"), R.id.select_ll, "field 'selectLl'");
     target.hideView = finder.castView((View) finder.findRequiredView(source, R.id.hide_view, "field 'hideView'"), R.id.hide_view, "field 'hideView'");
   }

   @Override
   public void unbind(T target) {
     // Clears the same seven fields that bind set, so the holder stops referring to the dialog's
     // views.
     target.selectCancelTv = null;
     target.selectTitleTv = null;
     target.selectConfirmTv = null;
     target.battleDv = null;
     target.factionLl = null;
     target.selectLl = null;
     target.hideView = null;
   }
 }
