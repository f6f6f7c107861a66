/*
 * Copies the fragment's views out of an inflated layout into its fields, and clears them again.
 * bind looks up each of the eighteen ids through the ButterKnife finder. Where a field is narrower
 * than View, it casts the result with castView. The quoted field name is what ButterKnife reports
 * if an id is missing or a cast fails. unbind nulls the same eighteen fields, and the fragment
 * calls it through ButterKnife.unbind in onDestroyView.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.MyScrollView;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * Generic over T, so one binder serves EditVerseDeckFragment and any subclass of it.
 */
public class EditVerseDeckFragment$$ViewBinder<T extends EditVerseDeckFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // source is the root handed to ButterKnife.bind, here the freshly inflated fragment
        // layout, so every id must exist in that layout.
        target.tagTl = (TagLayout) finder.castView((View) finder.findRequiredView(source, R.id.tag_tl, "field 'tagTl'"), R.id.tag_tl, "field 'tagTl'");
        // The divider fields are declared as plain View, so they need no castView step.
        target.dv2 = (View) finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
        target.showmoreTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.showmore_tags, "field 'showmoreTags'"), R.id.showmore_tags, "field 'showmoreTags'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // Both RecyclerView fields are bound here, before the fragment's initViews attaches layout
        // managers and adapters to them.
        target.deckList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.deck_list, "field 'deckList'"), R.id.deck_list, "field 'deckList'");
        target.tagsRl = (MyScrollView) finder.castView((View) finder.findRequiredView(source, R.id.tags_rl, "field 'tagsRl'"), R.id.tags_rl, "field 'tagsRl'");
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.deckTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_title_tv, "field 'deckTitleTv'"), R.id.deck_title_tv, "field 'deckTitleTv'");
        target.deckEditTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_edit_tv, "field 'deckEditTv'"), R.id.deck_edit_tv, "field 'deckEditTv'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.deleteBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'"), R.id.delete_btn, "field 'deleteBtn'");
        target.deckBottomRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deck_bottom_rl, "field 'deckBottomRl'"), R.id.deck_bottom_rl, "field 'deckBottomRl'");
        target.linearFaction = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_faction, "field 'linearFaction'"), R.id.linear_faction, "field 'linearFaction'");
        target.recycleMydeck = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycle_mydeck, "field 'recycleMydeck'"), R.id.recycle_mydeck, "field 'recycleMydeck'");
        target.llInclede = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_inclede, "field 'llInclede'"), R.id.ll_inclede, "field 'llInclede'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.loginView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.loginView, "field 'loginView'"), R.id.loginView, "field 'loginView'");
    }

    /**
     * Runs when the view is torn down; afterwards any use of these fields from a late callback
     * would meet null.
     */
    @Override
    public void unbind(T target) {
        // Nulls fields in the same order as bind. This drops the fragment's references to the view
        // tree while the fragment instance itself may live on.
        target.tagTl = null;
        target.dv2 = null;
        target.showmoreTags = null;
        target.dv0 = null;
        target.deckList = null;
        target.tagsRl = null;
        target.nullView = null;
        target.swipeRefreshLayout = null;
        target.deckTitleTv = null;
        target.deckEditTv = null;
        target.dv1 = null;
        target.deleteBtn = null;
        target.deckBottomRl = null;
        target.linearFaction = null;
        target.recycleMydeck = null;
        target.llInclede = null;
        target.page = null;
        target.loginView = null;
    }
}
