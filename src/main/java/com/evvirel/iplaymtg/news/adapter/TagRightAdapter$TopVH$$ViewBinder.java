/*
 * Fills the allTopicTv and homeTv fields of a TopVH holder from the channelAllTopicTv and
 * channelToHomeTv ids, and sets both to null on unbind so the holder keeps no views.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TagRightAdapter$TopVH$$ViewBinder<T extends TagRightAdapter.TopVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.allTopicTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channelAllTopicTv, "field 'allTopicTv'"), R.id.channelAllTopicTv, "field 'allTopicTv'");
        target.homeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channelToHomeTv, "field 'homeTv'"), R.id.channelToHomeTv, "field 'homeTv'");
    }

    @Override
    public void unbind(T target) {
        target.allTopicTv = null;
        target.homeTv = null;
    }
}
