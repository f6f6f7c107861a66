/*
 * Fills a BBSVH holder with every view it uses from one inflated item layout, and later clears
 * those fields again. bind runs a fixed series of lookup-and-assign pairs. Each pair takes an ID
 * from R.id and passes the found view through castView before storing it, unless the field takes a
 * plain View. unbind nulls the same fields that bind sets, so bind must run before the holder
 * reads any of them. After unbind each field reads null until bind runs again. Every lookup is
 * required, so the layout passed as source must contain all of these IDs at once.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * Generic over T, so the same binder serves BBSVH and any subclass of it. It writes the holder's
 * fields directly, which needs them to be non-private and visible from this package.
 */
public class FeaturedAdapter$BBSVH$$ViewBinder<T extends FeaturedAdapter.BBSVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair overwrites it, so it only holds the view
    // found for the assignment that follows.
    View view;
    // findRequiredView throws instead of returning null when the ID is absent from source. The
    // quoted string names the holder field in that error. A missing ID stops bind at that point
    // and leaves every later field unset.
    view = finder.findRequiredView(source, R.id.bbsDv, "field 'bbsDv'");
    // bbsDv gets the lookup result as it is, with no castView. Its declared type must therefore
    // accept a plain View.
    target.bbsDv = view;
    // Here the ID dv0 is stored under the field name viewLine. The description string follows the
    // field, so a missing dv0 is reported as viewLine. AdVH's binder reads the same ID into its
    // own dv0 field.
    view = finder.findRequiredView(source, R.id.dv0, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    // castView casts to the field's type, which the compiler infers from the assignment. If the
    // view found under tvContent is of another class, castView throws rather than putting a wrong
    // type in the field.
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivTopic, "field 'ivTopic'");
    target.ivTopic = finder.castView(view, R.id.ivTopic, "field 'ivTopic'");
    view = finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tvCommentNum, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'");
    target.rlNewsTopicParent = finder.castView(view, R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'");
    // The ID and the field name differ here: topicIvLl lands in threeImgRl. The three lookups
    // after it fill leftIv, centerIv and rightIv from iv1, iv2 and iv3, in that order.
    view = finder.findRequiredView(source, R.id.topicIvLl, "field 'threeImgRl'");
    target.threeImgRl = finder.castView(view, R.id.topicIvLl, "field 'threeImgRl'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'leftIv'");
    target.leftIv = finder.castView(view, R.id.iv1, "field 'leftIv'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'centerIv'");
    target.centerIv = finder.castView(view, R.id.iv2, "field 'centerIv'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.iv3, "field 'rightIv'");
    // More renamed pairs: user_name goes to userNameTv and timeTv1 goes to timeTv. Error text
    // names the field, not the ID.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv1, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv1, "field 'timeTv'");
    // The tag text and its container come from art_type_tv and art_type_layout. They are stored as
    // bbsRsTagTitleTv and tag_layout.
    view = finder.findRequiredView(source, R.id.art_type_tv, "field 'bbsRsTagTitleTv'");
    target.bbsRsTagTitleTv = finder.castView(view, R.id.art_type_tv, "field 'bbsRsTagTitleTv'");
    view = finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'");
    target.tag_layout = finder.castView(view, R.id.art_type_layout, "field 'tag_layout'");
    view = finder.findRequiredView(source, R.id.reply_iv, "field 'replyIv'");
    target.replyIv = finder.castView(view, R.id.reply_iv, "field 'replyIv'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'");
    target.likeTv = finder.castView(view, R.id.likeTv, "field 'likeTv'");
    view = finder.findRequiredView(source, R.id.unLikeIv, "field 'unLikeIv'");
    target.unLikeIv = finder.castView(view, R.id.unLikeIv, "field 'unLikeIv'");
    view = finder.findRequiredView(source, R.id.unLikeTv, "field 'unLikeTv'");
    target.unLikeTv = finder.castView(view, R.id.unLikeTv, "field 'unLikeTv'");
    // user_icon fills headerIv. Its companion user_icon_bg is bound further down into headerIvBg.
    // The two IDs are looked up separately, and either one missing throws on its own.
    view = finder.findRequiredView(source, R.id.user_icon, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.user_icon, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    target.closeIv = finder.castView(view, R.id.closeIv, "field 'closeIv'");
    view = finder.findRequiredView(source, R.id.user_bage_ll, "field 'userBadgesLlay'");
    target.userBadgesLlay = finder.castView(view, R.id.user_bage_ll, "field 'userBadgesLlay'");
    // The hot-review group binds a container, an images container, an icon, a content text and a
    // user name. The icon comes from hot_review_icon and is stored as originalIv.
    view = finder.findRequiredView(source, R.id.hotReviewLl, "field 'hotReviewLl'");
    target.hotReviewLl = finder.castView(view, R.id.hotReviewLl, "field 'hotReviewLl'");
    view = finder.findRequiredView(source, R.id.hot_review_images_ll, "field 'hotReviewImagesLl'");
    target.hotReviewImagesLl = finder.castView(view, R.id.hot_review_images_ll, "field 'hotReviewImagesLl'");
    view = finder.findRequiredView(source, R.id.hot_review_icon, "field 'originalIv'");
    target.originalIv = finder.castView(view, R.id.hot_review_icon, "field 'originalIv'");
    view = finder.findRequiredView(source, R.id.hot_review_content_tv, "field 'hotReviewContentTv'");
    target.hotReviewContentTv = finder.castView(view, R.id.hot_review_content_tv, "field 'hotReviewContentTv'");
    view = finder.findRequiredView(source, R.id.hot_user_name_tv, "field 'hotUserNameTv'");
    target.hotUserNameTv = finder.castView(view, R.id.hot_user_name_tv, "field 'hotUserNameTv'");
    view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'headerIvBg'");
    target.headerIvBg = finder.castView(view, R.id.user_icon_bg, "field 'headerIvBg'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    // The three webBbs lookups keep the same names for ID and field, as do most of the lookups
    // that follow.
    view = finder.findRequiredView(source, R.id.webBbsRl, "field 'webBbsRl'");
    target.webBbsRl = finder.castView(view, R.id.webBbsRl, "field 'webBbsRl'");
    view = finder.findRequiredView(source, R.id.webBbsIv, "field 'webBbsIv'");
    target.webBbsIv = finder.castView(view, R.id.webBbsIv, "field 'webBbsIv'");
    view = finder.findRequiredView(source, R.id.webBbsTv, "field 'webBbsTv'");
    target.webBbsTv = finder.castView(view, R.id.webBbsTv, "field 'webBbsTv'");
    view = finder.findRequiredView(source, R.id.bbsLlay, "field 'bbsLay'");
    target.bbsLay = finder.castView(view, R.id.bbsLlay, "field 'bbsLay'");
    // The vote block binds two mirrored groups, red and then blue. Each group has a container, a
    // text, a background percent text, a percent text and an icon, so the layout needs all five
    // IDs for both sides.
    view = finder.findRequiredView(source, R.id.voteRlay, "field 'voteRlay'");
    target.voteRlay = finder.castView(view, R.id.voteRlay, "field 'voteRlay'");
    view = finder.findRequiredView(source, R.id.redRlay, "field 'redRlay'");
    target.redRlay = finder.castView(view, R.id.redRlay, "field 'redRlay'");
    view = finder.findRequiredView(source, R.id.redTv, "field 'redTv'");
    target.redTv = finder.castView(view, R.id.redTv, "field 'redTv'");
    view = finder.findRequiredView(source, R.id.redPercentBgTv, "field 'redPercentBgTv'");
    target.redPercentBgTv = finder.castView(view, R.id.redPercentBgTv, "field 'redPercentBgTv'");
    view = finder.findRequiredView(source, R.id.redPercentTv, "field 'redPercentTv'");
    target.redPercentTv = finder.castView(view, R.id.redPercentTv, "field 'redPercentTv'");
    view = finder.findRequiredView(source, R.id.voteRedIv, "field 'voteRedIv'");
    target.voteRedIv = finder.castView(view, R.id.voteRedIv, "field 'voteRedIv'");
    view = finder.findRequiredView(source, R.id.blueRlay, "field 'blueRlay'");
    target.blueRlay = finder.castView(view, R.id.blueRlay, "field 'blueRlay'");
    view = finder.findRequiredView(source, R.id.blueTv, "field 'blueTv'");
    target.blueTv = finder.castView(view, R.id.blueTv, "field 'blueTv'");
    view = finder.findRequiredView(source, R.id.bluePercentBgTv, "field 'bluePercentBgTv'");
    target.bluePercentBgTv = finder.castView(view, R.id.bluePercentBgTv, "field 'bluePercentBgTv'");
    view = finder.findRequiredView(source, R.id.bluePercentTv, "field 'bluePercentTv'");
    target.bluePercentTv = finder.castView(view, R.id.bluePercentTv, "field 'bluePercentTv'");
    view = finder.findRequiredView(source, R.id.voteBlueIv, "field 'voteBlueIv'");
    target.voteBlueIv = finder.castView(view, R.id.voteBlueIv, "field 'voteBlueIv'");
    view = finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.bgIv, "field 'bgIv'");
    view = finder.findRequiredView(source, R.id.parentRlay, "field 'parentRlay'");
    target.parentRlay = finder.castView(view, R.id.parentRlay, "field 'parentRlay'");
    // A run of text views for a deck name and several count fields, each cast to its field type.
    // The container that follows is stored as deckRlay.
    view = finder.findRequiredView(source, R.id.deckNameTv, "field 'deckNameTv'");
    target.deckNameTv = finder.castView(view, R.id.deckNameTv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.dustTv, "field 'dustTv'");
    target.dustTv = finder.castView(view, R.id.dustTv, "field 'dustTv'");
    view = finder.findRequiredView(source, R.id.legendTv, "field 'legendTv'");
    target.legendTv = finder.castView(view, R.id.legendTv, "field 'legendTv'");
    view = finder.findRequiredView(source, R.id.rareTv, "field 'rareTv'");
    target.rareTv = finder.castView(view, R.id.rareTv, "field 'rareTv'");
    view = finder.findRequiredView(source, R.id.commonTv, "field 'commonTv'");
    target.commonTv = finder.castView(view, R.id.commonTv, "field 'commonTv'");
    view = finder.findRequiredView(source, R.id.epicTv, "field 'epicTv'");
    target.epicTv = finder.castView(view, R.id.epicTv, "field 'epicTv'");
    view = finder.findRequiredView(source, R.id.deckRlay, "field 'deckRlay'");
    target.deckRlay = finder.castView(view, R.id.deckRlay, "field 'deckRlay'");
    view = finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
    target.userRlay = finder.castView(view, R.id.userRlay, "field 'userRlay'");
    view = finder.findRequiredView(source, R.id.magicLlay, "field 'magicLlay'");
    target.magicLlay = finder.castView(view, R.id.magicLlay, "field 'magicLlay'");
    view = finder.findRequiredView(source, R.id.goDetailsTv, "field 'goDetailsTv'");
    target.goDetailsTv = finder.castView(view, R.id.goDetailsTv, "field 'goDetailsTv'");
    view = finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'");
    target.contentLlay = finder.castView(view, R.id.contentLlay, "field 'contentLlay'");
    // The short ID iv maps to gwentIv. This lookup is separate from the iv1 to iv3 lookups above.
    view = finder.findRequiredView(source, R.id.iv, "field 'gwentIv'");
    target.gwentIv = finder.castView(view, R.id.iv, "field 'gwentIv'");
    // The hundred group is a container, a name text, an image container, a go text and a user
    // container, bound in that order.
    view = finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'");
    target.hundredRlay = finder.castView(view, R.id.hundredRlay, "field 'hundredRlay'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'");
    target.hundredIvLlay = finder.castView(view, R.id.hundredIvLlay, "field 'hundredIvLlay'");
    view = finder.findRequiredView(source, R.id.goTv, "field 'goTv'");
    target.goTv = finder.castView(view, R.id.goTv, "field 'goTv'");
    view = finder.findRequiredView(source, R.id.hundredUserRlay, "field 'hundredUserRlay'");
    target.hundredUserRlay = finder.castView(view, R.id.hundredUserRlay, "field 'hundredUserRlay'");
    // Like bbsDv and viewLine, line skips castView and keeps the raw View that the lookup returns.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.topicInfoRl, "field 'topicInfoRl'");
    target.topicInfoRl = finder.castView(view, R.id.topicInfoRl, "field 'topicInfoRl'");
    // The lor group binds its parent container, a hero container, a region container and its inner
    // region container, then its time text and two name texts.
    view = finder.findRequiredView(source, R.id.lorParentRlay, "field 'lorParentRlay'");
    target.lorParentRlay = finder.castView(view, R.id.lorParentRlay, "field 'lorParentRlay'");
    view = finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'");
    target.heroLlay = finder.castView(view, R.id.heroLlay, "field 'heroLlay'");
    view = finder.findRequiredView(source, R.id.regionRlay, "field 'regionRlay'");
    target.regionRlay = finder.castView(view, R.id.regionRlay, "field 'regionRlay'");
    view = finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'");
    target.regionLlay = finder.castView(view, R.id.regionLlay, "field 'regionLlay'");
    view = finder.findRequiredView(source, R.id.lorTimeTv, "field 'lorTimeTv'");
    target.lorTimeTv = finder.castView(view, R.id.lorTimeTv, "field 'lorTimeTv'");
    view = finder.findRequiredView(source, R.id.eNameTv, "field 'eNameTv'");
    target.eNameTv = finder.castView(view, R.id.eNameTv, "field 'eNameTv'");
    view = finder.findRequiredView(source, R.id.lorNameTv, "field 'lorNameTv'");
    target.lorNameTv = finder.castView(view, R.id.lorNameTv, "field 'lorNameTv'");
    // user_level fills userLevelTv, and more_iv further down keeps the ID's own spelling as its
    // field name.
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevelTv'");
    target.userLevelTv = finder.castView(view, R.id.user_level, "field 'userLevelTv'");
    view = finder.findRequiredView(source, R.id.remindTv, "field 'remindTv'");
    target.remindTv = finder.castView(view, R.id.remindTv, "field 'remindTv'");
    view = finder.findRequiredView(source, R.id.parentViewRlay, "field 'parentViewRlay'");
    target.parentViewRlay = finder.castView(view, R.id.parentViewRlay, "field 'parentViewRlay'");
    view = finder.findRequiredView(source, R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'");
    target.bbsTitleRecommendTv = finder.castView(view, R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'");
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'levelHolderIv'");
    target.levelHolderIv = finder.castView(view, R.id.levelHolderIv, "field 'levelHolderIv'");
    view = finder.findRequiredView(source, R.id.more_iv, "field 'more_iv'");
    target.more_iv = finder.castView(view, R.id.more_iv, "field 'more_iv'");
    // The last two lookups fill the video card and the view inside it. Because a missing ID
    // throws, these lines run only when every earlier ID was found.
    view = finder.findRequiredView(source, R.id.videoCardView, "field 'videoCardView'");
    target.videoCardView = finder.castView(view, R.id.videoCardView, "field 'videoCardView'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
  }

  /**
   * Only the holder's fields are cleared. The views themselves are not touched, so any listener or
   * state set on them stays in place.
   */
  @Override
  public void unbind(T target) {
    // Fields are nulled in the order that bind assigns them, one line per field.
    target.bbsDv = null;
    target.viewLine = null;
    target.tvContent = null;
    target.ivTopic = null;
    target.tvCommentNum = null;
    target.rlNewsTopicParent = null;
    target.threeImgRl = null;
    target.leftIv = null;
    target.centerIv = null;
    target.rightIv = null;
    target.userNameTv = null;
    target.timeTv = null;
    target.bbsRsTagTitleTv = null;
    target.tag_layout = null;
    target.replyIv = null;
    target.likeIv = null;
    target.likeTv = null;
    target.unLikeIv = null;
    target.unLikeTv = null;
    target.headerIv = null;
    target.closeIv = null;
    target.userBadgesLlay = null;
    target.hotReviewLl = null;
    target.hotReviewImagesLl = null;
    target.originalIv = null;
    target.hotReviewContentTv = null;
    target.hotUserNameTv = null;
    target.headerIvBg = null;
    target.titleTv = null;
    target.webBbsRl = null;
    target.webBbsIv = null;
    target.webBbsTv = null;
    target.bbsLay = null;
    target.voteRlay = null;
    target.redRlay = null;
    target.redTv = null;
    target.redPercentBgTv = null;
    target.redPercentTv = null;
    target.voteRedIv = null;
    target.blueRlay = null;
    target.blueTv = null;
    target.bluePercentBgTv = null;
    target.bluePercentTv = null;
    target.voteBlueIv = null;
    target.bgIv = null;
    target.parentRlay = null;
    target.deckNameTv = null;
    target.dustTv = null;
    target.legendTv = null;
    target.rareTv = null;
    target.commonTv = null;
    target.epicTv = null;
    target.deckRlay = null;
    target.userRlay = null;
    target.magicLlay = null;
    target.goDetailsTv = null;
    target.contentLlay = null;
    target.gwentIv = null;
    target.hundredRlay = null;
    target.nameTv = null;
    target.hundredIvLlay = null;
    target.goTv = null;
    target.hundredUserRlay = null;
    target.line = null;
    target.topicInfoRl = null;
    target.lorParentRlay = null;
    target.heroLlay = null;
    target.regionRlay = null;
    target.regionLlay = null;
    target.lorTimeTv = null;
    target.eNameTv = null;
    target.lorNameTv = null;
    target.userLevelTv = null;
    target.remindTv = null;
    target.parentViewRlay = null;
    target.bbsTitleRecommendTv = null;
    target.levelHolderIv = null;
    target.more_iv = null;
    target.videoCardView = null;
    // videoView is the last field. Any field added to bind needs a matching line here, or the
    // holder keeps that view after unbind.
    target.videoView = null;
  }
}
