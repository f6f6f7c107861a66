/*
 * ButterKnife binder for the faction holder. bind looks up the icon, the selection overlay icon
 * and the name text by id and casts each into the holder's field. unbind clears all three.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDBattleBanDialog$FactionViewHolder$$ViewBinder<T extends YDBattleBanDialog.FactionViewHolder> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(final ButterKnife.Finder finder, T target, Object source) {
     target.factionIv = finder.castView((View) finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
     target.factionCIv = finder.castView((View) finder.findRequiredView(source, R.id.faction_confirm_iv, "field 'factionCIv'"), R.id.faction_confirm_iv, "field 'factionCIv'");
     target.factionNameTv = finder.castView((View) finder.findRequiredView(source, R.id.faction_name_tv, "field 'factionNameTv'"), R.id.faction_name_tv, "field 'factionNameTv'");
   }

   @Override
   public void unbind(T target) {
     // Clearing the fields lets the holder drop its references to the bound views.
     target.factionIv = null;
     target.factionCIv = null;
     target.factionNameTv = null;
   }
 }
