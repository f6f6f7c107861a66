/*
 * Copies 87 views found by resource id inside source into fields of a BBSVH, and unbind sets the
 * same 87 fields back to null in the same order. bind makes one required lookup per field and
 * casts the result to the field's widget class, except for three fields that take a plain View.
 * Every layout bound with this class must hold every id, even for a row that shows only a few
 * sections, because the first missing id throws and leaves the fields after it unassigned. Fields
 * are written directly, so none of them can be private in BBSVH.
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
 * T only has to extend BBSVH, so the same binder fills subclasses of it; source is passed straight
 * to the Finder, which decides how it is searched.
 */
public class MyAttentionAdapter$BBSVH$$ViewBinder<T extends MyAttentionAdapter.BBSVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Every step is the same pair: findRequiredView throws if the id is absent, then castView checks
   * the widget class. The quoted label is only text for the exception message, which is why
   * several labels below differ from the resource id they go with.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is scratch space reused by every lookup; its value only matters to the line right after
    // it is set.
    View view;
    // leveRlay must be a RelativeLayout in the layout; any other class under this id fails the
    // cast at runtime.
    view = finder.findRequiredView(source, R.id.leveRlay, "field 'leveRlay'");
    target.leveRlay = finder.<RelativeLayout>castView(view, R.id.leveRlay, "field 'leveRlay'");
    // bbsDv and viewLine come from bbsDv and dv0, the same two ids the AdVH binder reads, and need
    // no cast because their fields take a plain View.
    view = finder.findRequiredView(source, R.id.bbsDv, "field 'bbsDv'");
    target.bbsDv = view;
    view = finder.findRequiredView(source, R.id.dv0, "field 'viewLine'");
    target.viewLine = view;
    // Content text, topic image and comment count are three independent lookups; their order only
    // decides which one fails first and which fields are already set when it does.
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.<TextView>castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivTopic, "field 'ivTopic'");
    target.ivTopic = finder.<ImageView>castView(view, R.id.ivTopic, "field 'ivTopic'");
    view = finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'");
    target.tvCommentNum = finder.<TextView>castView(view, R.id.tvCommentNum, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'");
    target.rlNewsTopicParent = finder.<LinearLayout>castView(view, R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'");
    // threeImgRl is filled from the id topicIvLl, so a search of the layout for the field's own
    // name will not find this view.
    view = finder.findRequiredView(source, R.id.topicIvLl, "field 'threeImgRl'");
    target.threeImgRl = finder.<LinearLayout>castView(view, R.id.topicIvLl, "field 'threeImgRl'");
    // leftIv, centerIv and rightIv are looked up by integer literals instead of R.id names; each
    // must still resolve to an ImageView inside source.
    view = finder.findRequiredView(source, 2131299832, "field 'leftIv'");
    target.leftIv = finder.<ImageView>castView(view, 2131299832, "field 'leftIv'");
    view = finder.findRequiredView(source, 2131297230, "field 'centerIv'");
    target.centerIv = finder.<ImageView>castView(view, 2131297230, "field 'centerIv'");
    view = finder.findRequiredView(source, 2131301610, "field 'rightIv'");
    target.rightIv = finder.<ImageView>castView(view, 2131301610, "field 'rightIv'");
    // userNameTv reads user_name and timeTv reads timeTv1, so layout id and field name differ for
    // both.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'");
    target.userNameTv = finder.<TextView>castView(view, R.id.user_name, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv1, "field 'timeTv'");
    target.timeTv = finder.<TextView>castView(view, R.id.timeTv1, "field 'timeTv'");
    // The tag title and its container come from art_type_tv and art_type_layout, landing in
    // bbsRsTagTitleTv and tag_layout.
    view = finder.findRequiredView(source, R.id.art_type_tv, "field 'bbsRsTagTitleTv'");
    target.bbsRsTagTitleTv = finder.<TextView>castView(view, R.id.art_type_tv, "field 'bbsRsTagTitleTv'");
    view = finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'");
    target.tag_layout = finder.<LinearLayout>castView(view, R.id.art_type_layout, "field 'tag_layout'");
    // Reply icon, then like and unlike, each as an ImageView plus TextView pair; both members of a
    // pair are required separately.
    view = finder.findRequiredView(source, R.id.reply_iv, "field 'replyIv'");
    target.replyIv = finder.<ImageView>castView(view, R.id.reply_iv, "field 'replyIv'");
    view = finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'");
    target.likeIv = finder.<ImageView>castView(view, R.id.likeIv, "field 'likeIv'");
    view = finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'");
    target.likeTv = finder.<TextView>castView(view, R.id.likeTv, "field 'likeTv'");
    view = finder.findRequiredView(source, R.id.unLikeIv, "field 'unLikeIv'");
    target.unLikeIv = finder.<ImageView>castView(view, R.id.unLikeIv, "field 'unLikeIv'");
    view = finder.findRequiredView(source, R.id.unLikeTv, "field 'unLikeTv'");
    target.unLikeTv = finder.<TextView>castView(view, R.id.unLikeTv, "field 'unLikeTv'");
    // headerIv and headerIvBg, further down, are cast to CircleImageView, the app's own view
    // class, so user_icon and user_icon_bg must be declared as that class or a subclass in the
    // layout.
    view = finder.findRequiredView(source, R.id.user_icon, "field 'headerIv'");
    target.headerIv = finder.<CircleImageView>castView(view, R.id.user_icon, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    target.closeIv = finder.<ImageView>castView(view, R.id.closeIv, "field 'closeIv'");
    // userBadgesLlay takes the id user_bage_ll, whose name differs from the field's.
    view = finder.findRequiredView(source, R.id.user_bage_ll, "field 'userBadgesLlay'");
    target.userBadgesLlay = finder.<LinearLayout>castView(view, R.id.user_bage_ll, "field 'userBadgesLlay'");
    // The hot review block: a RelativeLayout container, an image row, an icon stored as originalIv
    // from hot_review_icon, and two text views for content and user name.
    view = finder.findRequiredView(source, R.id.hotReviewLl, "field 'hotReviewLl'");
    target.hotReviewLl = finder.<RelativeLayout>castView(view, R.id.hotReviewLl, "field 'hotReviewLl'");
    view = finder.findRequiredView(source, R.id.hot_review_images_ll, "field 'hotReviewImagesLl'");
    target.hotReviewImagesLl = finder.<LinearLayout>castView(view, R.id.hot_review_images_ll, "field 'hotReviewImagesLl'");
    view = finder.findRequiredView(source, R.id.hot_review_icon, "field 'originalIv'");
    target.originalIv = finder.<ImageView>castView(view, R.id.hot_review_icon, "field 'originalIv'");
    view = finder.findRequiredView(source, R.id.hot_review_content_tv, "field 'hotReviewContentTv'");
    target.hotReviewContentTv = finder.<TextView>castView(view, R.id.hot_review_content_tv, "field 'hotReviewContentTv'");
    view = finder.findRequiredView(source, R.id.hot_user_name_tv, "field 'hotUserNameTv'");
    target.hotUserNameTv = finder.<TextView>castView(view, R.id.hot_user_name_tv, "field 'hotUserNameTv'");
    view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'headerIvBg'");
    target.headerIvBg = finder.<CircleImageView>castView(view, R.id.user_icon_bg, "field 'headerIvBg'");
    // titleTv, then the web BBS trio of container, image and text, then bbsLay, which takes the id
    // bbsLlay.
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.<TextView>castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.webBbsRl, "field 'webBbsRl'");
    target.webBbsRl = finder.<RelativeLayout>castView(view, R.id.webBbsRl, "field 'webBbsRl'");
    view = finder.findRequiredView(source, R.id.webBbsIv, "field 'webBbsIv'");
    target.webBbsIv = finder.<ImageView>castView(view, R.id.webBbsIv, "field 'webBbsIv'");
    view = finder.findRequiredView(source, R.id.webBbsTv, "field 'webBbsTv'");
    target.webBbsTv = finder.<TextView>castView(view, R.id.webBbsTv, "field 'webBbsTv'");
    view = finder.findRequiredView(source, R.id.bbsLlay, "field 'bbsLay'");
    target.bbsLay = finder.<LinearLayout>castView(view, R.id.bbsLlay, "field 'bbsLay'");
    // The vote area binds two parallel sets of five in the same order, red then blue: a
    // RelativeLayout, a label, a percent background text, a percent text and an ImageView.
    view = finder.findRequiredView(source, R.id.voteRlay, "field 'voteRlay'");
    target.voteRlay = finder.<RelativeLayout>castView(view, R.id.voteRlay, "field 'voteRlay'");
    view = finder.findRequiredView(source, R.id.redRlay, "field 'redRlay'");
    target.redRlay = finder.<RelativeLayout>castView(view, R.id.redRlay, "field 'redRlay'");
    view = finder.findRequiredView(source, R.id.redTv, "field 'redTv'");
    target.redTv = finder.<TextView>castView(view, R.id.redTv, "field 'redTv'");
    view = finder.findRequiredView(source, R.id.redPercentBgTv, "field 'redPercentBgTv'");
    target.redPercentBgTv = finder.<TextView>castView(view, R.id.redPercentBgTv, "field 'redPercentBgTv'");
    view = finder.findRequiredView(source, R.id.redPercentTv, "field 'redPercentTv'");
    target.redPercentTv = finder.<TextView>castView(view, R.id.redPercentTv, "field 'redPercentTv'");
    view = finder.findRequiredView(source, R.id.voteRedIv, "field 'voteRedIv'");
    target.voteRedIv = finder.<ImageView>castView(view, R.id.voteRedIv, "field 'voteRedIv'");
    view = finder.findRequiredView(source, R.id.blueRlay, "field 'blueRlay'");
    target.blueRlay = finder.<RelativeLayout>castView(view, R.id.blueRlay, "field 'blueRlay'");
    view = finder.findRequiredView(source, R.id.blueTv, "field 'blueTv'");
    target.blueTv = finder.<TextView>castView(view, R.id.blueTv, "field 'blueTv'");
    view = finder.findRequiredView(source, R.id.bluePercentBgTv, "field 'bluePercentBgTv'");
    target.bluePercentBgTv = finder.<TextView>castView(view, R.id.bluePercentBgTv, "field 'bluePercentBgTv'");
    view = finder.findRequiredView(source, R.id.bluePercentTv, "field 'bluePercentTv'");
    target.bluePercentTv = finder.<TextView>castView(view, R.id.bluePercentTv, "field 'bluePercentTv'");
    view = finder.findRequiredView(source, R.id.voteBlueIv, "field 'voteBlueIv'");
    target.voteBlueIv = finder.<ImageView>castView(view, R.id.voteBlueIv, "field 'voteBlueIv'");
    // bgIv is a plain ImageView lookup; parentRlay uses an integer literal id and must resolve to
    // a RelativeLayout.
    view = finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
    target.bgIv = finder.<ImageView>castView(view, R.id.bgIv, "field 'bgIv'");
    view = finder.findRequiredView(source, 2131300750, "field 'parentRlay'");
    target.parentRlay = finder.<RelativeLayout>castView(view, 2131300750, "field 'parentRlay'");
    // Deck name and dust, then the legend, rare, common and epic views follow; all six must be
    // TextViews.
    view = finder.findRequiredView(source, R.id.deckNameTv, "field 'deckNameTv'");
    target.deckNameTv = finder.<TextView>castView(view, R.id.deckNameTv, "field 'deckNameTv'");
    view = finder.findRequiredView(source, R.id.dustTv, "field 'dustTv'");
    target.dustTv = finder.<TextView>castView(view, R.id.dustTv, "field 'dustTv'");
    view = finder.findRequiredView(source, R.id.legendTv, "field 'legendTv'");
    target.legendTv = finder.<TextView>castView(view, R.id.legendTv, "field 'legendTv'");
    view = finder.findRequiredView(source, R.id.rareTv, "field 'rareTv'");
    target.rareTv = finder.<TextView>castView(view, R.id.rareTv, "field 'rareTv'");
    view = finder.findRequiredView(source, R.id.commonTv, "field 'commonTv'");
    target.commonTv = finder.<TextView>castView(view, R.id.commonTv, "field 'commonTv'");
    view = finder.findRequiredView(source, R.id.epicTv, "field 'epicTv'");
    target.epicTv = finder.<TextView>castView(view, R.id.epicTv, "field 'epicTv'");
    // deckRlay, userRlay, magicLlay, goDetailsTv and contentLlay are separate required lookups; in
    // this group the Rlay fields need a RelativeLayout and the Llay fields a LinearLayout.
    view = finder.findRequiredView(source, R.id.deckRlay, "field 'deckRlay'");
    target.deckRlay = finder.<RelativeLayout>castView(view, R.id.deckRlay, "field 'deckRlay'");
    view = finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
    target.userRlay = finder.<RelativeLayout>castView(view, R.id.userRlay, "field 'userRlay'");
    view = finder.findRequiredView(source, R.id.magicLlay, "field 'magicLlay'");
    target.magicLlay = finder.<LinearLayout>castView(view, R.id.magicLlay, "field 'magicLlay'");
    view = finder.findRequiredView(source, R.id.goDetailsTv, "field 'goDetailsTv'");
    target.goDetailsTv = finder.<TextView>castView(view, R.id.goDetailsTv, "field 'goDetailsTv'");
    view = finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'");
    target.contentLlay = finder.<LinearLayout>castView(view, R.id.contentLlay, "field 'contentLlay'");
    // gwentIv, like the three images above, uses a literal integer id.
    view = finder.findRequiredView(source, 2131298444, "field 'gwentIv'");
    target.gwentIv = finder.<ImageView>castView(view, 2131298444, "field 'gwentIv'");
    // The hundred block: container, name text, image row, go text and user container, each with
    // its own required id.
    view = finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'");
    target.hundredRlay = finder.<RelativeLayout>castView(view, R.id.hundredRlay, "field 'hundredRlay'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.<TextView>castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'");
    target.hundredIvLlay = finder.<LinearLayout>castView(view, R.id.hundredIvLlay, "field 'hundredIvLlay'");
    view = finder.findRequiredView(source, R.id.goTv, "field 'goTv'");
    target.goTv = finder.<TextView>castView(view, R.id.goTv, "field 'goTv'");
    view = finder.findRequiredView(source, R.id.hundredUserRlay, "field 'hundredUserRlay'");
    target.hundredUserRlay = finder.<RelativeLayout>castView(view, R.id.hundredUserRlay, "field 'hundredUserRlay'");
    // line is the third plain-View field; any view class is accepted under this id.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.topicInfoRl, "field 'topicInfoRl'");
    target.topicInfoRl = finder.<RelativeLayout>castView(view, R.id.topicInfoRl, "field 'topicInfoRl'");
    // The lor block binds its parent container, a hero row, a region container and row, then time,
    // eName and name texts, in that order.
    view = finder.findRequiredView(source, R.id.lorParentRlay, "field 'lorParentRlay'");
    target.lorParentRlay = finder.<RelativeLayout>castView(view, R.id.lorParentRlay, "field 'lorParentRlay'");
    view = finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'");
    target.heroLlay = finder.<LinearLayout>castView(view, R.id.heroLlay, "field 'heroLlay'");
    view = finder.findRequiredView(source, R.id.regionRlay, "field 'regionRlay'");
    target.regionRlay = finder.<RelativeLayout>castView(view, R.id.regionRlay, "field 'regionRlay'");
    view = finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'");
    target.regionLlay = finder.<LinearLayout>castView(view, R.id.regionLlay, "field 'regionLlay'");
    view = finder.findRequiredView(source, R.id.lorTimeTv, "field 'lorTimeTv'");
    target.lorTimeTv = finder.<TextView>castView(view, R.id.lorTimeTv, "field 'lorTimeTv'");
    view = finder.findRequiredView(source, R.id.eNameTv, "field 'eNameTv'");
    target.eNameTv = finder.<TextView>castView(view, R.id.eNameTv, "field 'eNameTv'");
    view = finder.findRequiredView(source, R.id.lorNameTv, "field 'lorNameTv'");
    target.lorNameTv = finder.<TextView>castView(view, R.id.lorNameTv, "field 'lorNameTv'");
    // userLevelTv takes the id user_level rather than an id named after the field.
    view = finder.findRequiredView(source, R.id.user_level, "field 'userLevelTv'");
    target.userLevelTv = finder.<TextView>castView(view, R.id.user_level, "field 'userLevelTv'");
    // remindTv, parentViewRlay, bbsTitleRecommendTv, levelHolderIv and more_iv are independent
    // lookups; more_iv keeps the underscore form of its id in the field name too.
    view = finder.findRequiredView(source, R.id.remindTv, "field 'remindTv'");
    target.remindTv = finder.<TextView>castView(view, R.id.remindTv, "field 'remindTv'");
    view = finder.findRequiredView(source, R.id.parentViewRlay, "field 'parentViewRlay'");
    target.parentViewRlay = finder.<RelativeLayout>castView(view, R.id.parentViewRlay, "field 'parentViewRlay'");
    view = finder.findRequiredView(source, R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'");
    target.bbsTitleRecommendTv = finder.<TextView>castView(view, R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'");
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'levelHolderIv'");
    target.levelHolderIv = finder.<ImageView>castView(view, R.id.levelHolderIv, "field 'levelHolderIv'");
    view = finder.findRequiredView(source, R.id.more_iv, "field 'more_iv'");
    target.more_iv = finder.<ImageView>castView(view, R.id.more_iv, "field 'more_iv'");
    // videoCardView must be an androidx CardView, and videoView is cast to FrameLayout, so the
    // element under that id must be a FrameLayout or a subclass of it rather than another widget
    // class.
    view = finder.findRequiredView(source, R.id.videoCardView, "field 'videoCardView'");
    target.videoCardView = finder.<CardView>castView(view, R.id.videoCardView, "field 'videoCardView'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.<FrameLayout>castView(view, R.id.videoView, "field 'videoView'");
    // The card deck block ends bind: container, card name, tag row, then price, card number and
    // date texts; dateTv is the last field set.
    view = finder.findRequiredView(source, R.id.parentCardRlay, "field 'parentCardRlay'");
    target.parentCardRlay = finder.<RelativeLayout>castView(view, R.id.parentCardRlay, "field 'parentCardRlay'");
    view = finder.findRequiredView(source, R.id.deckCardNameTv, "field 'deckCardNameTv'");
    target.deckCardNameTv = finder.<TextView>castView(view, R.id.deckCardNameTv, "field 'deckCardNameTv'");
    view = finder.findRequiredView(source, R.id.tagLlay, "field 'tagLlay'");
    target.tagLlay = finder.<LinearLayout>castView(view, R.id.tagLlay, "field 'tagLlay'");
    view = finder.findRequiredView(source, R.id.priceTv, "field 'priceTv'");
    target.priceTv = finder.<TextView>castView(view, R.id.priceTv, "field 'priceTv'");
    view = finder.findRequiredView(source, R.id.cardNumTv, "field 'cardNumTv'");
    target.cardNumTv = finder.<TextView>castView(view, R.id.cardNumTv, "field 'cardNumTv'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = finder.<TextView>castView(view, R.id.dateTv, "field 'dateTv'");
  }

  /**
   * Drops the holder's references to the bound views by nulling each field bind set; the views
   * themselves are left untouched, and any field read after this returns null until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.leveRlay = null;
    // bbsDv and viewLine, the plain-View fields, are cleared the same way as the cast ones.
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
    // The web BBS and vote fields are cleared in the same block order as in bind, which keeps the
    // two lists easy to compare.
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
    // gwentIv and the three literal-id image fields are cleared by field name; the ids play no
    // part in unbind.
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
    // userLevelTv and the fields after it are cleared like the earlier ones; assigning null cannot
    // throw, so unbind also runs through fields a failed bind never reached.
    target.userLevelTv = null;
    target.remindTv = null;
    target.parentViewRlay = null;
    target.bbsTitleRecommendTv = null;
    target.levelHolderIv = null;
    target.more_iv = null;
    target.videoCardView = null;
    target.videoView = null;
    target.parentCardRlay = null;
    target.deckCardNameTv = null;
    target.tagLlay = null;
    target.priceTv = null;
    target.cardNumTv = null;
    // dateTv is cleared last, matching bind; a field added to bind needs its own null line here or
    // unbind leaves it holding the old view.
    target.dateTv = null;
  }
}
