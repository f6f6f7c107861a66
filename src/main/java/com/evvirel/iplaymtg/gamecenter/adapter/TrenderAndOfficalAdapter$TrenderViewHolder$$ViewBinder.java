/*
 * Copies view references from an inflated list row into a
 * TrenderAndOfficalAdapter.TrenderViewHolder and later clears them. bind looks up each layout id
 * under source through the ButterKnife Finder, casts the view to the holder field's declared type
 * and assigns it, while unbind sets the same twenty-one fields back to null. ButterKnife.bind in
 * the holder's constructor drives bind, so every field is filled before the adapter's
 * onBindViewHolder reads it.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets this binder serve TrenderViewHolder or any subclass of it, since only
 * fields declared on TrenderViewHolder are touched.
 */
public class TrenderAndOfficalAdapter$TrenderViewHolder$$ViewBinder<T extends TrenderAndOfficalAdapter.TrenderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws an exception naming the quoted field when the id is absent from
        // the row, so every id listed here must exist in the inflated layout. dv0 and dv1 are
        // typed as plain View, so they need no cast.
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // castView converts the found view to the target field's type, for example ImageView for
        // feedThumb. If the layout declares a different widget class for that id, the cast fails
        // at bind time rather than later in the adapter.
        target.feedThumb = finder.castView((View) finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'"), R.id.feed_thumb, "field 'feedThumb'");
        target.articleRecommend = finder.castView((View) finder.findRequiredView(source, R.id.article_recommend, "field 'articleRecommend'"), R.id.article_recommend, "field 'articleRecommend'");
        target.playImg = finder.castView((View) finder.findRequiredView(source, R.id.play_img, "field 'playImg'"), R.id.play_img, "field 'playImg'");
        target.feedThumbRl = finder.castView((View) finder.findRequiredView(source, R.id.feed_thumb_rl, "field 'feedThumbRl'"), R.id.feed_thumb_rl, "field 'feedThumbRl'");
        target.feedTitle = finder.castView((View) finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
        target.articleTime = finder.castView((View) finder.findRequiredView(source, R.id.article_time, "field 'articleTime'"), R.id.article_time, "field 'articleTime'");
        target.feedDescription = finder.castView((View) finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'"), R.id.feed_description, "field 'feedDescription'");
        target.tv = finder.castView((View) finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'");
        target.articleReplies = finder.castView((View) finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'"), R.id.article_replies, "field 'articleReplies'");
        target.articleReplyLogo = finder.castView((View) finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.artTypeTv = finder.castView((View) finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'");
        // The field name tag_layout differs from the id art_type_layout. The quoted text only
        // labels error messages; the id is what selects the view.
        target.tag_layout = finder.castView((View) finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'");
        target.articleTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.article_time_tv, "field 'articleTimeTv'"), R.id.article_time_tv, "field 'articleTimeTv'");
        target.articleTimeIcon = finder.castView((View) finder.findRequiredView(source, R.id.article_time_icon, "field 'articleTimeIcon'"), R.id.article_time_icon, "field 'articleTimeIcon'");
        target.timeRl = finder.castView((View) finder.findRequiredView(source, R.id.time_rl, "field 'timeRl'"), R.id.time_rl, "field 'timeRl'");
        target.clazzIconIv = finder.castView((View) finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.articleBgRl = finder.castView((View) finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'");
        target.listFeedNormalRl = finder.castView((View) finder.findRequiredView(source, R.id.list_feed_normal_rl, "field 'listFeedNormalRl'"), R.id.list_feed_normal_rl, "field 'listFeedNormalRl'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");

        target.modeTv = finder.castView((View) finder.findRequiredView(source, R.id.mode_tv, "field 'modeTv'"), R.id.mode_tv, "field 'modeTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing each reference lets the holder drop its hold on the row's views, and any code
        // reading these fields after unbind sees null.
        target.dv0 = null;
        target.feedThumb = null;
        target.articleRecommend = null;
        target.playImg = null;
        target.feedThumbRl = null;
        target.feedTitle = null;
        target.articleTime = null;
        target.feedDescription = null;
        target.tv = null;
        target.articleReplies = null;
        target.articleReplyLogo = null;
        target.artTypeTv = null;
        target.tag_layout = null;
        target.articleTimeTv = null;
        target.articleTimeIcon = null;
        target.timeRl = null;
        target.clazzIconIv = null;
        target.articleBgRl = null;
        target.listFeedNormalRl = null;
        target.dv1 = null;
        target.modeTv = null;
    }
}
