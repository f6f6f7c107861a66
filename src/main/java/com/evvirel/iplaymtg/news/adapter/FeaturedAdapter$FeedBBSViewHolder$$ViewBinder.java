/*
 * Wires a FeedBBSViewHolder's fields to the views in its layout and clears them again: bind looks
 * up each id in the source through the ButterKnife Finder, and unbind sets the same seven fields
 * back to null.
 */
package com.evvirel.iplaymtg.news.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeaturedAdapter$FeedBBSViewHolder$$ViewBinder<T extends FeaturedAdapter.FeedBBSViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // dv0 is stored as a plain View with no cast, and findRequiredView throws an error naming
        // 'field dv0' if the layout lacks that id.
        target.dv0 = finder.findRequiredView(source, R.id.dv0,"field 'dv0'");
        target.feedImgIv = finder.castView(finder.findRequiredView(source, R.id.feed_img_iv, "field 'feedImgIv'"), R.id.feed_img_iv, "field 'feedImgIv'");
        target.feedTitle = finder.castView(finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
        target.artTypetv = finder.castView(finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypetv'"), R.id.art_type_tv, "field 'artTypetv'");
        target.feedRelatedTv = finder.castView(finder.findRequiredView(source, R.id.feed_related_tv, "field 'feedRelatedTv'"), R.id.feed_related_tv, "field 'feedRelatedTv'");
        target.feedRelatedUserLl = finder.castView(finder.findRequiredView(source, R.id.feed_related_user_ll, "field 'feedRelatedUserLl'"), R.id.feed_related_user_ll, "field 'feedRelatedUserLl'");
        target.articleBgRl = finder.castView(finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'");
    }
    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields that bind set, so the holder no longer refers to its
        // views once it is released.
        target.dv0 = null;
        target.feedImgIv = null;
        target.feedTitle = null;
        target.artTypetv = null;
        target.feedRelatedTv = null;
        target.feedRelatedUserLl = null;
        target.articleBgRl = null;
}
}
