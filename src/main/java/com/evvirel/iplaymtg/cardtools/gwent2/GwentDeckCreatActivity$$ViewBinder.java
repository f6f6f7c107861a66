/*
 * Connects each view field of the deck-building screen to its widget in the inflated layout, and
 * later clears those fields. bind looks up every id through the Finder, which requires the view to
 * exist, narrows it to the field's declared widget type and stores it straight on the target.
 * unbind sets the same fields back to null so the screen no longer holds its widgets. bind has to
 * run before any code reads these fields, and unbind only makes sense after bind.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets this binder serve the activity or any subclass of it, because every
 * field it writes is declared on the activity itself.
 */
public class GwentDeckCreatActivity$$ViewBinder<T extends GwentDeckCreatActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a field label such as "field 'pageTitleTv'" that the Finder puts in its
     * error when the id is missing or the widget cannot be cast, so a broken layout fails here
     * rather than later at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Lookups are independent of one another, so their order only decides which missing view
        // is reported first.
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"), R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        // Fields typed as plain View skip castView, since findRequiredView already returns a View
        // and no narrowing is needed.
        target.dv = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.recruitLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.recruitLlay, "field 'recruitLlay'"), R.id.recruitLlay, "field 'recruitLlay'");
        target.typeLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.typeLlay, "field 'typeLlay'"), R.id.typeLlay, "field 'typeLlay'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.tab0Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
        target.tab1Dv = (View) finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        target.tab1Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
        target.tab0Dv = (View) finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        target.tab2Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
        target.selectRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"), R.id.select_rl, "field 'selectRl'");
        // The cast type must match the widget class in the layout: if list_srlv stopped being a
        // RecyclerView, castView would fail during bind.
        target.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'"), R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.recyclerViewRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'"), R.id.recyclerView_rl, "field 'recyclerViewRl'");
        target.selectSubLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
        target.coverView = (View) finder.findRequiredView(source, R.id.cover_view, "field 'coverView'");
        target.deckCardsInfoRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_cards_info_rl, "field 'deckCardsInfoRl'"), R.id.deck_cards_info_rl, "field 'deckCardsInfoRl'");
        target.selectCardCv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.select_card_cv, "field 'selectCardCv'"), R.id.select_card_cv, "field 'selectCardCv'");
        target.dv3 = (View) finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        target.hsEditResetIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_reset_iv, "field 'hsEditResetIv'"), R.id.hs_edit_reset_iv, "field 'hsEditResetIv'");
        target.hsEditResetTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_reset_tv, "field 'hsEditResetTv'"), R.id.hs_edit_reset_tv, "field 'hsEditResetTv'");
        target.hsEditResetRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'"), R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
        target.nextPageTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.next_page_tv, "field 'nextPageTv'"), R.id.next_page_tv, "field 'nextPageTv'");
        // hsEditCardRl is cast to LinearLayout even though the activity uses it only as a click
        // target, so the layout must keep that widget class for this cast to succeed.
        target.hsEditCardRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_card_rl, "field 'hsEditCardRl'"), R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
        target.deckCardsRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_cards_rl, "field 'deckCardsRl'"), R.id.deck_cards_rl, "field 'deckCardsRl'");
        target.cardRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.cardRl, "field 'cardRl'"), R.id.cardRl, "field 'cardRl'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        // nameRuleTx is the only field bound as an EditText, and the activity reads its text as
        // the name filter.
        target.nameRuleTx = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.name_rule_tx, "field 'nameRuleTx'"), R.id.name_rule_tx, "field 'nameRuleTx'");
        target.searchTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.search_tx, "field 'searchTx'"), R.id.search_tx, "field 'searchTx'");
        target.linearGwentSearch = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_gwent_search, "field 'linearGwentSearch'"), R.id.linear_gwent_search, "field 'linearGwentSearch'");
        // power11 is bound like the rest, so its id must exist in the layout even though the
        // activity only ever hides it.
        target.power11 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.power_11, "field 'power11'"), R.id.power_11, "field 'power11'");
        target.effectTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.effectTv, "field 'effectTv'"), R.id.effectTv, "field 'effectTv'");
        target.totalCardsNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.totalCardsNumTv, "field 'totalCardsNumTv'"), R.id.totalCardsNumTv, "field 'totalCardsNumTv'");
        target.recruitNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.recruitNumTv, "field 'recruitNumTv'"), R.id.recruitNumTv, "field 'recruitNumTv'");
        // withCardNumTv is the last required view, and a new field added to the activity needs a
        // matching line here and in unbind.
        target.withCardNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.withCardNumTv, "field 'withCardNumTv'"), R.id.withCardNumTv, "field 'withCardNumTv'");
    }

    /**
     * unbind clears the same fields that bind set, in the same order, and any field added to bind
     * should also be nulled here.
     */
    @Override
    public void unbind(T target) {
        // After these assignments any code on the activity that reads a view field would get null,
        // so nothing may touch the views after unbind.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.recruitLlay = null;
        target.typeLlay = null;
        target.dv0 = null;
        target.tab0Title = null;
        target.tab1Dv = null;
        target.tab1Title = null;
        target.tab0Dv = null;
        target.tab2Title = null;
        target.selectRl = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.nullView = null;
        target.recyclerViewRl = null;
        target.selectSubLl = null;
        target.coverView = null;
        target.deckCardsInfoRl = null;
        target.selectCardCv = null;
        target.dv3 = null;
        target.hsEditResetIv = null;
        target.hsEditResetTv = null;
        target.hsEditResetRl = null;
        target.nextPageTv = null;
        target.hsEditCardRl = null;
        target.deckCardsRl = null;
        target.cardRl = null;
        target.page = null;
        target.nameRuleTx = null;
        target.searchTx = null;
        target.linearGwentSearch = null;
        target.power11 = null;
        target.effectTv = null;
        target.totalCardsNumTv = null;
        target.recruitNumTv = null;
        target.withCardNumTv = null;
    }
}
