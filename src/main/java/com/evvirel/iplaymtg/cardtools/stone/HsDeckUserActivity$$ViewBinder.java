/*
 * Attaches each view field of an HsDeckUserActivity to the view with the matching id in the given
 * source, and later sets those same fields back to null. bind must run before the activity reads
 * any of these fields, and after unbind they are all null again. The ids and field names here have
 * to stay in step with the @Bind annotations on the activity's fields, because the two lists
 * describe the same set of views.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoScrollHorizontalViewPager;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The type parameter accepts HsDeckUserActivity or any subclass, so a subclass reuses these
 * bindings without its own binder.
 */
public class HsDeckUserActivity$$ViewBinder<T extends HsDeckUserActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, which also gets a description naming the field so
     * that a missing view can be reported against it. Widget-typed fields also pass through
     * castView, which checks the view's class. dv, tab0Line, tab1Line and dv1 are declared as
     * plain View, so they skip castView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        ((T) target).pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'"), R.id.page_title_tv, "field 'pageTitleTv'");
        ((T) target).pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'"), R.id.page_cancel_iv, "field 'pageCancelIv'");
        ((T) target).dv = (View) finder.findRequiredView(source, R.id.divider, "field 'dv'");
        ((T) target).viewpager = (NoScrollHorizontalViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        ((T) target).tab0Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'"), R.id.tab_0_title, "field 'tab0Title'");
        ((T) target).tab0Line = (View) finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
        ((T) target).tab1Title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'"), R.id.tab_1_title, "field 'tab1Title'");
        ((T) target).tab1Line = (View) finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
        ((T) target).deckCodeTx = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'"), R.id.deck_code_tx, "field 'deckCodeTx'");
        ((T) target).copyTx = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'"), R.id.copy_tx, "field 'copyTx'");
        ((T) target).codeRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'"), R.id.code_rl, "field 'codeRl'");
        ((T) target).toolbar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        ((T) target).headerRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_rl, "field 'headerRL'"), R.id.header_rl, "field 'headerRL'");
        ((T) target).appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'"), R.id.app_bar_layout, "field 'appBarLayout'");
        ((T) target).createWildLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.create_wild_ll, "field 'createWildLl'"), R.id.create_wild_ll, "field 'createWildLl'");
        ((T) target).page = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'");
        ((T) target).dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        ((T) target).createStandardLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.create_standard_ll, "field 'createStandardLl'"), R.id.create_standard_ll, "field 'createStandardLl'");
    }

    /**
     * Sets to null all 18 fields that bind assigns, so the activity no longer holds its views. Any
     * field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.viewpager = null;
        target.tab0Title = null;
        target.tab0Line = null;
        target.tab1Title = null;
        target.tab1Line = null;
        target.deckCodeTx = null;
        target.copyTx = null;
        target.codeRl = null;
        target.toolbar = null;
        target.headerRL = null;
        target.appBarLayout = null;
        target.createWildLl = null;
        target.page = null;
        target.dv1 = null;
        target.createStandardLl = null;
    }
}
