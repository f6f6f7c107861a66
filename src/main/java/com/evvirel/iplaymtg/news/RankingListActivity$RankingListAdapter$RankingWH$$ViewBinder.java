/*
 * Connects the six views of one ranking row layout to the fields of the adapter's row holder, and
 * clears them on unbind. The holder's constructor passes its item view as the source, so every
 * lookup is scoped to that single row.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class RankingListActivity$RankingListAdapter$RankingWH$$ViewBinder<T extends RankingListActivity.RankingListAdapter.RankingWH> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id must be present in the row layout. Otherwise findRequiredView throws and names the
   * quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rankingListIv, "field 'rangkingIv'");
    target.rangkingIv = finder.castView(view, R.id.rankingListIv, "field 'rangkingIv'");
    view = finder.findRequiredView(source, R.id.rankingListTv, "field 'rangkingTv'");
    target.rangkingTv = finder.castView(view, R.id.rankingListTv, "field 'rangkingTv'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.rewardCountTv, "field 'rewardCountTv'");
    target.rewardCountTv = finder.castView(view, R.id.rewardCountTv, "field 'rewardCountTv'");
    // The divider field is a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.rankingTotalListRlay, "field 'rankingTotalRlay'");
    target.rankingTotalRlay = finder.castView(view, R.id.rankingTotalListRlay, "field 'rankingTotalRlay'");
  }

  @Override public void unbind(T target) {
    target.rangkingIv = null;
    target.rangkingTv = null;
    target.userNameTv = null;
    target.rewardCountTv = null;
    target.line = null;
    target.rankingTotalRlay = null;
  }
}
