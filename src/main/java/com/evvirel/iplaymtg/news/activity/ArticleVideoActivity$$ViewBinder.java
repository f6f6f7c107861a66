/*
 * Binds the 33 view fields of ArticleVideoActivity: bind looks each view up in source through the
 * Finder and casts it to its field's type, and unbind nulls the same fields. The lookups are
 * required, so a layout missing any of these ids makes bind throw with the quoted field
 * description, while views assigned before the failing one stay set. The layout must therefore be
 * in place before bind runs, and unbind has to list every field bind sets.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ArticleVideoActivity$$ViewBinder<T extends com.evvirel.iplaymtg.news.activity.ArticleVideoActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is typed Object because the Finder decides how to search it, so the same method serves
   * whichever root the caller passes; the single view variable is reused for every lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView fails if the id is absent, and castView fails
    // if the view is not of the field's declared type, with both naming the field in the message.
    view = finder.findRequiredView(source, R.id.review_info, "field 'reviewInfo'");
    target.reviewInfo = finder.castView(view, R.id.review_info, "field 'reviewInfo'");
    view = finder.findRequiredView(source, R.id.article_review_input_layout, "field 'articleReviewInputLayout'");
    target.articleReviewInputLayout = finder.castView(view, R.id.article_review_input_layout, "field 'articleReviewInputLayout'");
    view = finder.findRequiredView(source, R.id.collect_btn, "field 'collectBtn'");
    target.collectBtn = finder.castView(view, R.id.collect_btn, "field 'collectBtn'");
    view = finder.findRequiredView(source, R.id.collectRlay, "field 'collectRlay'");
    target.collectRlay = finder.castView(view, R.id.collectRlay, "field 'collectRlay'");
    view = finder.findRequiredView(source, R.id.edit_image_icon, "field 'editImageIcon'");
    target.editImageIcon = finder.castView(view, R.id.edit_image_icon, "field 'editImageIcon'");
    view = finder.findRequiredView(source, R.id.article_review_number, "field 'articleReviewNumber'");
    target.articleReviewNumber = finder.castView(view, R.id.article_review_number, "field 'articleReviewNumber'");
    view = finder.findRequiredView(source, R.id.article_review, "field 'articleReview'");
    target.articleReview = finder.castView(view, R.id.article_review, "field 'articleReview'");
    view = finder.findRequiredView(source, R.id.hateTv, "field 'hateTv'");
    target.hateTv = finder.castView(view, R.id.hateTv, "field 'hateTv'");
    view = finder.findRequiredView(source, R.id.article_review_number_layout, "field 'articleReviewNumberLayout'");
    target.articleReviewNumberLayout = finder.castView(view, R.id.article_review_number_layout, "field 'articleReviewNumberLayout'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'");
    target.likeTv = finder.castView(view, R.id.likeTv, "field 'likeTv'");
    view = finder.findRequiredView(source, R.id.articleLikeRlay, "field 'articleLikeRlay'");
    target.articleLikeRlay = finder.castView(view, R.id.articleLikeRlay, "field 'articleLikeRlay'");
    // This field, bottomRlay and rl_rights use a literal numeric id rather than an R.id constant;
    // the same literal appears in the lookup and the cast, so any error refers to the same id.
    view = finder.findRequiredView(source, 2131297234, "field 'centerTv'");
    target.centerTv = finder.castView(view, 2131297234, "field 'centerTv'");
    view = finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'");
    target.hateIv = finder.castView(view, R.id.hateIv, "field 'hateIv'");
    view = finder.findRequiredView(source, R.id.article_share_info, "field 'articleShareInfo'");
    target.articleShareInfo = finder.castView(view, R.id.article_share_info, "field 'articleShareInfo'");
    view = finder.findRequiredView(source, R.id.review_layout, "field 'reviewLayout'");
    target.reviewLayout = finder.castView(view, R.id.review_layout, "field 'reviewLayout'");
    view = finder.findRequiredView(source, R.id.topic_tab, "field 'topicTab'");
    target.topicTab = finder.castView(view, R.id.topic_tab, "field 'topicTab'");
    view = finder.findRequiredView(source, R.id.seed_tab, "field 'seedTab'");
    target.seedTab = finder.castView(view, R.id.seed_tab, "field 'seedTab'");
    view = finder.findRequiredView(source, R.id.top_ll1, "field 'topLl1'");
    target.topLl1 = finder.castView(view, R.id.top_ll1, "field 'topLl1'");
    // reviewCover gets the found view directly, with no castView, so its field is a plain View and
    // needs no type check.
    view = finder.findRequiredView(source, R.id.review_cover, "field 'reviewCover'");
    target.reviewCover = view;
    view = finder.findRequiredView(source, R.id.edit_context, "field 'editContext'");
    target.editContext = finder.castView(view, R.id.edit_context, "field 'editContext'");
    view = finder.findRequiredView(source, R.id.comment_hate, "field 'commentHate'");
    target.commentHate = finder.castView(view, R.id.comment_hate, "field 'commentHate'");
    view = finder.findRequiredView(source, R.id.comment_menu_cancel, "field 'commentMenuCancel'");
    target.commentMenuCancel = finder.castView(view, R.id.comment_menu_cancel, "field 'commentMenuCancel'");
    view = finder.findRequiredView(source, R.id.review_layout_edit, "field 'reviewLayoutEdit'");
    target.reviewLayoutEdit = finder.castView(view, R.id.review_layout_edit, "field 'reviewLayoutEdit'");
    view = finder.findRequiredView(source, R.id.article_share_number_layout, "field 'article_share_number_layout'");
    target.article_share_number_layout = finder.castView(view, R.id.article_share_number_layout, "field 'article_share_number_layout'");
    view = finder.findRequiredView(source, R.id.order_iv, "field 'order_iv'");
    target.order_iv = finder.castView(view, R.id.order_iv, "field 'order_iv'");
    view = finder.findRequiredView(source, R.id.apngIv, "field 'apngIv'");
    target.apngIv = finder.castView(view, R.id.apngIv, "field 'apngIv'");
    view = finder.findRequiredView(source, R.id.top_placeholder_view, "field 'top_placeholder_view'");
    // top_placeholder_view likewise takes the view uncast.
    target.top_placeholder_view = view;
    // Views are matched by id only, so the order of these pairs does not change the result unless
    // a lookup fails part-way.
    view = finder.findRequiredView(source, R.id.shareIv, "field 'shareIv'");
    target.shareIv = finder.castView(view, R.id.shareIv, "field 'shareIv'");
    view = finder.findRequiredView(source, 2131296947, "field 'bottomRlay'");
    target.bottomRlay = finder.castView(view, 2131296947, "field 'bottomRlay'");
    view = finder.findRequiredView(source, 2131301742, "field 'rl_rights'");
    target.rl_rights = finder.castView(view, 2131301742, "field 'rl_rights'");
    view = finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_title = finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
    view = finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    target.tv_rights_desc = finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  /**
   * Mirrors bind field for field, nulling all 33 references so the activity no longer holds the
   * views; a field added to bind but not here would keep its view.
   */
  @Override public void unbind(T target) {
    target.reviewInfo = null;
    target.articleReviewInputLayout = null;
    target.collectBtn = null;
    target.collectRlay = null;
    target.editImageIcon = null;
    target.articleReviewNumber = null;
    target.articleReview = null;
    target.hateTv = null;
    target.articleReviewNumberLayout = null;
    target.likeIv = null;
    target.likeTv = null;
    target.articleLikeRlay = null;
    target.centerTv = null;
    target.hateIv = null;
    target.articleShareInfo = null;
    target.reviewLayout = null;
    target.topicTab = null;
    target.seedTab = null;
    target.topLl1 = null;
    target.reviewCover = null;
    target.editContext = null;
    target.commentHate = null;
    target.commentMenuCancel = null;
    target.reviewLayoutEdit = null;
    target.article_share_number_layout = null;
    target.order_iv = null;
    target.apngIv = null;
    target.top_placeholder_view = null;
    target.shareIv = null;
    target.bottomRlay = null;
    target.rl_rights = null;
    target.tv_rights_title = null;
    target.tv_rights_desc = null;
  }
}
