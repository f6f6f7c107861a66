/*
 * Connects the views of a big feed-item layout to the fields of an RBigViewHolder and later
 * detaches them. bind looks up each child of source by resource id, requires it to exist, casts it
 * to the field's type and writes it straight onto target. unbind sets the same 27 fields back to
 * null. The two methods mirror each other field for field, so a field added to one must be added
 * to the other; otherwise it is either never filled or keeps a view reachable after unbinding.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Typed on T so one binder serves RBigViewHolder and any subclass of it. Because fields are
 * written directly on target, each bound field must be visible from this package and cannot be
 * private.
 */
public class FeedsNewsAdapter$RBigViewHolder$$ViewBinder<T extends FeedsNewsAdapter.RBigViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local reused for every lookup; it only carries the found child on to castView or
    // straight into a field.
    View view;
    // findRequiredView fails with an error quoting the description string when no child has the
    // id. A layout without any one of these ids therefore stops the bind at that point and leaves
    // the later fields untouched rather than null.
    view = finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'");
    // castView fails the same way when the child is not an instance of the field's declared type.
    target.articleReplyLogo = finder.castView(view, R.id.article_reply_logo, "field 'articleReplyLogo'");
    view = finder.findRequiredView(source, R.id.feed_rl, "field 'feedRl'");
    target.feedRl = finder.castView(view, R.id.feed_rl, "field 'feedRl'");
    view = finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'");
    target.feedTitle = finder.castView(view, R.id.feed_title, "field 'feedTitle'");
    view = finder.findRequiredView(source, R.id.feed_img, "field 'feedImg'");
    target.feedImg = finder.castView(view, R.id.feed_img, "field 'feedImg'");
    view = finder.findRequiredView(source, R.id.play_logo, "field 'play_logo'");
    target.play_logo = finder.castView(view, R.id.play_logo, "field 'play_logo'");
    // The three divider fields skip castView and take the child as a plain View, so any widget
    // type is accepted for these ids.
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
    view = finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.dv3 = view;
    view = finder.findRequiredView(source, R.id.user_reply_num, "field 'userReplyNum'");
    target.userReplyNum = finder.castView(view, R.id.user_reply_num, "field 'userReplyNum'");
    view = finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'");
    target.article_recommend = finder.castView(view, R.id.article_recommend, "field 'article_recommend'");
    view = finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'");
    target.clazzIconIv = finder.castView(view, R.id.clazz_icon_iv, "field 'clazzIconIv'");
    view = finder.findRequiredView(source, R.id.article_up_time_tv, "field 'article_up_time_tv'");
    target.article_up_time_tv = finder.castView(view, R.id.article_up_time_tv, "field 'article_up_time_tv'");
    view = finder.findRequiredView(source, R.id.article_see_number, "field 'article_see_number'");
    target.article_see_number = finder.castView(view, R.id.article_see_number, "field 'article_see_number'");
    view = finder.findRequiredView(source, R.id.article_see_icon, "field 'article_see_icon'");
    target.article_see_icon = finder.castView(view, R.id.article_see_icon, "field 'article_see_icon'");
    view = finder.findRequiredView(source, R.id.article_up_time_iv, "field 'article_up_time_iv'");
    target.article_up_time_iv = finder.castView(view, R.id.article_up_time_iv, "field 'article_up_time_iv'");
    view = finder.findRequiredView(source, R.id.article_img_one, "field 'article_img_one'");
    target.article_img_one = finder.castView(view, R.id.article_img_one, "field 'article_img_one'");
    view = finder.findRequiredView(source, R.id.article_img_two, "field 'article_img_two'");
    target.article_img_two = finder.castView(view, R.id.article_img_two, "field 'article_img_two'");
    view = finder.findRequiredView(source, R.id.article_img_three, "field 'article_img_three'");
    target.article_img_three = finder.castView(view, R.id.article_img_three, "field 'article_img_three'");
    view = finder.findRequiredView(source, R.id.three_img_ll, "field 'three_img_ll'");
    target.three_img_ll = finder.castView(view, R.id.three_img_ll, "field 'three_img_ll'");
    view = finder.findRequiredView(source, R.id.art_type_tv, "field 'art_type_tv'");
    target.art_type_tv = finder.castView(view, R.id.art_type_tv, "field 'art_type_tv'");
    // Id and field name differ here: the child with id art_type_layout lands in tag_layout. The
    // description string names the field, so error messages point at tag_layout.
    view = finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'");
    target.tag_layout = finder.castView(view, R.id.art_type_layout, "field 'tag_layout'");
    view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.closeIv, "field 'closeIv'");
    view = finder.findRequiredView(source, R.id.adFlagTv, "field 'adFlagTv'");
    target.adFlagTv = finder.castView(view, R.id.adFlagTv, "field 'adFlagTv'");
    view = finder.findRequiredView(source, R.id.ad_type_tv, "field 'adTypeTv'");
    target.adTypeTv = finder.castView(view, R.id.ad_type_tv, "field 'adTypeTv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'");
    target.likeTv = finder.castView(view, R.id.likeTv, "field 'likeTv'");
  }

  @Override
  public void unbind(T target) {
    // Clears fields only; the views and their state are not changed, and a later bind against
    // another source refills them all.
    target.articleReplyLogo = null;
    target.feedRl = null;
    target.feedTitle = null;
    target.feedImg = null;
    target.play_logo = null;
    target.dv1 = null;
    target.dv2 = null;
    target.dv3 = null;
    target.userReplyNum = null;
    target.article_recommend = null;
    target.clazzIconIv = null;
    target.article_up_time_tv = null;
    target.article_see_number = null;
    target.article_see_icon = null;
    target.article_up_time_iv = null;
    target.article_img_one = null;
    target.article_img_two = null;
    target.article_img_three = null;
    target.three_img_ll = null;
    target.art_type_tv = null;
    target.tag_layout = null;
    target.closeIv = null;
    target.adFlagTv = null;
    target.adTypeTv = null;
    target.tv = null;
    target.likeIv = null;
    target.likeTv = null;
  }
}
