/*
 * Connects each view field of an RsTagRecommendViewHolder to its layout view and later releases
 * it, following the ButterKnife ViewBinder contract. bind looks up each view by resource id
 * through the Finder and casts it to the field's declared type. unbind sets the same seventeen
 * fields back to null. The ids and field names here must stay paired with the @Bind annotations on
 * the holder in AdapterViewUtils, so a renamed field or id breaks the pairing.
 */
package com.evvirel.iplaymtg.news.biz;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class AdapterViewUtils$RsTagRecommendViewHolder$$ViewBinder<T extends AdapterViewUtils.RsTagRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up every view inside source, the item view handed to ButterKnife.bind. findRequiredView
   * throws when an id is missing from the layout, so a layout lacking any of these views fails
   * here instead of leaving a null field. castView likewise throws when a view is not of the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and only appears in the error message when the lookup
    // or cast fails, so it should name the field set on the next line.
    view = finder.findRequiredView(source, R.id.feed_img_iv, "field 'feedImgIv'");
    target.feedImgIv = finder.castView(view, R.id.feed_img_iv, "field 'feedImgIv'");
    view = finder.findRequiredView(source, R.id.like_number, "field 'like_number'");
    target.like_number = finder.castView(view, R.id.like_number, "field 'like_number'");
    view = finder.findRequiredView(source, R.id.replay_number, "field 'replay_number'");
    target.replay_number = finder.castView(view, R.id.replay_number, "field 'replay_number'");
    view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
    target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
    view = finder.findRequiredView(source, R.id.post_context, "field 'post_context'");
    target.post_context = finder.castView(view, R.id.post_context, "field 'post_context'");
    view = finder.findRequiredView(source, R.id.post_title, "field 'post_title'");
    target.post_title = finder.castView(view, R.id.post_title, "field 'post_title'");
    view = finder.findRequiredView(source, R.id.feed_related_tv, "field 'feedRelatedTv'");
    target.feedRelatedTv = finder.castView(view, R.id.feed_related_tv, "field 'feedRelatedTv'");
    view = finder.findRequiredView(source, R.id.feed_related_user_ll, "field 'feedRelatedUserLl'");
    target.feedRelatedUserLl = finder.castView(view, R.id.feed_related_user_ll, "field 'feedRelatedUserLl'");
    view = finder.findRequiredView(source, R.id.full_tv, "field 'full_tv'");
    target.full_tv = finder.castView(view, R.id.full_tv, "field 'full_tv'");
    view = finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'");
    target.articleBgRl = finder.castView(view, R.id.article_bg_rl, "field 'articleBgRl'");
    view = finder.findRequiredView(source, R.id.list_feed_normal_rl, "field 'listFeedNormalRl'");
    target.listFeedNormalRl = finder.castView(view, R.id.list_feed_normal_rl, "field 'listFeedNormalRl'");
    // center_dv is declared as a plain View, so the found view is assigned directly with no cast
    // step.
    view = finder.findRequiredView(source, R.id.center_dv, "field 'center_dv'");
    target.center_dv = view;
    view = finder.findRequiredView(source, R.id.user_icon, "field 'user_icon'");
    target.user_icon = finder.castView(view, R.id.user_icon, "field 'user_icon'");
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.attentionTv, "field 'attentionTv'");
    target.attentionTv = finder.castView(view, R.id.attentionTv, "field 'attentionTv'");
    view = finder.findRequiredView(source, R.id.like_icon, "field 'like_icon'");
    target.like_icon = finder.castView(view, R.id.like_icon, "field 'like_icon'");
    view = finder.findRequiredView(source, R.id.replay_icon, "field 'replay_icon'");
    target.replay_icon = finder.castView(view, R.id.replay_icon, "field 'replay_icon'");
  }

  /**
   * Drops every view reference set in bind so the holder stops referring to the item's views; a
   * field added to bind needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.feedImgIv = null;
    target.like_number = null;
    target.replay_number = null;
    target.feedTitle = null;
    target.post_context = null;
    target.post_title = null;
    target.feedRelatedTv = null;
    target.feedRelatedUserLl = null;
    target.full_tv = null;
    target.articleBgRl = null;
    target.listFeedNormalRl = null;
    target.center_dv = null;
    target.user_icon = null;
    target.contentTv = null;
    target.attentionTv = null;
    target.like_icon = null;
    target.replay_icon = null;
  }
}
