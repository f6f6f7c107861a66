/*
 * Connects H5DialogActivity's public view fields to the views of its inflated layout, and later
 * lets them go. bind looks up each id in source through the ButterKnife Finder, casts the view to
 * the field's declared type and stores it on target. unbind sets the same fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class, and initViews then relies
 * on every field being set. Every lookup is required, so the one layout must contain every id,
 * even though each dialog mode shows only some of these views.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T extends H5DialogActivity so it also serves subclasses. The fields it writes must stay
 * non-private in the activity, since they are assigned directly.
 */
public class H5DialogActivity$$ViewBinder<T extends H5DialogActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView/castView pair fails with the quoted field description if the id is
     * absent from source or the view is not of the field's type. A renamed or removed layout id
     * therefore shows up here at bind time, not as a null field later. The description string only
     * feeds that error message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // One local is reused for every lookup; each value is stored in its field before the next
        // lookup overwrites it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rankingRlay, "field 'rankingRlay'");
        target.rankingRlay = (RelativeLayout) finder.castView(view, R.id.rankingRlay, "field 'rankingRlay'");
        view = (View) finder.findRequiredView(source, R.id.rankingTitleTv, "field 'rankingTitleTv'");
        target.rankingTitleTv = (TextView) finder.castView(view, R.id.rankingTitleTv, "field 'rankingTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.rankingCloseIv, "field 'rankingCloseIv'");
        target.rankingCloseIv = (ImageView) finder.castView(view, R.id.rankingCloseIv, "field 'rankingCloseIv'");
        view = (View) finder.findRequiredView(source, R.id.rankingTv, "field 'rankingTv'");
        target.rankingTv = (TextView) finder.castView(view, R.id.rankingTv, "field 'rankingTv'");
        // The field name and the id name differ here: the field is rankingPayerTv while the layout
        // id is rankingPlayerTv. Renaming either side means editing both this pair and the @Bind
        // annotation.
        view = (View) finder.findRequiredView(source, R.id.rankingPlayerTv, "field 'rankingPayerTv'");
        target.rankingPayerTv = (TextView) finder.castView(view, R.id.rankingPlayerTv, "field 'rankingPayerTv'");
        view = (View) finder.findRequiredView(source, R.id.rewardFireTv, "field 'rewardFireTv'");
        target.rewardFireTv = (TextView) finder.castView(view, R.id.rewardFireTv, "field 'rewardFireTv'");
        // viewLine is a plain View, so the found view is assigned without castView. Its layout id
        // is line, the same id the RankingWH row binder looks up inside each row.
        view = (View) finder.findRequiredView(source, R.id.line, "field 'viewLine'");
        target.viewLine = view;
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
        target.userRlay = (RelativeLayout) finder.castView(view, R.id.userRlay, "field 'userRlay'");
        // userNameTv comes from id user_name, which RankingWH rows also use for their own name
        // label.
        view = (View) finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
        target.userNameTv = (TextView) finder.castView(view, R.id.user_name, "field 'userNameTv'");
        view = (View) finder.findRequiredView(source, R.id.userCountTv, "field 'userCountTv'");
        target.userCountTv = (TextView) finder.castView(view, R.id.userCountTv, "field 'userCountTv'");
        view = (View) finder.findRequiredView(source, R.id.userRankTv, "field 'userRankTv'");
        target.userRankTv = (TextView) finder.castView(view, R.id.userRankTv, "field 'userRankTv'");
        view = (View) finder.findRequiredView(source, R.id.guessRuleTv, "field 'guessRuleTv'");
        target.guessRuleTv = (TextView) finder.castView(view, R.id.guessRuleTv, "field 'guessRuleTv'");
        view = (View) finder.findRequiredView(source, R.id.guessRuleSv, "field 'guessRuleSv'");
        target.guessRuleSv = (ScrollView) finder.castView(view, R.id.guessRuleSv, "field 'guessRuleSv'");
        view = (View) finder.findRequiredView(source, R.id.rankingFireRlay, "field 'rankingFireRlay'");
        target.rankingFireRlay = (RelativeLayout) finder.castView(view, R.id.rankingFireRlay, "field 'rankingFireRlay'");
        view = (View) finder.findRequiredView(source, R.id.selectFireRlay, "field 'selectFireRlay'");
        target.selectFireRlay = (RelativeLayout) finder.castView(view, R.id.selectFireRlay, "field 'selectFireRlay'");
        // selectFireRv, recyclerView and heroRv are three separate lists; initViews gives the
        // mode's adapter to one of them.
        view = (View) finder.findRequiredView(source, R.id.selectFireRv, "field 'selectFireRv'");
        target.selectFireRv = (RecyclerView) finder.castView(view, R.id.selectFireRv, "field 'selectFireRv'");
        view = (View) finder.findRequiredView(source, R.id.selectFireCancelTv, "field 'selectFireCancelTv'");
        target.selectFireCancelTv = (TextView) finder.castView(view, R.id.selectFireCancelTv, "field 'selectFireCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.selectFireBeSureTv, "field 'selectFireBeSureTv'");
        target.selectFireBeSureTv = (TextView) finder.castView(view, R.id.selectFireBeSureTv, "field 'selectFireBeSureTv'");
        view = (View) finder.findRequiredView(source, R.id.guessTypeLlay, "field 'guessTypeLlay'");
        target.guessTypeLlay = (LinearLayout) finder.castView(view, R.id.guessTypeLlay, "field 'guessTypeLlay'");
        view = (View) finder.findRequiredView(source, R.id.richTv, "field 'richTv'");
        target.richTv = (TextView) finder.castView(view, R.id.richTv, "field 'richTv'");
        view = (View) finder.findRequiredView(source, R.id.winnerTv, "field 'winnerTv'");
        target.winnerTv = (TextView) finder.castView(view, R.id.winnerTv, "field 'winnerTv'");
        view = (View) finder.findRequiredView(source, R.id.seerTv, "field 'seerTv'");
        target.seerTv = (TextView) finder.castView(view, R.id.seerTv, "field 'seerTv'");
        view = (View) finder.findRequiredView(source, R.id.beaconTv, "field 'beaconTv'");
        target.beaconTv = (TextView) finder.castView(view, R.id.beaconTv, "field 'beaconTv'");
        view = (View) finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'");
        target.heroLlay = (LinearLayout) finder.castView(view, R.id.heroLlay, "field 'heroLlay'");
        view = (View) finder.findRequiredView(source, R.id.heroNumTv, "field 'heroNumTv'");
        target.heroNumTv = (TextView) finder.castView(view, R.id.heroNumTv, "field 'heroNumTv'");
        view = (View) finder.findRequiredView(source, R.id.heroRv, "field 'heroRv'");
        target.heroRv = (RecyclerView) finder.castView(view, R.id.heroRv, "field 'heroRv'");
        // pageRlay is the last field bound; initViews attaches the close-on-click handler to it.
        view = (View) finder.findRequiredView(source, R.id.pageRlay, "field 'pageRlay'");
        target.pageRlay = (RelativeLayout) finder.castView(view, R.id.pageRlay, "field 'pageRlay'");
    }

    /**
     * Clears each of the fields bind assigned, so the activity no longer holds its views; the
     * fields must not be used after this.
     */
    @Override
    public void unbind(T target) {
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
        target.guessRuleTv = null;
        target.guessRuleSv = null;
        target.rankingFireRlay = null;
        target.selectFireRlay = null;
        target.selectFireRv = null;
        target.selectFireCancelTv = null;
        target.selectFireBeSureTv = null;
        target.guessTypeLlay = null;
        target.richTv = null;
        target.winnerTv = null;
        target.seerTv = null;
        target.beaconTv = null;
        target.heroLlay = null;
        target.heroNumTv = null;
        target.heroRv = null;
        target.pageRlay = null;
    }
}
