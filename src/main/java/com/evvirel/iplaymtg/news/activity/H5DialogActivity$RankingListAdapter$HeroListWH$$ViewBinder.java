/*
 * Fills the five view fields of a quiz hero-list row holder from that row's inflated view, and
 * nulls them again in unbind.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * The HeroListWH constructor reads cardView right after ButterKnife.bind(this, itemView), so bind
 * must finish before the night-mode colouring runs.
 */
public class H5DialogActivity$RankingListAdapter$HeroListWH$$ViewBinder<T extends H5DialogActivity.RankingListAdapter.HeroListWH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
        target.cardView = (CardView) finder.castView(view, R.id.cardView, "field 'cardView'");
        view = (View) finder.findRequiredView(source, R.id.userHeadIv, "field 'userHeadIv'");
        // userHeadIv is cast to the app's CircleImageView, so the row layout must use that class
        // for this id or castView fails.
        target.userHeadIv = (CircleImageView) finder.castView(view, R.id.userHeadIv, "field 'userHeadIv'");
        // This row uses id userNameTv, unlike the ranking rows, which use user_name.
        view = (View) finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
        target.userNameTv = (TextView) finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
        view = (View) finder.findRequiredView(source, R.id.leveTv, "field 'leveTv'");
        target.leveTv = (TextView) finder.castView(view, R.id.leveTv, "field 'leveTv'");
        view = (View) finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
        target.timeTv = (TextView) finder.castView(view, R.id.timeTv, "field 'timeTv'");
    }

    @Override
    public void unbind(T target) {
        target.cardView = null;
        target.userHeadIv = null;
        target.userNameTv = null;
        target.leveTv = null;
        target.timeTv = null;
    }
}
