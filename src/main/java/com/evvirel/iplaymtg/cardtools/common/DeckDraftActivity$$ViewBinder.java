/*
 * Binds each view field of a DeckDraftActivity to its view in the inflated layout, and clears
 * those fields again on unbind. bind looks up every view by its resource id as a required view and
 * casts it to the field's declared type. unbind sets the same twenty-one fields back to null so
 * the activity stops holding the views.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.TagLayout;

/**
 * T is DeckDraftActivity or a subclass, and every field written here is assigned directly, so each
 * one must be visible to this class; the activity declares them all public.
 */
public class DeckDraftActivity$$ViewBinder<T extends DeckDraftActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: if the source has no view with that id, the lookup fails instead of
     * leaving the field null, and the quoted field name identifies which binding failed. castView
     * then converts the found view to the type of the target field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pageTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageCancelIv = finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        // Plain View fields such as the dividers need no conversion, so the found view is assigned
        // without castView.
        target.dv = (View) finder.findRequiredView(source, R.id.divider, "field 'dv'");
        target.headerViewLl = finder.castView((View) finder.findRequiredView(source, R.id.header_view_ll, "field 'headerViewLl'"), R.id.header_view_ll, "field 'headerViewLl'");
        target.deckDv1 = (View) finder.findRequiredView(source, R.id.deck_dv1, "field 'deckDv1'");
        target.listSrlv = finder.castView((View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'"), R.id.list_srlv, "field 'listSrlv'");
        // The explicit ImageView cast narrows the result of castView to the type of the nullView
        // field.
        target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'"), R.id.null_view, "field 'nullView'");
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        target.deckTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_tags, "field 'deckTags'"), R.id.deck_tags, "field 'deckTags'");
        target.deckTagsTl = finder.castView((View) finder.findRequiredView(source, R.id.deck_tags_tl, "field 'deckTagsTl'"), R.id.deck_tags_tl, "field 'deckTagsTl'");
        target.deckTagsDv1 = (View) finder.findRequiredView(source, R.id.deck_tags_dv1, "field 'deckTagsDv1'");
        target.deckDecs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deck_decs, "field 'deckDecs'"), R.id.deck_decs, "field 'deckDecs'");
        target.deckTagsDv2 = (View) finder.findRequiredView(source, R.id.deck_tags_dv2, "field 'deckTagsDv2'");
        target.deckTagsDv3 = (View) finder.findRequiredView(source, R.id.deck_tags_dv3, "field 'deckTagsDv3'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.funcButton1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_1, "field 'funcButton1'"), R.id.func_button_1, "field 'funcButton1'");
        target.funcButton2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_2, "field 'funcButton2'"), R.id.func_button_2, "field 'funcButton2'");
        target.funcButton3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_3, "field 'funcButton3'"), R.id.func_button_3, "field 'funcButton3'");
        target.funcButton4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_4, "field 'funcButton4'"), R.id.func_button_4, "field 'funcButton4'");
        target.funcButton5 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.func_button_5, "field 'funcButton5'"), R.id.func_button_5, "field 'funcButton5'");
        target.bottomBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'"), R.id.bottom_bar, "field 'bottomBar'");
    }

    /**
     * Nulls exactly the fields that bind set, in the same order, so no view reference outlives the
     * layout; any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.headerViewLl = null;
        target.deckDv1 = null;
        target.listSrlv = null;
        target.nullView = null;
        target.page = null;
        target.deckTags = null;
        target.deckTagsTl = null;
        target.deckTagsDv1 = null;
        target.deckDecs = null;
        target.deckTagsDv2 = null;
        target.deckTagsDv3 = null;
        target.dv1 = null;
        target.funcButton1 = null;
        target.funcButton2 = null;
        target.funcButton3 = null;
        target.funcButton4 = null;
        target.funcButton5 = null;
        target.bottomBar = null;
    }
}
