/*
 * Fills the seven view fields of a NormalVH holder (an icon, three texts, the follow icon and two
 * layouts) by required lookup and cast, and sets each to null on unbind. The NormalVH constructor
 * reads channelParent's layout params right after binding, so every lookup here must succeed
 * first.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TagRightAdapter$NormalVH$$ViewBinder<T extends TagRightAdapter.NormalVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from the
        // inflated layout. castView fails the same way when the view is not of the declared type.
        target.channelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.channelIv, "field 'channelIv'"), R.id.channelIv, "field 'channelIv'");
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.channelTitleTv, "field 'titleTv'"), R.id.channelTitleTv, "field 'titleTv'");
        target.descriptionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.descriptionTv, "field 'descriptionTv'"), R.id.descriptionTv, "field 'descriptionTv'");
        target.attentionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'"), R.id.attentionTv, "field 'attentionTv'");
        target.attentionIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.attentionIv, "field 'attentionIv'"), R.id.attentionIv, "field 'attentionIv'");
        target.channelParent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.channelParent, "field 'channelParent'"), R.id.channelParent, "field 'channelParent'");
        target.attentionLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.attentionLlay, "field 'attentionLlay'"), R.id.attentionLlay, "field 'attentionLlay'");
    }

    /**
     * Clears exactly the seven fields that bind sets.
     */
    @Override
    public void unbind(T target) {
        target.channelIv = null;
        target.titleTv = null;
        target.descriptionTv = null;
        target.attentionTv = null;
        target.attentionIv = null;
        target.channelParent = null;
        target.attentionLlay = null;
    }
}
