/*
 * Connects the fields of a LohSearchCardsActivity to views in its layout, and disconnects them
 * again. bind looks up each id in source through the finder's findRequiredView, which fails with
 * the quoted description when the id is missing. Fields typed more narrowly than View also go
 * through castView, which converts the view to the field's type; unbind sets the same nineteen
 * fields back to null. bind has to run before the activity touches any of these fields, and they
 * must not be used after unbind.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by the activity type, so the binder can write the activity's public view fields
 * directly.
 */
public class LohSearchCardsActivity$$ViewBinder<T extends LohSearchCardsActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
		// Fields declared as plain View take the found view unchanged, with no castView step.
		target.coverView = (View) finder.findRequiredView(source,
				R.id.cover_view, "field 'coverView'");
		// castView converts the found view to the type of the receiving field, here the back
		// button image.
		target.pageCancelIv = finder.castView((View) finder.findRequiredView(
				source, R.id.page_cancel_iv, "field 'pageCancelIv'"),
				R.id.page_cancel_iv, "field 'pageCancelIv'");
		target.nameRuleTx = finder.castView(
				(View) finder.findRequiredView(source, R.id.name_rule_tx,
						"field 'nameRuleTx'"), R.id.name_rule_tx,
				"field 'nameRuleTx'");
		target.searchTx = finder.castView(
				(View) finder.findRequiredView(source, R.id.search_tx,
						"field 'searchTx'"), R.id.search_tx, "field 'searchTx'");

		target.factionLl = finder.castView(
				(View) finder.findRequiredView(source, R.id.faction_ll,
						"field 'factionLl'"), R.id.faction_ll, "field 'factionLl'");
		target.manaLl = finder.castView(
				(View) finder.findRequiredView(source, R.id.mana_ll,
						"field 'manaLl'"), R.id.mana_ll, "field 'manaLl'");


		target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
		target.tab0Title = finder.castView(
				(View) finder.findRequiredView(source, R.id.tab_0_title,
						"field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
		target.tab1Dv = (View) finder.findRequiredView(source, R.id.tab_1_dv,
				"field 'tab1Dv'");
		target.tab1Title = finder.castView(
				(View) finder.findRequiredView(source, R.id.tab_1_title,
						"field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
		target.tab0Dv = (View) finder.findRequiredView(source, R.id.tab_0_dv,
				"field 'tab0Dv'");
		target.tab2Title = finder.castView(
				(View) finder.findRequiredView(source, R.id.tab_2_title,
						"field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
		target.selectSubLl = finder.castView(
				(View) finder.findRequiredView(source, R.id.select_sub_ll,
						"field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
		target.selectRl = finder.castView(
				(View) finder.findRequiredView(source, R.id.select_rl,
						"field 'selectRl'"), R.id.select_rl, "field 'selectRl'");


		target.listSrlv = finder.castView(
				(View) finder.findRequiredView(source, R.id.list_srlv,
						"field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
		target.swipeRefreshLayout = finder.castView(
				(View) finder.findRequiredView(source, R.id.layout_swipe_refresh,
						"field 'swipeRefreshLayout'"), R.id.layout_swipe_refresh, "field 'swipeRefreshLayout'");
		target.nullView = finder.castView(
				(View) finder.findRequiredView(source, R.id.null_view,
						"field 'nullView'"), R.id.null_view, "field 'nullView'");
		target.cardRl = finder.castView(
				(View) finder.findRequiredView(source, R.id.card_rl,
						"field 'cardRl'"), R.id.card_rl, "field 'cardRl'");
		target.rRl = finder.castView(
				(View) finder.findRequiredView(source, R.id.recyclerView_rl,
						"field 'rRl'"), R.id.recyclerView_rl, "field 'rRl'");
	}

	/**
	 * Drops each reference that bind stored, so the activity stops holding its views; any later
	 * access to these fields sees null.
	 */
	@Override
	public void unbind(T target) {
		target.coverView = null;
		target.pageCancelIv = null;
		target.nameRuleTx = null;
		target.searchTx = null;
		target.factionLl = null;
		target.manaLl = null;
		target.dv0 = null;
		target.tab0Title = null;
		target.tab1Dv = null;
		target.tab1Title = null;
		target.tab0Dv = null;
		target.tab2Title = null;
		target.selectSubLl = null;
		target.selectRl = null;

		target.listSrlv = null;
		target.swipeRefreshLayout = null;
		target.nullView = null;
		target.cardRl = null;
		target.rRl = null;
	}
}
