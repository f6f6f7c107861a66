/*
 * Fills the seven view fields of a RankAdapter row holder from the rank row layout and clears them
 * again. bind looks each view up as a required view by resource id and casts it to the field's
 * declared type, such as the circular avatar or the progress bar image. unbind nulls every field
 * it set, so the holder no longer references the views. The adapter relies on these fields being
 * set before it binds a row, since it writes the rank, the avatar, the name and the progress bar
 * width straight into them.
 */
package com.evvirel.iplaymtg.act.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class RankAdapter$ItemViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.act.adapter.RankAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {

	
	
	public RankAdapter$ItemViewHolder$$ViewBinder() {
		super();
	}
	

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// The quoted description names the field in the error ButterKnife raises when the layout
		// lacks that id.
		target.userRankTv = finder.castView(finder.findRequiredView(source, R.id.userRankTv, "field 'userRankTv'"), R.id.userRankTv, "field 'userRankTv'");
		target.userIconIV = finder.castView(finder.findRequiredView(source, R.id.userIconIV, "field 'userIconIV'"), R.id.userIconIV, "field 'userIconIV'");
		target.userInfoTv = finder.castView(finder.findRequiredView(source, R.id.userInfoTv, "field 'userInfoTv'"), R.id.userInfoTv, "field 'userInfoTv'");
		// The background image and the fill image form the progress bar; the adapter resizes only
		// the fill.
		target.actUserCompleteBgIv = finder.castView(finder.findRequiredView(source, R.id.actUserCompleteBgIv, "field 'actUserCompleteBgIv'"), R.id.actUserCompleteBgIv, "field 'actUserCompleteBgIv'");
		target.actUserCompleteIv = finder.castView(finder.findRequiredView(source, R.id.actUserCompleteIv, "field 'actUserCompleteIv'"), R.id.actUserCompleteIv, "field 'actUserCompleteIv'");
		target.actCompleteInfoTv = finder.castView(finder.findRequiredView(source, R.id.actCompleteInfoTv, "field 'actCompleteInfoTv'"), R.id.actCompleteInfoTv, "field 'actCompleteInfoTv'");
		// The row container whose background the adapter uses to highlight the current user.
		target.itemRl = finder.castView(finder.findRequiredView(source, R.id.itemRl, "field 'itemRl'"), R.id.itemRl, "field 'itemRl'");

	}

	@Override
	public void unbind(T target) {
		// Clears the fields in the same order bind set them.
		target.userRankTv = null;
		target.userIconIV = null;
		target.userInfoTv = null;
		target.actUserCompleteBgIv = null;
		target.actUserCompleteIv = null;
		target.actCompleteInfoTv = null;
		target.itemRl = null;

	}

}
