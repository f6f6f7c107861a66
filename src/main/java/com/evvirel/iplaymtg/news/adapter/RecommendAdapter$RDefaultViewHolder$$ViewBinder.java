/*
 * Connects each view field of a RecommendAdapter.RDefaultViewHolder to its view in the inflated
 * row, and clears those fields again later. bind looks up each id under the given source through
 * the Finder, casts typed fields to ImageView, TextView or RelativeLayout, and stores them on the
 * target. unbind sets the same thirteen fields back to null. The holder's constructor calls
 * ButterKnife.bind, so these fields are filled before the adapter uses them. The field list here
 * must stay in step with the @Bind fields declared in the holder.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class RecommendAdapter$RDefaultViewHolder$$ViewBinder<T extends RecommendAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // dv0 is stored as a plain View with no cast. findRequiredView fails at once if the id is
    // absent from the source layout, and the quoted field name is only used in that failure
    // message.
    target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // Typed fields also pass through castView, so a layout whose id belongs to a different widget
    // type fails here, named by field, instead of later inside the adapter.
    target.feedThumb = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'"), R.id.feed_thumb, "field 'feedThumb'");
    target.feedTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'");
    target.article_time_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'"), R.id.article_time_tv, "field 'article_time_tv'");
    target.feedDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'"), R.id.feed_description, "field 'feedDescription'");
    target.articleReplyLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'");
    target.articleReplies = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'"), R.id.article_replies, "field 'articleReplies'");
    target.articleTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_time, "field 'articleTime'"), R.id.article_time, "field 'articleTime'");
    target.article_recommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'");
    target.articleBgRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'");
    target.clazzIconIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'");
    target.play_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.play_img, "field 'play_img'"), R.id.play_img, "field 'play_img'");
    target.article_time_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.article_time_icon, "field 'article_time_icon'"), R.id.article_time_icon, "field 'article_time_icon'");
  }

  /**
   * Nulls exactly the fields that bind filled, so the holder no longer refers to the row's views;
   * reading one after this gives null.
   */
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
  }
}
