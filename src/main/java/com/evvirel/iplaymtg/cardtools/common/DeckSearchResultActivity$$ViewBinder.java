/*
 * Connects a DeckSearchResultActivity to its layout. bind finds each required view under source by
 * id, casts it where the field has a narrower type than View, and stores it in the target's public
 * field. unbind sets the same ten fields back to null so the activity stops holding the views.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import com.evvirel.iplaymtg.R;

public class DeckSearchResultActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.common.DeckSearchResultActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv, dv1 and the two tab underline fields are declared as plain View, so they are stored
    // without a castView step.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    // castView converts to the field's declared type, here ViewPager, and fails with the field
    // name if the view is of another class.
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind, which the activity calls in onDestroy; it clears exactly
    // the fields bind filled.
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.dv1 = null;
    target.viewpager = null;
    target.page = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
  }
}
