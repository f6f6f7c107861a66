/*
 * Fills each view field of a HeroAnalysisActivity target from the given source and clears those
 * same fields again on unbind. For each field, bind looks the view up through the ButterKnife
 * Finder and casts it to the field's declared type. ButterKnife's findRequiredView throws when a
 * view id is absent, so bind only succeeds once the activity's layout has been set. The quoted
 * description names the field, so a failure message points at the field that could not be bound.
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

public class HeroAnalysisActivity$$ViewBinder<T extends HeroAnalysisActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup follows the same two steps: find the view by id, then cast it with the same id
   * and description. Keep that pairing when adding a field, so a failed cast reports the right
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = (RelativeLayout) finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.cancelIv, "field 'cancelIv'");
    target.cancelIv = (ImageView) finder.castView(view, R.id.cancelIv, "field 'cancelIv'");
    // The field dv is declared as a plain View, so the found view is assigned directly with no
    // cast step.
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.tv_percentage, "field 'tv_percentage'");
    target.tv_percentage = (TextView) finder.castView(view, R.id.tv_percentage, "field 'tv_percentage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_hero, "field 'iv_hero'");
    target.iv_hero = (ImageView) finder.castView(view, R.id.iv_hero, "field 'iv_hero'");
    view = finder.findRequiredView(source, R.id.tv_hero_name, "field 'tv_hero_name'");
    target.tv_hero_name = (TextView) finder.castView(view, R.id.tv_hero_name, "field 'tv_hero_name'");
    view = finder.findRequiredView(source, R.id.tv_hero_rank, "field 'tv_hero_rank'");
    target.tv_hero_rank = (TextView) finder.castView(view, R.id.tv_hero_rank, "field 'tv_hero_rank'");
    view = finder.findRequiredView(source, R.id.tv_hero_selection, "field 'tv_hero_selection'");
    target.tv_hero_selection = (TextView) finder.castView(view, R.id.tv_hero_selection, "field 'tv_hero_selection'");
    view = finder.findRequiredView(source, R.id.tv_hero_desc, "field 'tv_hero_desc'");
    target.tv_hero_desc = (TextView) finder.castView(view, R.id.tv_hero_desc, "field 'tv_hero_desc'");
    view = finder.findRequiredView(source, R.id.tv_chiji, "field 'tv_chiji'");
    target.tv_chiji = (TextView) finder.castView(view, R.id.tv_chiji, "field 'tv_chiji'");
    view = finder.findRequiredView(source, R.id.rl_chiji, "field 'rl_chiji'");
    target.rl_chiji = (RelativeLayout) finder.castView(view, R.id.rl_chiji, "field 'rl_chiji'");
    view = finder.findRequiredView(source, R.id.iv_chiji, "field 'iv_chiji'");
    target.iv_chiji = (ImageView) finder.castView(view, R.id.iv_chiji, "field 'iv_chiji'");
    view = finder.findRequiredView(source, R.id.tv_chiji_data, "field 'tv_chiji_data'");
    target.tv_chiji_data = (TextView) finder.castView(view, R.id.tv_chiji_data, "field 'tv_chiji_data'");
    // Both list fields are cast to NoNestedRecyclerView, so the layout must use that class at
    // these ids or the cast fails during bind.
    view = finder.findRequiredView(source, R.id.rv_chiji, "field 'rv_chiji'");
    target.rv_chiji = (NoNestedRecyclerView) finder.castView(view, R.id.rv_chiji, "field 'rv_chiji'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
    target.tv_school = (TextView) finder.castView(view, R.id.tv_school, "field 'tv_school'");
    view = finder.findRequiredView(source, R.id.rv_school, "field 'rv_school'");
    target.rv_school = (NoNestedRecyclerView) finder.castView(view, R.id.rv_school, "field 'rv_school'");
    // The layout id is refresh_layout while the field is refreshLayout; the description string
    // uses the field name, not the id.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  /**
   * Clears exactly the nineteen fields that bind sets, so the target no longer holds references
   * into the view tree after unbinding. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.page = null;
    target.menu = null;
    target.cancelIv = null;
    target.dv = null;
    target.tv_percentage = null;
    target.tv_title = null;
    target.iv_hero = null;
    target.tv_hero_name = null;
    target.tv_hero_rank = null;
    target.tv_hero_selection = null;
    target.tv_hero_desc = null;
    target.tv_chiji = null;
    target.rl_chiji = null;
    target.iv_chiji = null;
    target.tv_chiji_data = null;
    target.rv_chiji = null;
    target.tv_school = null;
    target.rv_school = null;
    target.refreshLayout = null;
  }
}
