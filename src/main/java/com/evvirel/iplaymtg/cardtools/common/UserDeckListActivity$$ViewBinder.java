/*
 * Connects the seven view fields of a UserDeckListActivity to their views in the inflated layout,
 * and releases them again. bind reuses one local view variable: it looks up each id with
 * findRequiredView, then casts it into the typed field. Some ids are given as literal ints and
 * others as R constants. unbind clears the same seven fields.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserDeckListActivity$$ViewBinder<T extends UserDeckListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = (View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv and dv1 are plain View fields, so the found view is stored without casting.
    target.dv = view;
    view = (View) finder.findRequiredView(source, R.id.tab_ll, "field 'tabLl'");
    target.tabLl = (LinearLayout) finder.castView(view, R.id.tab_ll, "field 'tabLl'");
    view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
  }

  /**
   * Must null every field that bind assigns so the views are not kept after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.tabLl = null;
    target.dv1 = null;
    target.viewpager = null;
    target.page = null;
  }
}
