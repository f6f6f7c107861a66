/*
 * Binds fourteen child views, found by resource id under the given source, into the fields of an
 * RDefaultViewHolder, and unbind sets those fields back to null. Every lookup is required, and
 * every field except dv0 passes through castView to its declared type. A missing id or a view of
 * the wrong class therefore fails during bind, not when the holder later uses the field.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsAdapter$RDefaultViewHolder$$ViewBinder<T extends FeedsAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // dv0 is taken as a plain View with no cast, so any view class carrying this id satisfies
        // it.
        view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'");
        target.feedThumb = finder.castView(view, R.id.feed_thumb, "field 'feedThumb'");
        view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
        target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
        view = finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'");
        target.article_time_tv = finder.castView(view, R.id.article_time_tv, "field 'article_time_tv'");
        view = finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'");
        target.feedDescription = finder.castView(view, R.id.feed_description, "field 'feedDescription'");
        view = finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'");
        target.articleReplyLogo = finder.castView(view, R.id.article_reply_logo, "field 'articleReplyLogo'");
        view = finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'");
        target.articleReplies = finder.castView(view, R.id.article_replies, "field 'articleReplies'");
        // articleTime uses id article_time, which is distinct from the article_time_tv id bound
        // above, so the layout must contain both views.
        view = finder.findRequiredView(source, R.id.article_time, "field 'articleTime'");
        target.articleTime = finder.castView(view, R.id.article_time, "field 'articleTime'");
        view = finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'");
        target.article_recommend = finder.castView(view, R.id.article_recommend, "field 'article_recommend'");
        view = finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'");
        target.articleBgRl = finder.castView(view, R.id.article_bg_rl, "field 'articleBgRl'");
        view = finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'");
        target.clazzIconIv = finder.castView(view, R.id.clazz_icon_iv, "field 'clazzIconIv'");
        view = finder.findRequiredView(source, R.id.play_img, "field 'play_img'");
        target.play_img = finder.castView(view, R.id.play_img, "field 'play_img'");
        view = finder.findRequiredView(source, R.id.article_time_icon, "field 'article_time_icon'");
        target.article_time_icon = finder.castView(view, R.id.article_time_icon, "field 'article_time_icon'");
        // tv is required like the rest; the declared type of its field decides what castView
        // accepts.
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    }

    @Override
    public void unbind(T target) {
        target.dv0 = null;
        target.feedThumb = null;
        target.feedTitle = null;
        target.article_time_tv = null;
        target.feedDescription = null;
        target.articleReplyLogo = null;
        target.articleReplies = null;
        target.articleTime = null;
        target.article_recommend = null;
        target.articleBgRl = null;
        target.clazzIconIv = null;
        target.play_img = null;
        target.article_time_icon = null;
        target.tv = null;
    }
}
