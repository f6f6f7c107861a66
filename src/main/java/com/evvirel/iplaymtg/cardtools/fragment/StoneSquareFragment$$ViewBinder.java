/*
 * Binds each view id in the fragment's inflated layout to the public field of the same name on a
 * StoneSquareFragment, and clears those fields again. bind runs when the fragment calls
 * ButterKnife.bind(this, rootView), with rootView as the source. unbind runs from
 * ButterKnife.unbind(this) in onDestroyView. The fields therefore hold views only between those
 * two calls, and code that runs outside that window sees null.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound lets one binder fill any subclass of StoneSquareFragment, because it writes only
 * fields declared there. Each R.id and each field name is referenced directly, so a removed id or
 * a renamed field stops this class from compiling instead of failing at run time.
 */
public class StoneSquareFragment$$ViewBinder<T extends StoneSquareFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One shared local carries each found view from the lookup to the cast. Every pair of
        // lines repeats the same two steps for one id.
        View view;
        // findRequiredView searches inside source. The quoted text names the field only for the
        // error ButterKnife raises when the id is absent, so a layout missing any of these ids
        // makes the whole bind fail instead of leaving a field null.
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        // castView returns whatever type the receiving field declares. Each field's declared type
        // must therefore match the widget in the layout; for example, pieView must really be a
        // PieChart, or the cast raises an error carrying the same field description.
        target.page = finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.page_title, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.page_title, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        // A field declared as plain View needs no cast and takes the found view as it is. The same
        // holds for dv0, dv1 and dv2 below.
        view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = (View) finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
        target.listLl = finder.castView(view, R.id.list_ll, "field 'listLl'");
        view = (View) finder.findRequiredView(source, R.id.deck_faction_title, "field 'deckFactionTitle'");
        target.deckFactionTitle = finder.castView(view, R.id.deck_faction_title, "field 'deckFactionTitle'");
        view = (View) finder.findRequiredView(source, R.id.faction_ll, "field 'factionLl'");
        target.factionLl = finder.castView(view, R.id.faction_ll, "field 'factionLl'");
        view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = (View) finder.findRequiredView(source, R.id.faction_rl, "field 'factionRl'");
        target.factionRl = finder.castView(view, R.id.faction_rl, "field 'factionRl'");
        // These header views are bound even though the fragment later hides some of them. Binding
        // depends only on the id existing, not on visibility.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageCancelTv = finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = (View) finder.findRequiredView(source, R.id.collect_card_title, "field 'collectCardTitle'");
        target.collectCardTitle = finder.castView(view, R.id.collect_card_title, "field 'collectCardTitle'");
        view = (View) finder.findRequiredView(source, R.id.collect_card_size_tv, "field 'collectCardSizeTv'");
        target.collectCardSizeTv = finder.castView(view, R.id.collect_card_size_tv, "field 'collectCardSizeTv'");
        view = (View) finder.findRequiredView(source, R.id.collect_card_rl, "field 'collectCardRl'");
        target.collectCardRl = finder.castView(view, R.id.collect_card_rl, "field 'collectCardRl'");
        view = (View) finder.findRequiredView(source, R.id.deck_faction_title_2, "field 'deckFactionTitle2'");
        target.deckFactionTitle2 = finder.castView(view, R.id.deck_faction_title_2, "field 'deckFactionTitle2'");
        view = (View) finder.findRequiredView(source, R.id.faction_22, "field 'faction22'");
        target.faction22 = finder.castView(view, R.id.faction_22, "field 'faction22'");
        view = (View) finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.dv2 = view;
        view = (View) finder.findRequiredView(source, R.id.faction_r2, "field 'factionR2'");
        target.factionR2 = finder.castView(view, R.id.faction_r2, "field 'factionR2'");
        view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = (View) finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'");
        target.dateRl = finder.castView(view, R.id.date_rl, "field 'dateRl'");
        view = (View) finder.findRequiredView(source, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
        target.deckSquareCheck1 = finder.castView(view, R.id.deck_square_check_1, "field 'deckSquareCheck1'");
        // The fragment installs its reached-bottom listener on this reference in initViews, so
        // this binding must already be done when initViews runs.
        view = (View) finder.findRequiredView(source, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
        target.scrollDeckGwentSquare1 = finder.castView(view, R.id.scroll_deck_gwent_square_1, "field 'scrollDeckGwentSquare1'");
        view = (View) finder.findRequiredView(source, R.id.swithch_stone, "field 'swithchStone'");
        target.swithchStone = finder.castView(view, R.id.swithch_stone, "field 'swithchStone'");
        view = (View) finder.findRequiredView(source, R.id.linear_faction_22, "field 'linearFaction22'");
        target.linearFaction22 = finder.castView(view, R.id.linear_faction_22, "field 'linearFaction22'");
        // The two chart views receive their data lists only later, from the fragment's
        // updateCharts. At bind time they are just located and stored.
        view = (View) finder.findRequiredView(source, R.id.pie_view, "field 'pieView'");
        target.pieView = finder.castView(view, R.id.pie_view, "field 'pieView'");
        view = (View) finder.findRequiredView(source, R.id.pie_info_view, "field 'pieInfoView'");
        target.pieInfoView = finder.castView(view, R.id.pie_info_view, "field 'pieInfoView'");
        view = (View) finder.findRequiredView(source, R.id.deck_faction_title_3, "field 'deckFactionTitle3'");
        target.deckFactionTitle3 = finder.castView(view, R.id.deck_faction_title_3, "field 'deckFactionTitle3'");
        view = (View) finder.findRequiredView(source, R.id.frame_stone, "field 'frameStone'");
        target.frameStone = finder.castView(view, R.id.frame_stone, "field 'frameStone'");
        view = (View) finder.findRequiredView(source, R.id.histogramView, "field 'histogramView'");
        target.histogramView = finder.castView(view, R.id.histogramView, "field 'histogramView'");
    }

    /**
     * unbind nulls all 34 fields bound above, in the same order, so the fragment stops holding the
     * destroyed view tree. Listeners and adapters already set on those views are left untouched
     * here. Fragment code running after onDestroyView, such as a late presenter callback, must
     * null-check these fields.
     */
    @Override
    public void unbind(T target) {
        target.page = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.nullView = null;
        target.dv = null;
        target.listSrlv = null;
        target.listLl = null;
        target.deckFactionTitle = null;
        target.factionLl = null;
        target.dv0 = null;
        target.factionRl = null;
        target.toolbar = null;
        target.pageCancelTv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.collectCardTitle = null;
        target.collectCardSizeTv = null;
        target.collectCardRl = null;
        target.deckFactionTitle2 = null;
        target.faction22 = null;
        target.dv2 = null;
        target.factionR2 = null;
        target.dv1 = null;
        target.dateRl = null;
        target.deckSquareCheck1 = null;
        target.scrollDeckGwentSquare1 = null;
        target.swithchStone = null;
        target.linearFaction22 = null;
        target.pieView = null;
        target.pieInfoView = null;
        target.deckFactionTitle3 = null;
        target.frameStone = null;
        target.histogramView = null;
    }
}
