/*
 * Binds the activity's view fields to views in its layout, and clears them again. bind looks up
 * each id on the source through the finder, treats every one as required, and casts it to the
 * field's type. The quoted field name travels with each lookup so that a failure says which field
 * is at fault. unbind sets the same 23 fields back to null, so the target stops holding those
 * views.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.TagLayout;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Typed on T, so the binder also accepts subclasses of the activity. Every field it writes must
 * stay visible to this class; all of them are public now.
 */
public class VerseProfessionLookActivity$$ViewBinder<T extends VerseProfessionLookActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails instead of returning null when the id is absent from the source.
        // castView then converts the view to ImageView, and the same description string names the
        // field if either step fails.
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageRightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'"), R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'"), R.id.topmenu, "field 'topmenu'");
        // Plain View fields skip castView because no narrower type is needed. This one, the
        // divider fields and dv1 are all written this way.
        target.dv = (View) finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.linearGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_group, "field 'linearGroup'"), R.id.linear_group, "field 'linearGroup'");
        // TagLayout is the app's own widget, as is SmartRefreshLayout below. Their layout entries
        // must be those classes, or the cast throws while binding.
        target.cardTagTl = (TagLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'"), R.id.card_tag_tl, "field 'cardTagTl'");
        target.cardCollectionDv2 = (View) finder.findRequiredView(source, R.id.card_collection_dv2, "field 'cardCollectionDv2'");
        target.cardShowmoreTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'"), R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        target.cardCollectionDv0 = (View) finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
        target.deckTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'"), R.id.deck_title, "field 'deckTitle'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.listSrlv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        target.swipeRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.pageGwent2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page_gwent2, "field 'pageGwent2'"), R.id.page_gwent2, "field 'pageGwent2'");
        target.relativeGrouplookTabGwent2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_grouplook_tab_gwent2, "field 'relativeGrouplookTabGwent2'"), R.id.relative_grouplook_tab_gwent2, "field 'relativeGrouplookTabGwent2'");
        target.dateRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'"), R.id.date_rl, "field 'dateRl'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind sets them. A field added to bind needs a
        // matching line here, or the activity keeps a reference to that view.
        target.nullView = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.linearGroup = null;
        target.cardTagTl = null;
        target.cardCollectionDv2 = null;
        target.cardShowmoreTags = null;
        target.cardCollectionDv0 = null;
        target.deckTitle = null;
        target.deckDv1 = null;
        target.dv1 = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.pageGwent2 = null;
        target.relativeGrouplookTabGwent2 = null;
        target.dateRl = null;
        target.page = null;
    }
}
