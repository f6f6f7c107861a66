/*
 * Connects the activity's view fields to views in its inflated layout. bind finds each required
 * view by id through the Finder, casts it to the field's declared type and assigns it, and unbind
 * sets every field back to null. The quoted description passed with each lookup names the field,
 * so a lookup that fails reports which field could not be bound.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class HundredSearchAndCollectActivity$$ViewBinder<T extends HundredSearchAndCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    // tab0Line, tab1Line and dv1 are declared as plain View, so the found view is assigned without
    // a cast.
    target.tab0Line = view;
    view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    target.ViewPagerGwent2 = finder.castView(view, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * After this runs the activity holds no view references, and its fields must not be used until
   * bind is called again.
   */
  @Override
  public void unbind(T target) {
    target.pageCancelIv = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.topmenu = null;
    target.dv1 = null;
    target.ViewPagerGwent2 = null;
    target.page = null;
  }
}
