/*
 * Connects LohDeckSelectCardActivity's public view fields to the views of its inflated layout, and
 * clears them again. bind resolves each of 31 fields from the source through ButterKnife's Finder.
 * unbind sets the same 31 fields back to null, so the two methods have to list identical fields.
 * The activity calls ButterKnife.bind(this) right after setContentView in onCreate, so every field
 * is filled before initData, setupListeners and applyNightTheme read them.
 */
package com.evvirel.iplaymtg.cardtools.loh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound T extends the activity, so the binder assigns the activity's fields directly;
 * that is why each bound field there is public rather than private.
 */
public class LohDeckSelectCardActivity$$ViewBinder<T extends LohDeckSelectCardActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup uses findRequiredView, which throws if the layout lacks that id and names the
     * field through the quoted description. castView then casts to the field's declared type and
     * reports a mismatch with the same description. A missing or wrongly typed view therefore
     * stops binding at that field instead of leaving a null behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        activity.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        activity.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        // Fields declared as plain View need no cast, so these lines skip castView and assign the
        // found view directly.
        activity.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        activity.manaLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.mana_ll, "field 'manaLl'"), R.id.mana_ll, "field 'manaLl'");
        activity.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        activity.dv3 = (View) finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
        activity.tab0Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
        activity.tab1Dv = (View) finder.findRequiredView(source, R.id.tab_1_dv, "field 'tab1Dv'");
        activity.tab1Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
        activity.tab0Dv = (View) finder.findRequiredView(source, R.id.tab_0_dv, "field 'tab0Dv'");
        activity.tab2Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'"), R.id.tab_2_title, "field 'tab2Title'");
        activity.tab2Dv = (View) finder.findRequiredView(source, R.id.tab_2_dv, "field 'tab2Dv'");
        activity.tab3Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_3_title, "field 'tab3Title'"), R.id.tab_3_title, "field 'tab3Title'");
        activity.selectRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_rl, "field 'selectRl'"), R.id.select_rl, "field 'selectRl'");
        // The layout view must really be a RecyclerView, since setupListeners gives it a
        // StaggeredGridLayoutManager and the search adapter.
        activity.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131299942, "field 'listSrlv'"), 2131299942, "field 'listSrlv'");
        activity.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'"), 2131297849, "field 'swipeRefreshLayout'");
        activity.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300605, "field 'nullView'"), 2131300605, "field 'nullView'");
        activity.selectSubLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.select_sub_ll, "field 'selectSubLl'"), R.id.select_sub_ll, "field 'selectSubLl'");
        activity.coverView = (View) finder.findRequiredView(source, 2131297606, "field 'coverView'");
        activity.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        activity.selectCardCv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.select_card_cv, "field 'selectCardCv'"), R.id.select_card_cv, "field 'selectCardCv'");
        activity.deckFactionBg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_bg, "field 'deckFactionBg'"), R.id.deck_faction_bg, "field 'deckFactionBg'");
        activity.deckFactionImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_img, "field 'deckFactionImg'"), R.id.deck_faction_img, "field 'deckFactionImg'");
        activity.deckFactionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_tv, "field 'deckFactionTv'"), R.id.deck_faction_tv, "field 'deckFactionTv'");
        activity.deckFactionNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_faction_num_tv, "field 'deckFactionNumTv'"), R.id.deck_faction_num_tv, "field 'deckFactionNumTv'");
        activity.hsEditResetRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_reset_rl, "field 'hsEditResetRl'"), R.id.hs_edit_reset_rl, "field 'hsEditResetRl'");
        activity.nextPageTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.next_page_tv, "field 'nextPageTv'"), R.id.next_page_tv, "field 'nextPageTv'");
        activity.hsEditCardRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hs_edit_card_rl, "field 'hsEditCardRl'"), R.id.hs_edit_card_rl, "field 'hsEditCardRl'");
        activity.deckCardsRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_cards_rl, "field 'deckCardsRl'"), R.id.deck_cards_rl, "field 'deckCardsRl'");
        activity.recyclerViewRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView_rl, "field 'recyclerViewRl'"), R.id.recyclerView_rl, "field 'recyclerViewRl'");
        activity.cardRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131297171, "field 'cardRl'"), 2131297171, "field 'cardRl'");
    }

    /**
     * Nulls every field that bind set, in the same order, so the activity no longer holds its
     * views after unbinding; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T activity) {
        activity.pageTitleTv = null;
        activity.pageCancelIv = null;
        activity.dv = null;
        activity.manaLl = null;
        activity.dv0 = null;
        activity.dv3 = null;
        activity.tab0Title = null;
        activity.tab1Dv = null;
        activity.tab1Title = null;
        activity.tab0Dv = null;
        activity.tab2Title = null;
        activity.tab2Dv = null;
        activity.tab3Title = null;
        activity.selectRl = null;
        activity.listSrlv = null;
        activity.swipeRefreshLayout = null;
        activity.nullView = null;
        activity.selectSubLl = null;
        activity.coverView = null;
        activity.page = null;
        activity.selectCardCv = null;
        activity.deckFactionBg = null;
        activity.deckFactionImg = null;
        activity.deckFactionTv = null;
        activity.deckFactionNumTv = null;
        activity.hsEditResetRl = null;
        activity.nextPageTv = null;
        activity.hsEditCardRl = null;
        activity.deckCardsRl = null;
        activity.recyclerViewRl = null;
        activity.cardRl = null;
    }
}
