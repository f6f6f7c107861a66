/*
 * Binds the deck-building screen's required views to the matching public fields of the activity,
 * and on unbind clears those same fields. ButterKnife calls bind once the layout has been set, and
 * the activity reads these fields only after that call. Every lookup uses findRequiredView, so a
 * layout without one of these ids fails inside bind, with the quoted field name in the error,
 * instead of leaving a null field.
 */
package com.evvirel.iplaymtg.cardtools.lor;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter accepts any subclass of the activity, so the same binder also fills fields
 * that a subclass inherits.
 */
public class LorDecksCreateActivity$$ViewBinder<T extends LorDecksCreateActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * For an activity, source is the object the ids are searched in. Each pair of statements finds
     * one id and then casts it to the field's declared type. A mismatch between the layout's view
     * class and the field type therefore fails here, not later in the activity.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.page_rlay, "field 'page'");
        target.page = finder.castView(view, R.id.page_rlay, "field 'page'");
        view = finder.findRequiredView(source, R.id.divider_view, "field 'dv'");
        // dv, dv3 and verticleLine are declared as plain View, so they are assigned without a
        // cast.
        target.dv = view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.title_tv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.cancel_iv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.top_menu, "field 'topmenu'");
        target.topmenu = finder.castView(view, R.id.top_menu, "field 'topmenu'");
        view = finder.findRequiredView(source, R.id.bg_Rlay, "field 'bgRlay'");
        target.bgRlay = finder.castView(view, R.id.bg_Rlay, "field 'bgRlay'");
        view = finder.findRequiredView(source, R.id.cardsNumTv, "field 'cardsNumTv'");
        target.cardsNumTv = finder.castView(view, R.id.cardsNumTv, "field 'cardsNumTv'");
        view = finder.findRequiredView(source, R.id.heroNumTv, "field 'heroNumTv'");
        target.heroNumTv = finder.castView(view, R.id.heroNumTv, "field 'heroNumTv'");
        view = finder.findRequiredView(source, R.id.unitNumTv, "field 'unitNumTv'");
        target.unitNumTv = finder.castView(view, R.id.unitNumTv, "field 'unitNumTv'");
        view = finder.findRequiredView(source, R.id.magicNumTv, "field 'magicNumTv'");
        target.magicNumTv = finder.castView(view, R.id.magicNumTv, "field 'magicNumTv'");
        view = finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'");
        target.selectRl = finder.castView(view, R.id.select_rl, "field 'selectRl'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        view = finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.recyclerViewRl = finder.castView(view, R.id.recyclerView_rl, "field 'recyclerViewRl'");
        view = finder.findRequiredView(source, R.id.hs_edit_reset_iv, "field 'hsEditResetIv'");
        target.hsEditResetIv = finder.castView(view, R.id.hs_edit_reset_iv, "field 'hsEditResetIv'");
        view = finder.findRequiredView(source, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
        target.hsEditResetTv = finder.castView(view, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
        view = finder.findRequiredView(source, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
        target.hsEditResetRl = finder.castView(view, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
        // The id next_page_tv feeds the field beSureTv. Field names do not always follow id names,
        // so a rename has to be made in the layout, the activity and this binder together.
        view = finder.findRequiredView(source, R.id.next_page_tv, "field 'beSureTv'");
        target.beSureTv = finder.castView(view, R.id.next_page_tv, "field 'beSureTv'");
        view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.dv3 = view;
        view = finder.findRequiredView(source, R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
        target.hsEditCardRl = finder.castView(view, R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
        view = finder.findRequiredView(source, R.id.select_card_sv, "field 'select_card_sv'");
        target.select_card_sv = finder.castView(view, R.id.select_card_sv, "field 'select_card_sv'");
        view = finder.findRequiredView(source, R.id.select_llay, "field 'selectLlay'");
        target.selectLlay = finder.castView(view, R.id.select_llay, "field 'selectLlay'");
        view = finder.findRequiredView(source, R.id.deck_cards_rl, "field 'deckCardsRl'");
        target.deckCardsRl = finder.castView(view, R.id.deck_cards_rl, "field 'deckCardsRl'");
        view = finder.findRequiredView(source, R.id.verticleLine, "field 'verticleLine'");
        target.verticleLine = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.bottom_rl, "field 'bottom_rl'");
        target.bottom_rl = finder.castView(view, R.id.bottom_rl, "field 'bottom_rl'");
        view = finder.findRequiredView(source, R.id.search_ed, "field 'searchEd'");
        target.searchEd = finder.castView(view, R.id.search_ed, "field 'searchEd'");
        view = finder.findRequiredView(source, R.id.search_setting_iv, "field 'searchSettingIv'");
        target.searchSettingIv = finder.castView(view, R.id.search_setting_iv, "field 'searchSettingIv'");
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the activity stops holding the
     * views after unbinding. Any field added to bind must also be cleared here.
     */
    @Override public void unbind(T target) {
        target.page = null;
        target.dv = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.topmenu = null;
        target.bgRlay = null;
        target.cardsNumTv = null;
        target.heroNumTv = null;
        target.unitNumTv = null;
        target.magicNumTv = null;
        target.selectRl = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.recyclerViewRl = null;
        target.hsEditResetIv = null;
        target.hsEditResetTv = null;
        target.hsEditResetRl = null;
        target.beSureTv = null;
        target.dv3 = null;
        target.hsEditCardRl = null;
        target.select_card_sv = null;
        target.selectLlay = null;
        target.deckCardsRl = null;
        target.verticleLine = null;
        target.toolbar = null;
        target.bottom_rl = null;
        target.searchEd = null;
        target.searchSettingIv = null;
    }
}
