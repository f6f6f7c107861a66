/*
 * Fills the six view fields of a ranking row holder from the row's inflated view and clears them
 * in unbind. onBindViewHolder then toggles rangkingIv and rangkingTv to show either a medal or a
 * number.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class H5DialogActivity$RankingListAdapter$RankingWH$$ViewBinder<T extends H5DialogActivity.RankingListAdapter.RankingWH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The field spellings rangkingIv and rangkingTv stay as declared in RankingWH; their
        // layout ids are rankingListIv and rankingListTv.
        view = (View) finder.findRequiredView(source, R.id.rankingListIv, "field 'rangkingIv'");
        target.rangkingIv = (ImageView) finder.castView(view, R.id.rankingListIv, "field 'rangkingIv'");
        view = (View) finder.findRequiredView(source, R.id.rankingListTv, "field 'rangkingTv'");
        target.rangkingTv = (TextView) finder.castView(view, R.id.rankingListTv, "field 'rangkingTv'");
        view = (View) finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
        target.userNameTv = (TextView) finder.castView(view, R.id.user_name, "field 'userNameTv'");
        view = (View) finder.findRequiredView(source, R.id.rewardCountTv, "field 'rewardCountTv'");
        target.rewardCountTv = (TextView) finder.castView(view, R.id.rewardCountTv, "field 'rewardCountTv'");
        // line is a plain View and needs no cast; onBindViewHolder only sets its background colour
        // for night or day mode.
        view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        // Field rankingTotalRlay is fed from id rankingTotalListRlay.
        view = (View) finder.findRequiredView(source, R.id.rankingTotalListRlay, "field 'rankingTotalRlay'");
        target.rankingTotalRlay = (RelativeLayout) finder.castView(view, R.id.rankingTotalListRlay, "field 'rankingTotalRlay'");
    }

    @Override
    public void unbind(T target) {
        target.rangkingIv = null;
        target.rangkingTv = null;
        target.userNameTv = null;
        target.rewardCountTv = null;
        target.line = null;
        target.rankingTotalRlay = null;
    }
}
