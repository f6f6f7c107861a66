/*
 * Attaches the views of a PostWebActivity layout to that activity's fields by id, using
 * ButterKnife's Finder, and later detaches them. bind walks a fixed list of id and field pairs.
 * Each view is looked up as required, then either cast to the field's declared type or stored as a
 * plain View. unbind sets each of those same fields back to null, in the same order, so the
 * activity no longer holds the view references. bind must run after the layout is in place and
 * before any of these fields are read.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type bound T lets one binder serve PostWebActivity and any subclass. Fields are written
 * directly on target, so each bound field must be reachable from this package and not private.
 */
public class PostWebActivity$$ViewBinder<T extends PostWebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for ids, and target receives the results. Lookups run
   * top to bottom and stop at the first failure, so an exception leaves earlier fields set and
   * later ones unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each found view between its lookup and its assignment.
    View view;
    // findRequiredView throws IllegalStateException with the quoted description when the id is
    // absent, and castView throws when the view is not of the field's type. The same id appears in
    // both calls, so an edit must change both copies together.
    view = finder.findRequiredView(source, 2131300710, "field 'pageView'");
    target.pageView = finder.castView(view, 2131300710, "field 'pageView'");
    // Fields assigned without castView, like this one, take the found View as is, so their
    // declared type must accept a plain View.
    view = finder.findRequiredView(source, R.id.top_placeholder_view, "field 'top_placeholder_view'");
    target.top_placeholder_view = view;
    view = finder.findRequiredView(source, 2131300719, "field 'back'");
    target.back = finder.castView(view, 2131300719, "field 'back'");
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitle'");
    target.pageTitle = finder.castView(view, 2131300736, "field 'pageTitle'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131300730, "field 'post_filter_sort'");
    target.post_filter_sort = finder.castView(view, 2131300730, "field 'post_filter_sort'");
    // The field name and the id name differ here, as they do for no_review_iv, refreshLayout, rv
    // and parentViewGroup. In this file each quoted description names the field, not the id, so
    // search the layout by the id shown in the call.
    view = finder.findRequiredView(source, R.id.page_right_iv_r, "field 'post_filter_sort_r'");
    target.post_filter_sort_r = finder.castView(view, R.id.page_right_iv_r, "field 'post_filter_sort_r'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.hateIv, "field 'hateIv'");
    target.hateIv = finder.castView(view, R.id.hateIv, "field 'hateIv'");
    view = finder.findRequiredView(source, 2131297234, "field 'centerTv'");
    target.centerTv = finder.castView(view, 2131297234, "field 'centerTv'");
    view = finder.findRequiredView(source, R.id.no_topic_recover, "field 'no_review_iv'");
    target.no_review_iv = finder.castView(view, R.id.no_topic_recover, "field 'no_review_iv'");
    // The cast to the field's type happens here, so changing the declared class of refreshLayout
    // or rv requires the view at that id to match it, or binding throws.
    view = finder.findRequiredView(source, R.id.post_list_swipe, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.post_list_swipe, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.post_list, "field 'rv'");
    target.rv = finder.castView(view, R.id.post_list, "field 'rv'");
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
    view = finder.findRequiredView(source, R.id.article_review_number_layout, "field 'articleReviewNumberLayout'");
    target.articleReviewNumberLayout = finder.castView(view, R.id.article_review_number_layout, "field 'articleReviewNumberLayout'");
    view = finder.findRequiredView(source, R.id.article_review_number, "field 'article_review_number'");
    target.article_review_number = finder.castView(view, R.id.article_review_number, "field 'article_review_number'");
    view = finder.findRequiredView(source, R.id.article_review, "field 'articleReview'");
    target.articleReview = finder.castView(view, R.id.article_review, "field 'articleReview'");
    view = finder.findRequiredView(source, R.id.more_layout, "field 'more_layout'");
    target.more_layout = finder.castView(view, R.id.more_layout, "field 'more_layout'");
    view = finder.findRequiredView(source, R.id.articleLikeRlay, "field 'articleLikeRlay'");
    target.articleLikeRlay = finder.castView(view, R.id.articleLikeRlay, "field 'articleLikeRlay'");
    view = finder.findRequiredView(source, R.id.no_hot_post_tv, "field 'no_hot_post_tv'");
    target.no_hot_post_tv = finder.castView(view, R.id.no_hot_post_tv, "field 'no_hot_post_tv'");
    // top_view and the numbered dv fields through dv9 are stored with no cast, so any view class
    // at those ids is accepted.
    view = finder.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.top_view = view;
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.dv4, "field 'dv4'");
    target.dv4 = view;
    view = finder.findRequiredView(source, R.id.dv5, "field 'dv5'");
    target.dv5 = view;
    view = finder.findRequiredView(source, R.id.dv6, "field 'dv6'");
    target.dv6 = view;
    view = finder.findRequiredView(source, R.id.dv7, "field 'dv7'");
    target.dv7 = view;
    view = finder.findRequiredView(source, R.id.dv8, "field 'dv8'");
    target.dv8 = view;
    view = finder.findRequiredView(source, R.id.dv9, "field 'dv9'");
    target.dv9 = view;
    // From bottom_ll through cancel_tv each field is cast to its declared type. A view of a
    // different class at any of these ids makes castView throw and skips every binding after it.
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
    target.bottom_ll = finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
    view = finder.findRequiredView(source, R.id.delete_post_tv, "field 'delete_post_tv'");
    target.delete_post_tv = finder.castView(view, R.id.delete_post_tv, "field 'delete_post_tv'");
    view = finder.findRequiredView(source, R.id.top_post_tv, "field 'top_post_tv'");
    target.top_post_tv = finder.castView(view, R.id.top_post_tv, "field 'top_post_tv'");
    view = finder.findRequiredView(source, R.id.revise_post_tv, "field 'revise_post_tv'");
    target.revise_post_tv = finder.castView(view, R.id.revise_post_tv, "field 'revise_post_tv'");
    view = finder.findRequiredView(source, R.id.collect_post_tv, "field 'collect_post_tv'");
    target.collect_post_tv = finder.castView(view, R.id.collect_post_tv, "field 'collect_post_tv'");
    view = finder.findRequiredView(source, R.id.follow_post_user_tv, "field 'follow_post_user_tv'");
    target.follow_post_user_tv = finder.castView(view, R.id.follow_post_user_tv, "field 'follow_post_user_tv'");
    view = finder.findRequiredView(source, R.id.hate_post_user_tv, "field 'hate_post_user_tv'");
    target.hate_post_user_tv = finder.castView(view, R.id.hate_post_user_tv, "field 'hate_post_user_tv'");
    view = finder.findRequiredView(source, R.id.report_post_tv, "field 'report_post_tv'");
    target.report_post_tv = finder.castView(view, R.id.report_post_tv, "field 'report_post_tv'");
    view = finder.findRequiredView(source, R.id.hate_topic_tv, "field 'hate_topic_tv'");
    target.hate_topic_tv = finder.castView(view, R.id.hate_topic_tv, "field 'hate_topic_tv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv'");
    target.cancel_tv = finder.castView(view, R.id.cancel_tv, "field 'cancel_tv'");
    view = finder.findRequiredView(source, R.id.review_layout, "field 'review_layout'");
    target.review_layout = finder.castView(view, R.id.review_layout, "field 'review_layout'");
    view = finder.findRequiredView(source, R.id.article_share_number_layout, "field 'article_share_number_layout'");
    target.article_share_number_layout = finder.castView(view, R.id.article_share_number_layout, "field 'article_share_number_layout'");
    view = finder.findRequiredView(source, R.id.order_iv, "field 'order_iv'");
    target.order_iv = finder.castView(view, R.id.order_iv, "field 'order_iv'");
    view = finder.findRequiredView(source, R.id.copyClickTv, "field 'copyClickTv'");
    target.copyClickTv = finder.castView(view, R.id.copyClickTv, "field 'copyClickTv'");
    // dv10 and dv11 sit between the copy and share entries, but they are handled like the other dv
    // fields: a required lookup with no cast.
    view = finder.findRequiredView(source, R.id.dv10, "field 'dv10'");
    target.dv10 = view;
    view = finder.findRequiredView(source, R.id.shareClickTv, "field 'shareClickTv'");
    target.shareClickTv = finder.castView(view, R.id.shareClickTv, "field 'shareClickTv'");
    view = finder.findRequiredView(source, R.id.dv11, "field 'dv11'");
    target.dv11 = view;
    view = finder.findRequiredView(source, R.id.apngIv, "field 'apngIv'");
    target.apngIv = finder.castView(view, R.id.apngIv, "field 'apngIv'");
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = finder.findRequiredView(source, R.id.parentVg, "field 'parentViewGroup'");
    target.parentViewGroup = finder.castView(view, R.id.parentVg, "field 'parentViewGroup'");
    view = finder.findRequiredView(source, R.id.rightRlay, "field 'rightRlay'");
    target.rightRlay = finder.castView(view, R.id.rightRlay, "field 'rightRlay'");
    view = finder.findRequiredView(source, R.id.rvRight, "field 'rvRight'");
    target.rvRight = finder.castView(view, R.id.rvRight, "field 'rvRight'");
    // The fields ending in R are bound from their own ids, separate from pageTitle, back and
    // top_placeholder_view. Both sets are required, so both sets of views must exist in the layout
    // at the same time.
    view = finder.findRequiredView(source, R.id.page_title_tv_r, "field 'titleTvR'");
    target.titleTvR = finder.castView(view, R.id.page_title_tv_r, "field 'titleTvR'");
    view = finder.findRequiredView(source, R.id.page_cancel_iv_r, "field 'pageCancleIvR'");
    target.pageCancleIvR = finder.castView(view, R.id.page_cancel_iv_r, "field 'pageCancleIvR'");
    view = finder.findRequiredView(source, R.id.toolbarR, "field 'toolbarR'");
    target.toolbarR = finder.castView(view, R.id.toolbarR, "field 'toolbarR'");
    view = finder.findRequiredView(source, R.id.top_placeholder_view_r, "field 'top_placeholder_view_r'");
    target.top_placeholder_view_r = view;
    // These lookups take integer literals instead of R.id constants. A literal does not follow a
    // change to the layout's ids, so a mismatch shows up as the required-view exception naming
    // release_ll, page_share_iv or bottomRlay.
    view = finder.findRequiredView(source, 2131301478, "field 'release_ll'");
    target.release_ll = finder.castView(view, 2131301478, "field 'release_ll'");
    view = finder.findRequiredView(source, 2131300733, "field 'page_share_iv'");
    target.page_share_iv = finder.castView(view, 2131300733, "field 'page_share_iv'");
    view = finder.findRequiredView(source, 2131296947, "field 'bottomRlay'");
    target.bottomRlay = finder.castView(view, 2131296947, "field 'bottomRlay'");
    view = finder.findRequiredView(source, R.id.webLlay, "field 'webLlay'");
    target.webLlay = finder.castView(view, R.id.webLlay, "field 'webLlay'");
    // cutView is another plain View field stored without a cast.
    view = finder.findRequiredView(source, R.id.cutView, "field 'cutView'");
    target.cutView = view;
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // appBarLayout is looked up by a literal id like the entries above, while coordinatorLayout
    // uses an R.id constant. Both are required and cast.
    view = finder.findRequiredView(source, 2131296542, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, 2131296542, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.webRly, "field 'webRly'");
    target.webRly = finder.castView(view, R.id.webRly, "field 'webRly'");
    // flWebVideoContainer is cast to its field type, so replacing that container with another
    // class in the layout means changing the field type with it.
    view = finder.findRequiredView(source, R.id.fl_web_video_container, "field 'flWebVideoContainer'");
    target.flWebVideoContainer = finder.castView(view, R.id.fl_web_video_container, "field 'flWebVideoContainer'");
    // The last three lookups bind rl_rights and its two text fields. If any of them is missing,
    // bind throws after every earlier field has already been assigned.
    view = finder.findRequiredView(source, 2131301742, "field 'rl_rights'");
    target.rl_rights = finder.castView(view, 2131301742, "field 'rl_rights'");
    view = finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_title = finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
    view = finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    target.tv_rights_desc = finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  /**
   * Sets each field that bind assigned back to null, in the same order, and touches only the
   * target's references. After this, reading any of these fields gives null, so code that can run
   * after unbind has to check for that.
   */
  @Override public void unbind(T target) {
    target.pageView = null;
    target.top_placeholder_view = null;
    target.back = null;
    target.pageTitle = null;
    target.topmenu = null;
    target.post_filter_sort = null;
    target.post_filter_sort_r = null;
    target.likeIv = null;
    target.hateIv = null;
    target.centerTv = null;
    target.no_review_iv = null;
    target.refreshLayout = null;
    target.rv = null;
    target.reviewInfo = null;
    target.articleReviewInputLayout = null;
    target.collectBtn = null;
    target.collectRlay = null;
    target.editImageIcon = null;
    target.articleReviewNumberLayout = null;
    target.article_review_number = null;
    target.articleReview = null;
    target.more_layout = null;
    target.articleLikeRlay = null;
    target.no_hot_post_tv = null;
    // Plain View fields such as top_view and the dv ones are cleared the same way as the cast
    // ones.
    target.top_view = null;
    target.dv1 = null;
    target.dv2 = null;
    target.dv3 = null;
    target.dv4 = null;
    target.dv5 = null;
    target.dv6 = null;
    target.dv7 = null;
    target.dv8 = null;
    target.dv9 = null;
    target.bottom_ll = null;
    target.delete_post_tv = null;
    target.top_post_tv = null;
    target.revise_post_tv = null;
    target.collect_post_tv = null;
    target.follow_post_user_tv = null;
    target.hate_post_user_tv = null;
    target.report_post_tv = null;
    target.hate_topic_tv = null;
    target.cancel_tv = null;
    target.review_layout = null;
    target.article_share_number_layout = null;
    target.order_iv = null;
    target.copyClickTv = null;
    target.dv10 = null;
    target.shareClickTv = null;
    target.dv11 = null;
    target.apngIv = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.parentViewGroup = null;
    target.rightRlay = null;
    target.rvRight = null;
    target.titleTvR = null;
    target.pageCancleIvR = null;
    target.toolbarR = null;
    target.top_placeholder_view_r = null;
    target.release_ll = null;
    target.page_share_iv = null;
    target.bottomRlay = null;
    target.webLlay = null;
    target.cutView = null;
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.webRly = null;
    target.flWebVideoContainer = null;
    target.rl_rights = null;
    target.tv_rights_title = null;
    // The last field cleared matches the last one bound. Adding a binding above means adding its
    // null assignment here too, or that view stays referenced after unbind.
    target.tv_rights_desc = null;
  }
}
