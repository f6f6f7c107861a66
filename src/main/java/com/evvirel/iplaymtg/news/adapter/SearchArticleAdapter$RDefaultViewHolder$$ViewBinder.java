/*
 * Connects the eight views of an article result row to an RDefaultViewHolder and drops them on
 * unbind. The adapter's article binding writes the thumbnail, title, description, author and time
 * into these fields and toggles play_img, so each must be found before the first onBindViewHolder.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SearchArticleAdapter$RDefaultViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.news.adapter.SearchArticleAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'");
    target.feedThumb = finder.castView(view, R.id.feed_thumb, "field 'feedThumb'");
    view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
    target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
    // article_time_tv and play_img keep the id's underscore spelling while the other fields are
    // camel case. The quoted text names that field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'");
    target.article_time_tv = finder.castView(view, R.id.article_time_tv, "field 'article_time_tv'");
    view = finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'");
    target.feedDescription = finder.castView(view, R.id.feed_description, "field 'feedDescription'");
    view = finder.findRequiredView(source, R.id.authorTv, "field 'authorTv'");
    target.authorTv = finder.castView(view, R.id.authorTv, "field 'authorTv'");
    view = finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'");
    target.articleBgRl = finder.castView(view, R.id.article_bg_rl, "field 'articleBgRl'");
    view = finder.findRequiredView(source, R.id.play_img, "field 'play_img'");
    target.play_img = finder.castView(view, R.id.play_img, "field 'play_img'");
    // dv1 is a plain View. The adapter only sets its background in night mode.
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
  }

  @Override
  public void unbind(T target) {
    target.feedThumb = null;
    target.feedTitle = null;
    target.article_time_tv = null;
    target.feedDescription = null;
    target.authorTv = null;
    target.articleBgRl = null;
    target.play_img = null;
    target.dv1 = null;
  }
}
