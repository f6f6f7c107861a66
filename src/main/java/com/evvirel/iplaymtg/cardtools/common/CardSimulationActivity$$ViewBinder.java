/*
 * Binds the views of the CardSimulationActivity layout to the activity's public fields, and clears
 * them again. bind finds each id in the source through the finder and casts the view when the
 * field is narrower than View. unbind sets each of those same fields back to null.
 * ButterKnife.bind in the activity's onCreate drives the first call, and ButterKnife.unbind in its
 * onDestroy drives the second.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CardSimulationActivity$$ViewBinder<T extends CardSimulationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from source, and the quoted field name goes into
   * that error, so every listed view must exist in the layout. castView converts the found View to
   * the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    // dv, dv1 to dv4 and the three tab lines are declared as plain View, so they take the found
    // view directly with no cast.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.fragment_container, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.reset_card, "field 'resetCard'");
    target.resetCard = finder.castView(view, R.id.reset_card, "field 'resetCard'");
    view = finder.findRequiredView(source, R.id.next_card, "field 'nextCard'");
    target.nextCard = finder.castView(view, R.id.next_card, "field 'nextCard'");
    view = finder.findRequiredView(source, R.id.catch_card, "field 'catchCard'");
    target.catchCard = finder.castView(view, R.id.catch_card, "field 'catchCard'");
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
    view = finder.findRequiredView(source, R.id.tab_2_title, "field 'tab2Title'");
    target.tab2Title = finder.castView(view, R.id.tab_2_title, "field 'tab2Title'");
    view = finder.findRequiredView(source, R.id.tab_2_line, "field 'tab2Line'");
    target.tab2Line = view;
    view = finder.findRequiredView(source, R.id.tab_bar, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tab_bar, "field 'tabBar'");
  }

  /**
   * Clearing the same fields that bind set means the activity holds no view references after
   * onDestroy. Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.viewPager = null;
    target.dv1 = null;
    target.dv2 = null;
    target.dv3 = null;
    target.dv4 = null;
    target.resetCard = null;
    target.nextCard = null;
    target.catchCard = null;
    target.page = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.tab2Title = null;
    target.tab2Line = null;
    target.tabBar = null;
  }
}
