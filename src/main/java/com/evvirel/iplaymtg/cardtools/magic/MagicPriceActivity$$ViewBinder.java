/*
 * Fills a MagicPriceActivity's view fields from its layout. bind finds each required id in the
 * source, casts it to the field's declared type and assigns it, and unbind nulls the same eight
 * fields. A missing id makes binding fail, and the error message names the field.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicPriceActivity$$ViewBinder<T extends MagicPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.iv_back, "field 'pageCancelIv'");
    view = (View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
    target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
    // tab0Line, tab1Line and dv1 are plain View fields, so they need no cast.
    view = (View) finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
    target.tab0Line = view;
    view = (View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
    target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
    view = (View) finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
    target.tab1Line = view;
    view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    // The cast targets the field's NoScrollHorizontalViewPager type, so the view in the layout
    // must be of that class.
    view = (View) finder.findRequiredView(source, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    target.ViewPagerGwent2 = finder.castView(view, R.id.ViewPager_gwent2, "field 'ViewPagerGwent2'");
    view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
  }

  @Override public void unbind(T target) {
    target.pageCancelIv = null;
    target.tab0Title = null;
    target.tab0Line = null;
    target.tab1Title = null;
    target.tab1Line = null;
    target.dv1 = null;
    target.ViewPagerGwent2 = null;
    target.page = null;
  }
}
