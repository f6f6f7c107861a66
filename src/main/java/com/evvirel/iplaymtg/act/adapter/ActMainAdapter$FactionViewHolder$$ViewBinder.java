/*
 * Fills the three view fields of an ActMainAdapter faction holder from its row layout and clears
 * them again. bind looks each view up by resource id as a required view and casts it to the
 * field's type. unbind nulls the same fields so the holder stops referencing the views.
 */
package com.evvirel.iplaymtg.act.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ActMainAdapter$FactionViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.act.adapter.ActMainAdapter.FactionViewHolder> implements ButterKnife.ViewBinder<T> {

	
	
	public ActMainAdapter$FactionViewHolder$$ViewBinder() {
		super();
	}
	

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// The quoted description names the field in the error ButterKnife raises when the layout
		// lacks that id.
		target.factionIv = finder.castView(finder.findRequiredView(source, R.id.faction_iv, "field 'factionIv'"), R.id.faction_iv, "field 'factionIv'");
		target.newIv = finder.castView(finder.findRequiredView(source, R.id.newIV, "field 'newIv'"), R.id.newIV, "field 'newIv'");
		target.factionNameTv = finder.castView(finder.findRequiredView(source, R.id.faction_name_tv, "field 'factionNameTv'"), R.id.faction_name_tv, "field 'factionNameTv'");

	}

	@Override
	public void unbind(T target) {
		target.factionIv = null;
		target.newIv = null;
		target.factionNameTv = null;

	}

}
