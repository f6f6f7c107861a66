/*
 * Connects the activity's view fields to views in its inflated layout and later lets them go. bind
 * handles one field at a time: it looks up the view by id in source, casts it to the field's type
 * and stores it on target. unbind sets the same fields back to null, so the activity no longer
 * holds the old view tree. Every field set in bind has a matching line in unbind.
 */
package com.evvirel.iplaymtg.cardtools.tavernbanner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Used by ButterKnife.bind(this) in SchoolAnalysisActivity.onCreate, which runs before any other
 * code there touches these fields.
 */
public class SchoolAnalysisActivity$$ViewBinder<T extends SchoolAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id is given as a numeric literal instead of an R constant, but the lookup works the
    // same way as every other line.
    view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = (View) finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = (RelativeLayout) finder.castView(view, R.id.menu, "field 'menu'");
    view = (View) finder.findRequiredView(source, R.id.cancelIv, "field 'cancelIv'");
    target.cancelIv = (ImageView) finder.castView(view, R.id.cancelIv, "field 'cancelIv'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // This id is also a numeric literal.
    view = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
    // dv is declared as a plain View, so the found view is stored without a castView call.
    target.dv = view;
    view = (View) finder.findRequiredView(source, R.id.tv_percentage, "field 'tv_percentage'");
    target.tv_percentage = (TextView) finder.castView(view, R.id.tv_percentage, "field 'tv_percentage'");
    view = (View) finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
    target.tv_school = (TextView) finder.castView(view, R.id.tv_school, "field 'tv_school'");
    view = (View) finder.findRequiredView(source, R.id.tv_popularity, "field 'tv_popularity'");
    target.tv_popularity = (TextView) finder.castView(view, R.id.tv_popularity, "field 'tv_popularity'");
    view = (View) finder.findRequiredView(source, R.id.tv_ranking, "field 'tv_ranking'");
    target.tv_ranking = (TextView) finder.castView(view, R.id.tv_ranking, "field 'tv_ranking'");
    view = (View) finder.findRequiredView(source, R.id.rv_school, "field 'rv_school'");
    target.rv_school = (NoNestedRecyclerView) finder.castView(view, R.id.rv_school, "field 'rv_school'");
    view = (View) finder.findRequiredView(source, R.id.tv_chiji, "field 'tv_chiji'");
    target.tv_chiji = (TextView) finder.castView(view, R.id.tv_chiji, "field 'tv_chiji'");
    view = (View) finder.findRequiredView(source, R.id.rl_chiji, "field 'rl_chiji'");
    target.rl_chiji = (RelativeLayout) finder.castView(view, R.id.rl_chiji, "field 'rl_chiji'");
    view = (View) finder.findRequiredView(source, R.id.iv_chiji, "field 'iv_chiji'");
    target.iv_chiji = (ImageView) finder.castView(view, R.id.iv_chiji, "field 'iv_chiji'");
    view = (View) finder.findRequiredView(source, R.id.tv_chiji_data, "field 'tv_chiji_data'");
    target.tv_chiji_data = (TextView) finder.castView(view, R.id.tv_chiji_data, "field 'tv_chiji_data'");
    view = (View) finder.findRequiredView(source, R.id.rv_chiji, "field 'rv_chiji'");
    target.rv_chiji = (NoNestedRecyclerView) finder.castView(view, R.id.rv_chiji, "field 'rv_chiji'");
    view = (View) finder.findRequiredView(source, R.id.tv_required_entourage, "field 'tv_required_entourage'");
    target.tv_required_entourage = (TextView) finder.castView(view, R.id.tv_required_entourage, "field 'tv_required_entourage'");
    view = (View) finder.findRequiredView(source, R.id.rv_required_entourage, "field 'rv_required_entourage'");
    target.rv_required_entourage = (NoNestedRecyclerView) finder.castView(view, R.id.rv_required_entourage, "field 'rv_required_entourage'");
    view = (View) finder.findRequiredView(source, R.id.tv_optional_entourage, "field 'tv_optional_entourage'");
    target.tv_optional_entourage = (TextView) finder.castView(view, R.id.tv_optional_entourage, "field 'tv_optional_entourage'");
    view = (View) finder.findRequiredView(source, R.id.rv_optional_entourage, "field 'rv_optional_entourage'");
    target.rv_optional_entourage = (NoNestedRecyclerView) finder.castView(view, R.id.rv_optional_entourage, "field 'rv_optional_entourage'");
    // The layout id is refresh_layout but the field is refreshLayout; the description uses the
    // field name.
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.page = null;
    target.menu = null;
    target.cancelIv = null;
    target.tv_title = null;
    target.dv = null;
    target.tv_percentage = null;
    target.tv_school = null;
    target.tv_popularity = null;
    target.tv_ranking = null;
    target.rv_school = null;
    target.tv_chiji = null;
    target.rl_chiji = null;
    target.iv_chiji = null;
    target.tv_chiji_data = null;
    target.rv_chiji = null;
    target.tv_required_entourage = null;
    target.rv_required_entourage = null;
    target.tv_optional_entourage = null;
    target.rv_optional_entourage = null;
    target.refreshLayout = null;
  }
}
