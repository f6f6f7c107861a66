/*
 * Connects the twelve views of the ranking list screen's layout to the matching public fields of
 * the activity, and clears those fields again. bind looks up each id in the given source and casts
 * the view to the field's type. unbind sets every field to null so the activity no longer holds
 * the views.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class RankingListActivity$$ViewBinder<T extends RankingListActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails with an exception naming
   * the quoted field if the id is absent from the source. No field is left null for a missing
   * view. castView then converts the found view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rankingRlay, "field 'rankingRlay'");
    target.rankingRlay = finder.castView(view, R.id.rankingRlay, "field 'rankingRlay'");
    view = finder.findRequiredView(source, R.id.rankingTitleTv, "field 'rankingTitleTv'");
    target.rankingTitleTv = finder.castView(view, R.id.rankingTitleTv, "field 'rankingTitleTv'");
    view = finder.findRequiredView(source, R.id.rankingCloseIv, "field 'rankingCloseIv'");
    target.rankingCloseIv = finder.castView(view, R.id.rankingCloseIv, "field 'rankingCloseIv'");
    view = finder.findRequiredView(source, R.id.rankingTv, "field 'rankingTv'");
    target.rankingTv = finder.castView(view, R.id.rankingTv, "field 'rankingTv'");
    view = finder.findRequiredView(source, R.id.rankingPlayerTv, "field 'rankingPayerTv'");
    target.rankingPayerTv = finder.castView(view, R.id.rankingPlayerTv, "field 'rankingPayerTv'");
    view = finder.findRequiredView(source, R.id.rewardFireTv, "field 'rewardFireTv'");
    target.rewardFireTv = finder.castView(view, R.id.rewardFireTv, "field 'rewardFireTv'");
    // The field is a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
    target.userRlay = finder.castView(view, R.id.userRlay, "field 'userRlay'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.userCountTv, "field 'userCountTv'");
    target.userCountTv = finder.castView(view, R.id.userCountTv, "field 'userCountTv'");
    view = finder.findRequiredView(source, R.id.userRankTv, "field 'userRankTv'");
    target.userRankTv = finder.castView(view, R.id.userRankTv, "field 'userRankTv'");
  }

  /**
   * Clears the same twelve fields that bind set, so the activity holds no reference to its old
   * view tree after unbinding.
   */
  @Override public void unbind(T target) {
    target.rankingRlay = null;
    target.rankingTitleTv = null;
    target.rankingCloseIv = null;
    target.rankingTv = null;
    target.rankingPayerTv = null;
    target.rewardFireTv = null;
    target.viewLine = null;
    target.recyclerView = null;
    target.userRlay = null;
    target.userNameTv = null;
    target.userCountTv = null;
    target.userRankTv = null;
  }
}
