/*
 * Connects the fragment's layout views to its public fields and later disconnects them. bind looks
 * up each view in source through the Finder, using findRequiredView, which raises an error naming
 * the field if the view is missing. It casts the view to the field's type where needed and stores
 * it in target. unbind sets those same eighteen fields back to null, so the target keeps no view
 * references once its view is gone.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound T lets one binder serve HsDeckUserFragment and any subclass, writing straight
 * into its public fields.
 */
public class HsDeckUserFragment$$ViewBinder<T extends HsDeckUserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Some ids here are passed as plain integers and others as R.id constants; the Finder treats
    // both the same way, as int view ids.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv, tab0Line, tab1Line and dv1 are declared as plain View, so the found view is stored
    // without castView.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, R.id.deck_code_tx, "field 'deckCodeTx'");
    target.deckCodeTx = finder.castView(view, R.id.deck_code_tx, "field 'deckCodeTx'");
    view = finder.findRequiredView(source, R.id.copy_tx, "field 'copyTx'");
    target.copyTx = finder.castView(view, R.id.copy_tx, "field 'copyTx'");
    view = finder.findRequiredView(source, R.id.code_rl, "field 'codeRl'");
    target.codeRl = finder.castView(view, R.id.code_rl, "field 'codeRl'");
    view = finder.findRequiredView(source, 2131302972, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131302972, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.header_rl, "field 'headerRL'");
    target.headerRL = finder.castView(view, R.id.header_rl, "field 'headerRL'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.create_wild_ll, "field 'createWildLl'");
    target.createWildLl = finder.castView(view, R.id.create_wild_ll, "field 'createWildLl'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.create_standard_ll, "field 'createStandardLl'");
    target.createStandardLl = finder.castView(view, R.id.create_standard_ll, "field 'createStandardLl'");
  }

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
