/*
 * Connects VerseSquareFragment's view fields to views in its inflated layout. ButterKnife.bind in
 * the fragment's onCreateView leads to bind, which looks up each view by resource id, casts it to
 * the field's declared type and stores it on the target. Since bind runs before the fragment's own
 * setup, every field is filled before initViews uses it. ButterKnife.unbind in onDestroyView leads
 * to unbind, which nulls every field that bind assigned. Between those two calls the fields hold
 * the views of the destroyed hierarchy no longer, and the fragment's null checks on nullView
 * depend on this.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyScrollView;

public class VerseSquareFragment$$ViewBinder<T extends VerseSquareFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// One local variable is reused for every lookup; it only carries each found view to the
		// cast that follows.
		View view;
		// The quoted description is used only in error messages. It names the Java field, not the
		// resource id.
		view = finder.findRequiredView(source, R.id.nullView, "field 'nullView'");
		target.nullView = finder.castView(view, R.id.nullView, "field 'nullView'");
		view = finder.findRequiredView(source, R.id.page_title, "field 'pageTitleTv'");
		target.pageTitleTv = finder.castView(view, R.id.page_title, "field 'pageTitleTv'");
		view = finder.findRequiredView(source, R.id.page_cancel, "field 'pageCancelIv'");
		target.pageCancelIv = finder.castView(view, R.id.page_cancel, "field 'pageCancelIv'");
		view = finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
		target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
		view = finder.findRequiredView(source, R.id.page_right, "field 'pageRightIv'");
		target.pageRightIv = finder.castView(view, R.id.page_right, "field 'pageRightIv'");
		view = finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
		target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
		view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
		target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
		// dv is declared as a plain View, so the found view is stored directly without castView.
		// The same applies to dv1 below.
		view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
		target.dv = view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
		view = finder.findRequiredView(source, R.id.collect_card_title, "field 'collectCardTitle'");
		target.collectCardTitle = finder.castView(view, R.id.collect_card_title, "field 'collectCardTitle'");
		view = finder.findRequiredView(source, R.id.collect_card_size_tv, "field 'collectCardSizeTv'");
		target.collectCardSizeTv = finder.castView(view, R.id.collect_card_size_tv, "field 'collectCardSizeTv'");
		view = finder.findRequiredView(source, R.id.collect_card_rl, "field 'collectCardRl'");
		target.collectCardRl = finder.castView(view, R.id.collect_card_rl, "field 'collectCardRl'");
		view = finder.findRequiredView(source, R.id.deck_faction_title, "field 'deckFactionTitle'");
		target.deckFactionTitle = finder.castView(view, R.id.deck_faction_title, "field 'deckFactionTitle'");
		view = finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'");
		target.factionLl = finder.castView(view, R.id.faction_ll, "field 'factionLl'");
		view = finder.findRequiredView(source, R.id.faction_rl, "field 'factionRl'");
		target.factionRl = finder.castView(view, R.id.faction_rl, "field 'factionRl'");
		view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
		target.dv1 = view;
		view = finder.findRequiredView(source, R.id.deck_faction_title_3, "field 'deckFactionTitle3'");
		target.deckFactionTitle3 = finder.castView(view, R.id.deck_faction_title_3, "field 'deckFactionTitle3'");
		// The resource id srlvList is bound to the field listSrlv. When the two names differ, the
		// description string follows the field name.
		view = finder.findRequiredView(source, R.id.srlvList, "field 'listSrlv'");
		target.listSrlv = finder.castView(view, R.id.srlvList, "field 'listSrlv'");
		view = finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'");
		target.dateRl = finder.castView(view, R.id.date_rl, "field 'dateRl'");
		view = finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
		target.listLl = finder.castView(view, R.id.list_ll, "field 'listLl'");
		view = finder.findRequiredView(source, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
		target.deckSquareCheck1 = finder.castView(view, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
		// castView infers the target type from the field, here the custom MyScrollView. If the
		// layout declares a different view class at this id, the cast fails.
		view = finder.findRequiredView(source, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
		target.scrollDeckGwentSquare1 = finder.castView(view, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
		view = finder.findRequiredView(source, R.id.page, "field 'page'");
		target.page = finder.castView(view, R.id.page, "field 'page'");
	}

	@Override
	public void unbind(T target) {
		target.nullView = null;
		target.pageTitleTv = null;
		target.pageCancelIv = null;
		target.pageCancelTv = null;
		target.pageRightIv = null;
		target.pageRightTv = null;
		target.topmenu = null;
		target.dv = null;
		target.toolbar = null;
		target.collectCardTitle = null;
		target.collectCardSizeTv = null;
		target.collectCardRl = null;
		target.deckFactionTitle = null;
		target.factionLl = null;
		target.factionRl = null;
		target.dv1 = null;
		target.deckFactionTitle3 = null;
		target.listSrlv = null;
		target.dateRl = null;
		target.listLl = null;
		target.deckSquareCheck1 = null;
		target.scrollDeckGwentSquare1 = null;
		target.page = null;
	}
}
