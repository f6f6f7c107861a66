/*
 * Links the activity's view fields to the views in its inflated layout and clears them again. bind
 * looks up each id under source through the Finder, casts the view to the field's declared type
 * and stores it on the target. unbind sets the same 23 fields back to null. The ids and types here
 * must stay in step with the @Bind fields of GwentGroupLookActivity and with its layout, or the
 * lookup reports the field named in its description string.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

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
 * The bound T is the activity or a subclass, so each assignment below reaches a public field
 * declared on GwentGroupLookActivity.
 */
public class GwentGroupLookActivity$$ViewBinder<T extends GwentGroupLookActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is a scratch holder reused for each lookup. Some fields below skip it and nest the
        // lookup inside castView, which has the same effect.
        View view;
        // The description string only names the field in the error raised when the id is absent or
        // the view has the wrong type, so it should match the field name.
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv,
            "field 'pageCancelIv'");
        // Same find-then-cast step as above, written as one nested expression without the scratch
        // variable.
        target.pageCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'"), R.id.page_cancel_tv, "field 'pageCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = (ImageView) finder.castView(view, R.id.page_right_iv,
            "field 'pageRightIv'");
        target.pageRightTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'"), R.id.page_right_tv, "field 'pageRightTv'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu,
            "field 'topmenu'");
        // dv is a plain View field, so it takes the found view with an ordinary cast. The same
        // holds for cardCollectionDv2, cardCollectionDv0, deckDv1 and dv1 further down, which skip
        // castView entirely.
        view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = (View) view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar,
            "field 'toolbar'");
        target.linearGroup = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_group, "field 'linearGroup'"), R.id.linear_group, "field 'linearGroup'");
        target.cardTagTl = (TagLayout) finder.castView((View) finder.findRequiredView(source, R.id.card_tag_tl, "field 'cardTagTl'"), R.id.card_tag_tl, "field 'cardTagTl'");
        target.cardCollectionDv2 = (View) finder.findRequiredView(source, R.id.card_collection_dv2, "field 'cardCollectionDv2'");
        target.cardShowmoreTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_showmore_tags, "field 'cardShowmoreTags'"), R.id.card_showmore_tags, "field 'cardShowmoreTags'");
        target.cardCollectionDv0 = (View) finder.findRequiredView(source, R.id.card_collection_dv0, "field 'cardCollectionDv0'");
        target.deckTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_title, "field 'deckTitle'"), R.id.deck_title, "field 'deckTitle'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        view = (View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = (RecyclerView) finder.castView(view, R.id.list_srlv,
            "field 'listSrlv'");
        // The refresh container must be the app's own SmartRefreshLayout for this id, or castView
        // rejects it.
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout,
            "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.pageGwent2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page_gwent2, "field 'pageGwent2'"), R.id.page_gwent2, "field 'pageGwent2'");
        target.relativeGrouplookTabGwent2 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_grouplook_tab_gwent2, "field 'relativeGrouplookTabGwent2'"), R.id.relative_grouplook_tab_gwent2, "field 'relativeGrouplookTabGwent2'");
        target.dateRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.date_rl, "field 'dateRl'"), R.id.date_rl, "field 'dateRl'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page,
            "field 'page'");
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is cleared here, which drops the target's references to the
        // views. Any field added to bind needs a matching line in this method.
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
