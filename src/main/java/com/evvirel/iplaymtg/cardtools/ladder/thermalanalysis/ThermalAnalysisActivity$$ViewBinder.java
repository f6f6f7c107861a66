/*
 * Binds the thermal analysis screen's views from the given source into the activity's public
 * fields, each cast to the field's type, and unbind sets all seven fields back to null. Three
 * fields are named differently from their ids: tab_container comes from thermal_analysis_table,
 * tab_layout from thermal_analysis_tab_layout, and viewPager from thermal_analysis_pager. The
 * description passed with each lookup uses the field name, so a missing view or a failed cast is
 * reported by the field's name, not the id's. bind must run after the content view has been set.
 */
package com.evvirel.iplaymtg.cardtools.ladder.thermalanalysis;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.ladder.view.LadderTabLayout;

public class ThermalAnalysisActivity$$ViewBinder<T extends ThermalAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One variable is reused for every lookup, and each cast repeats the id and description of its
   * find.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thermal_analysis_bg, "field 'thermal_analysis_bg'");
    target.thermal_analysis_bg = (RelativeLayout) finder.castView(view, R.id.thermal_analysis_bg, "field 'thermal_analysis_bg'");
    view = finder.findRequiredView(source, R.id.thermal_analysis_title_layout, "field 'thermal_analysis_title_layout'");
    target.thermal_analysis_title_layout = (RelativeLayout) finder.castView(view, R.id.thermal_analysis_title_layout, "field 'thermal_analysis_title_layout'");
    view = finder.findRequiredView(source, R.id.thermal_analysis_close, "field 'thermal_analysis_close'");
    target.thermal_analysis_close = (ImageView) finder.castView(view, R.id.thermal_analysis_close, "field 'thermal_analysis_close'");
    view = finder.findRequiredView(source, R.id.thermal_analysis_title, "field 'thermal_analysis_title'");
    target.thermal_analysis_title = (TextView) finder.castView(view, R.id.thermal_analysis_title, "field 'thermal_analysis_title'");
    // This description names the field, not the id, so an error message says tab_container.
    view = finder.findRequiredView(source, R.id.thermal_analysis_table, "field 'tab_container'");
    target.tab_container = (HorizontalScrollView) finder.castView(view, R.id.thermal_analysis_table, "field 'tab_container'");
    view = finder.findRequiredView(source, R.id.thermal_analysis_tab_layout, "field 'tab_layout'");
    target.tab_layout = (LadderTabLayout) finder.castView(view, R.id.thermal_analysis_tab_layout, "field 'tab_layout'");
    view = finder.findRequiredView(source, R.id.thermal_analysis_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.thermal_analysis_pager, "field 'viewPager'");
  }

  /**
   * Releases all seven view references so the activity no longer points at the old views, leaving
   * the fields null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.thermal_analysis_bg = null;
    target.thermal_analysis_title_layout = null;
    target.thermal_analysis_close = null;
    target.thermal_analysis_title = null;
    target.tab_container = null;
    target.tab_layout = null;
    target.viewPager = null;
  }
}
