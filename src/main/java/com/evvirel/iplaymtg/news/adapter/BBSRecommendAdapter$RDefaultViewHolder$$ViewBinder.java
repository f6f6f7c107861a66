/*
 * Copies view references from an inflated item layout into the fields of
 * BBSRecommendAdapter.RDefaultViewHolder, and clears them again. bind looks up each view by
 * resource id in source and casts it to the field's type, and unbind sets the same nineteen fields
 * back to null. The quoted field names are only used in the error reported when a required view is
 * missing, so each string should match the field it fills, which may differ from the id
 * (art_type_layout fills tag_layout).
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder serve RDefaultViewHolder and any subclass of it, because
 * every assignment goes through T.
 */
public class BBSRecommendAdapter$RDefaultViewHolder$$ViewBinder<T extends BBSRecommendAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids fails here, not later when
   * the field is read. The source is searched; target only receives the results.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // dv0 is assigned the View returned by findRequiredView without castView, so the Java compiler
    // accepts this only if the field is declared as View or a supertype of it.
    target.dv0 = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // One local is reused for every lookup so that each castView checks the view that was found
    // just before it.
    View view;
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
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'");
    target.artTypeTv = finder.castView(view, R.id.art_type_tv, "field 'artTypeTv'");
    view = finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'");
    target.tag_layout = finder.castView(view, R.id.art_type_layout, "field 'tag_layout'");
    view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.closeIv, "field 'closeIv'");
    view = finder.findRequiredView(source, R.id.adIconIv, "field 'adIconIv'");
    target.adIconIv = finder.castView(view, R.id.adIconIv, "field 'adIconIv'");
    view = finder.findRequiredView(source, R.id.adTitleTv, "field 'adTitleTv'");
    target.adTitleTv = finder.castView(view, R.id.adTitleTv, "field 'adTitleTv'");
  }

  /**
   * The fields are cleared in the same order as bind sets them, so the holder keeps no view
   * references after unbinding, and any field left off this list would stay set.
   */
  @Override public void unbind(T target) {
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
    target.artTypeTv = null;
    target.tag_layout = null;
    target.closeIv = null;
    target.adIconIv = null;
    target.adTitleTv = null;
  }
}
