/*
 * Fills the view fields of a DeckCollectionActivity from its inflated layout and clears them
 * again. bind looks up each view by resource id, casts it to the field's declared type and assigns
 * it. unbind nulls the same nineteen fields. The activity reaches bind through
 * ButterKnife.bind(this) right after setContentView in onCreate, and reaches unbind through
 * ButterKnife.unbind(this) in onDestroy. The fields therefore hold views only between those two
 * calls.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;

/**
 * Generic over T so the same binder also serves subclasses of DeckCollectionActivity. The fields
 * it writes are public on the activity, which lets this separate class assign them directly.
 */
public class DeckCollectionActivity$$ViewBinder<T extends DeckCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // source is what ButterKnife was bound against, here the activity itself, and finder
        // resolves ids within it. Every lookup is required, so a layout lacking any of these ids
        // fails here. The quoted text names the field in ButterKnife's error.
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
        target.tabBar = (LinearLayout) finder.castView(view, R.id.tab_bar, "field 'tabBar'");
        view = (View) finder.findRequiredView(source, R.id.deck_collect_fr, "field 'deckCollectFr'");
        target.deckCollectFr = (NoScrollHorizontalViewPager) finder.castView(view, R.id.deck_collect_fr, "field 'deckCollectFr'");
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        view = (View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
        target.tab0Title = (TextView) finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
        // tab0Line is declared as a plain View, so the found view is assigned without castView;
        // the same holds for tab1Line below.
        view = (View) finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
        target.tab0Line = view;
        view = (View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = (TextView) finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        view = (View) finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
        target.tab1Line = view;
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'page_cancel_iv'");
        target.page_cancel_iv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'page_cancel_iv'");
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'page_title_tv'");
        target.page_title_tv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'page_title_tv'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = (View) finder.findRequiredView(source, R.id.createRlay, "field 'createRlay'");
        target.createRlay = (RelativeLayout) finder.castView(view, R.id.createRlay, "field 'createRlay'");
        view = (View) finder.findRequiredView(source, R.id.create_parent, "field 'createParent'");
        target.createParent = (RelativeLayout) finder.castView(view, R.id.create_parent, "field 'createParent'");
        view = (View) finder.findRequiredView(source, R.id.top_llay, "field 'topLlay'");
        target.topLlay = (LinearLayout) finder.castView(view, R.id.top_llay, "field 'topLlay'");
        view = (View) finder.findRequiredView(source, R.id.stor_llay, "field 'storLlay'");
        target.storLlay = (LinearLayout) finder.castView(view, R.id.stor_llay, "field 'storLlay'");
        view = (View) finder.findRequiredView(source, R.id.magic_code_llay, "field 'magicCodeLlay'");
        target.magicCodeLlay = (LinearLayout) finder.castView(view, R.id.magic_code_llay, "field 'magicCodeLlay'");
        view = (View) finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = (GridView) finder.castView(view, R.id.gridview, "field 'gridview'");
        view = (View) finder.findRequiredView(source, R.id.magic_code_et, "field 'magicCodeEt'");
        target.magicCodeEt = (EditText) finder.castView(view, R.id.magic_code_et, "field 'magicCodeEt'");
        view = (View) finder.findRequiredView(source, R.id.magic_code_tv, "field 'magicCodetv'");
        target.magicCodetv = (TextView) finder.castView(view, R.id.magic_code_tv, "field 'magicCodetv'");
    }

    /**
     * Drops every reference taken in bind so the destroyed activity no longer points at its views.
     * Any field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.tabBar = null;
        target.deckCollectFr = null;
        target.nullView = null;
        target.tab0Title = null;
        target.tab0Line = null;
        target.tab1Title = null;
        target.tab1Line = null;
        target.page_cancel_iv = null;
        target.page_title_tv = null;
        target.topmenu = null;
        target.createRlay = null;
        target.createParent = null;
        target.topLlay = null;
        target.storLlay = null;
        target.magicCodeLlay = null;
        target.gridview = null;
        target.magicCodeEt = null;
        target.magicCodetv = null;
    }
}
