/*
 * Binds the page container, the horizontal title strip and the view pager of a FindFragment target
 * by finding each required view in source and casting it, and unbind nulls the same three fields
 * so the fragment no longer references its views.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.page = finder.<RelativeLayout>castView(finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    // The description string lets a failed lookup or cast name the field it was meant for.
    target.hsvLlay = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.hsvLlay, "field 'hsvLlay'"), R.id.hsvLlay, "field 'hsvLlay'");
    target.viewPager = finder.<ViewPager>castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.page = null;
    target.hsvLlay = null;
    target.viewPager = null;
  }
}
