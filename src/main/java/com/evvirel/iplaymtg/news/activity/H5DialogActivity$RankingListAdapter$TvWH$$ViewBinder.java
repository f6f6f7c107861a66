/*
 * Binds the single amount label of a bet or reward amount cell; onBindViewHolder then sets its
 * text, colours and click handler.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class H5DialogActivity$RankingListAdapter$TvWH$$ViewBinder<T extends H5DialogActivity.RankingListAdapter.TvWH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // guessTv is the only view in this cell, so bind and unbind each touch one field.
        view = (View) finder.findRequiredView(source, R.id.guessTv, "field 'guessTv'");
        target.guessTv = (TextView) finder.castView(view, R.id.guessTv, "field 'guessTv'");
    }

    @Override
    public void unbind(T target) {
        target.guessTv = null;
    }
}
