/*
 * Looks up each of the fragment's views in the given source by resource id and stores it, cast to
 * the field's type, in the matching public field of the target; unbind clears the same eight
 * fields back to null. Every lookup passes a description that names the field, so a missing view
 * or a view of the wrong class can be reported by field name. bind must run after the layout
 * containing these ids has been inflated, and the fields stay null after unbind until bind runs
 * again.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;
import com.google.android.material.appbar.AppBarLayout;

public class StandardLadderFragment$$ViewBinder<T extends StandardLadderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * One local variable is reused for every lookup, and each find is followed by a cast checked
   * against the same id and description, so a failing cast is reported with that field's name.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296542, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) finder.castView(view, 2131296542, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.career_win_rate, "field 'career_win_rate'");
    target.career_win_rate = (TextView) finder.castView(view, R.id.career_win_rate, "field 'career_win_rate'");
    view = finder.findRequiredView(source, R.id.thermal_analysis, "field 'thermal_analysis'");
    target.thermal_analysis = (TextView) finder.castView(view, R.id.thermal_analysis, "field 'thermal_analysis'");
    view = finder.findRequiredView(source, R.id.more_kazu, "field 'more_kazu'");
    target.more_kazu = (TextView) finder.castView(view, R.id.more_kazu, "field 'more_kazu'");
    // The top line is stored as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.ladder_standard_top_line, "field 'ladder_standard_top_line'");
    target.ladder_standard_top_line = view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'tab_container'");
    target.tab_container = (HorizontalScrollView) finder.castView(view, R.id.tab_container, "field 'tab_container'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = (LadderTabLayout) finder.castView(view, R.id.tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ScrollHorizontallyViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Drops the target's references to all eight views so it no longer holds the old view hierarchy
   * once that has been torn down.
   */
  @Override
  public void unbind(T target) {
    target.appBarLayout = null;
    target.career_win_rate = null;
    target.thermal_analysis = null;
    target.more_kazu = null;
    target.ladder_standard_top_line = null;
    target.tab_container = null;
    target.tab_layout = null;
    target.viewPager = null;
  }
}
