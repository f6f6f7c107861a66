/*
 * Connects the six view fields of CareerRankingActivity to the views with matching ids, and clears
 * them again. bind looks each id up in source through the ButterKnife Finder and casts the view to
 * the field's type. unbind sets every one of those fields back to null, so the activity keeps no
 * view references afterwards.
 */
package com.evvirel.iplaymtg.cardtools.ladder.careerranking;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class CareerRankingActivity$$ViewBinder<T extends CareerRankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent. castView does
    // the same when the view is not of the field's type, so a layout that drops or retypes one of
    // these ids breaks bind immediately.
    view = (View) finder.findRequiredView(source, R.id.career_rank_bg, "field 'career_rank_bg'");
    target.career_rank_bg = (RelativeLayout) finder.castView(view, R.id.career_rank_bg, "field 'career_rank_bg'");
    view = (View) finder.findRequiredView(source, R.id.career_rank_title_layout, "field 'career_rank_title_layout'");
    target.career_rank_title_layout = (RelativeLayout) finder.castView(view, R.id.career_rank_title_layout, "field 'career_rank_title_layout'");
    view = (View) finder.findRequiredView(source, R.id.career_rank_close, "field 'career_rank_close'");
    target.career_rank_close = (ImageView) finder.castView(view, R.id.career_rank_close, "field 'career_rank_close'");
    view = (View) finder.findRequiredView(source, R.id.career_rank_title, "field 'career_rank_title'");
    target.career_rank_title = (TextView) finder.castView(view, R.id.career_rank_title, "field 'career_rank_title'");
    view = (View) finder.findRequiredView(source, R.id.career_rank_refresh, "field 'career_rank_refresh'");
    target.career_rank_refresh = (SmartRefreshLayout) finder.castView(view, R.id.career_rank_refresh, "field 'career_rank_refresh'");
    view = (View) finder.findRequiredView(source, R.id.career_rank_recycler, "field 'career_rank_recycler'");
    target.career_rank_recycler = (NoNestedRecyclerView) finder.castView(view, R.id.career_rank_recycler, "field 'career_rank_recycler'");
  }

  /**
   * Must list the same fields as bind. A field assigned in bind but missing here would stay
   * referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.career_rank_bg = null;
    target.career_rank_title_layout = null;
    target.career_rank_close = null;
    target.career_rank_title = null;
    target.career_rank_refresh = null;
    target.career_rank_recycler = null;
  }
}
