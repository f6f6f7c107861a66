/*
 * Connects FeedsNewsAdapter's BBSVH holder to the views of its item layout through ButterKnife.
 * bind looks up eighty resource ids under source and stores each result, cast to the field's
 * declared widget type, in a field of target. unbind then sets those same eighty fields back to
 * null. The holder's own code reads these fields, so bind has to run before any of them is used,
 * and after unbind every one of them holds null. The binder keeps no state of its own; all of it
 * lives in the target holder.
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
 * Generic over T, so this one binder serves BBSVH and any subclass of it. It implements
 * ButterKnife.ViewBinder, whose bind and unbind both receive the holder as target.
 */
public class FeedsNewsAdapter$BBSVH$$ViewBinder<T extends FeedsNewsAdapter.BBSVH> implements ButterKnife.ViewBinder<T> {
    /**
     * Each statement asks the finder for a required view by id. If the layout lacks any of these
     * ids, bind stops with an error that names the field, and the fields assigned before that
     * statement stay assigned. The quoted string is used only to build such error messages.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // bbsDv, viewLine and line are only cast to plain View, so just their presence is checked
        // and any widget type is accepted. Every other lookup goes through castView, which checks
        // the type and reports a mismatch against the field's description.
        target.bbsDv = (View) finder.findRequiredView(source, R.id.bbsDv, "field 'bbsDv'");
        // viewLine is found under dv0, the same id the ad holder binds to its own dv0 field. Any
        // layout used with this holder must therefore define dv0 as well.
        target.viewLine = (View) finder.findRequiredView(source, R.id.dv0, "field 'viewLine'");
        // tvContent, ivTopic and tvCommentNum use ids identical to their field names; renaming a
        // field here without renaming the id in the layout breaks the lookup.
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'"), R.id.tvContent, "field 'tvContent'");
        target.ivTopic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivTopic, "field 'ivTopic'"), R.id.ivTopic, "field 'ivTopic'");
        target.tvCommentNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'"), R.id.tvCommentNum, "field 'tvCommentNum'");
        // The cast follows the declared field type, not the wording of the id: the view under
        // rlNewsTopicParent has to be a LinearLayout, or castView fails.
        target.rlNewsTopicParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'"), R.id.rlNewsTopicParent, "field 'rlNewsTopicParent'");
        // threeImgRl is looked up under topicIvLl, an id that differs from the field name.
        // Renaming either side means editing this line and the matching line in unbind.
        target.threeImgRl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.topicIvLl, "field 'threeImgRl'"), R.id.topicIvLl, "field 'threeImgRl'");
        // leftIv, centerIv and rightIv take the ids llImgOneParent, llImgTwoParent and
        // llImgThreeParent, and castView requires each of those three views to be an ImageView.
        target.leftIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.llImgOneParent, "field 'leftIv'"), R.id.llImgOneParent, "field 'leftIv'");
        target.centerIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.llImgTwoParent, "field 'centerIv'"), R.id.llImgTwoParent, "field 'centerIv'");
        target.rightIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.llImgThreeParent, "field 'rightIv'"), R.id.llImgThreeParent, "field 'rightIv'");
        // userNameTv, timeTv, bbsRsTagTitleTv and tag_layout map to user_name, timeTv1,
        // art_type_tv and art_type_layout respectively; their ids and field names do not match, so
        // search by id when tracing them in the layout.
        target.userNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userNameTv'"), R.id.user_name, "field 'userNameTv'");
        target.timeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.timeTv1, "field 'timeTv'"), R.id.timeTv1, "field 'timeTv'");
        target.bbsRsTagTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.art_type_tv, "field 'bbsRsTagTitleTv'"), R.id.art_type_tv, "field 'bbsRsTagTitleTv'");
        target.tag_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'");
        // replyIv, then the like and unlike pairs, each pair joining an ImageView with a TextView
        // under ids that match the field names.
        target.replyIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.reply_iv, "field 'replyIv'"), R.id.reply_iv, "field 'replyIv'");
        target.likeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'");
        target.likeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'"), R.id.likeTv, "field 'likeTv'");
        target.unLikeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.unLikeIv, "field 'unLikeIv'"), R.id.unLikeIv, "field 'unLikeIv'");
        target.unLikeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unLikeTv, "field 'unLikeTv'"), R.id.unLikeTv, "field 'unLikeTv'");
        // headerIv here and headerIvBg further down must both be CircleImageView, the app's own
        // view class, under user_icon and user_icon_bg. A plain ImageView at either id would fail
        // the cast.
        target.headerIv = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_icon, "field 'headerIv'"), R.id.user_icon, "field 'headerIv'");
        target.closeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'"), R.id.closeIv, "field 'closeIv'");
        // userBadgesLlay is found under the id user_bage_ll, spelled as it stands in the
        // resources.
        target.userBadgesLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_bage_ll, "field 'userBadgesLlay'"), R.id.user_bage_ll, "field 'userBadgesLlay'");
        // The hot review group binds hotReviewLl and hot_review_images_ll, hot_review_icon stored
        // as originalIv, hot_review_content_tv and hot_user_name_tv. Only the outer hotReviewLl is
        // a RelativeLayout.
        target.hotReviewLl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hotReviewLl, "field 'hotReviewLl'"), R.id.hotReviewLl, "field 'hotReviewLl'");
        target.hotReviewImagesLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hot_review_images_ll, "field 'hotReviewImagesLl'"), R.id.hot_review_images_ll, "field 'hotReviewImagesLl'");
        target.originalIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.hot_review_icon, "field 'originalIv'"), R.id.hot_review_icon, "field 'originalIv'");
        target.hotReviewContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hot_review_content_tv, "field 'hotReviewContentTv'"), R.id.hot_review_content_tv, "field 'hotReviewContentTv'");
        target.hotUserNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.hot_user_name_tv, "field 'hotUserNameTv'"), R.id.hot_user_name_tv, "field 'hotUserNameTv'");
        target.headerIvBg = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_icon_bg, "field 'headerIvBg'"), R.id.user_icon_bg, "field 'headerIvBg'");
        target.titleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        // webBbsRl, webBbsIv and webBbsTv form a container with an image and a text. bbsLay on the
        // next line comes from the id bbsLlay.
        target.webBbsRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.webBbsRl, "field 'webBbsRl'"), R.id.webBbsRl, "field 'webBbsRl'");
        target.webBbsIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.webBbsIv, "field 'webBbsIv'"), R.id.webBbsIv, "field 'webBbsIv'");
        target.webBbsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.webBbsTv, "field 'webBbsTv'"), R.id.webBbsTv, "field 'webBbsTv'");
        target.bbsLay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bbsLlay, "field 'bbsLay'"), R.id.bbsLlay, "field 'bbsLay'");
        // From voteRlay on, the red and blue sides each get a RelativeLayout, a label TextView,
        // two percent TextViews and an ImageView. The two groups mirror each other field for
        // field, in the same order in bind and unbind.
        target.voteRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.voteRlay, "field 'voteRlay'"), R.id.voteRlay, "field 'voteRlay'");
        target.redRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.redRlay, "field 'redRlay'"), R.id.redRlay, "field 'redRlay'");
        target.redTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.redTv, "field 'redTv'"), R.id.redTv, "field 'redTv'");
        target.redPercentBgTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.redPercentBgTv, "field 'redPercentBgTv'"), R.id.redPercentBgTv, "field 'redPercentBgTv'");
        target.redPercentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.redPercentTv, "field 'redPercentTv'"), R.id.redPercentTv, "field 'redPercentTv'");
        target.voteRedIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.voteRedIv, "field 'voteRedIv'"), R.id.voteRedIv, "field 'voteRedIv'");
        // Blue group, matching the red group above: blueRlay, blueTv, bluePercentBgTv,
        // bluePercentTv and voteBlueIv.
        target.blueRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.blueRlay, "field 'blueRlay'"), R.id.blueRlay, "field 'blueRlay'");
        target.blueTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.blueTv, "field 'blueTv'"), R.id.blueTv, "field 'blueTv'");
        target.bluePercentBgTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bluePercentBgTv, "field 'bluePercentBgTv'"), R.id.bluePercentBgTv, "field 'bluePercentBgTv'");
        target.bluePercentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bluePercentTv, "field 'bluePercentTv'"), R.id.bluePercentTv, "field 'bluePercentTv'");
        target.voteBlueIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.voteBlueIv, "field 'voteBlueIv'"), R.id.voteBlueIv, "field 'voteBlueIv'");
        // bgIv and parentRlay follow the vote groups; parentRlay is distinct from parentViewRlay,
        // which is bound further down under its own id.
        target.bgIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'"), R.id.bgIv, "field 'bgIv'");
        target.parentRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.parentRlay, "field 'parentRlay'"), R.id.parentRlay, "field 'parentRlay'");
        // deckNameTv through epicTv bind six TextViews by matching ids. Then deckRlay, userRlay
        // and magicLlay bind their containers, and goDetailsTv and contentLlay follow.
        target.deckNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.deckNameTv, "field 'deckNameTv'"), R.id.deckNameTv, "field 'deckNameTv'");
        target.dustTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dustTv, "field 'dustTv'"), R.id.dustTv, "field 'dustTv'");
        target.legendTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.legendTv, "field 'legendTv'"), R.id.legendTv, "field 'legendTv'");
        target.rareTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rareTv, "field 'rareTv'"), R.id.rareTv, "field 'rareTv'");
        target.commonTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.commonTv, "field 'commonTv'"), R.id.commonTv, "field 'commonTv'");
        target.epicTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.epicTv, "field 'epicTv'"), R.id.epicTv, "field 'epicTv'");
        target.deckRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.deckRlay, "field 'deckRlay'"), R.id.deckRlay, "field 'deckRlay'");
        target.userRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'"), R.id.userRlay, "field 'userRlay'");
        target.magicLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.magicLlay, "field 'magicLlay'"), R.id.magicLlay, "field 'magicLlay'");
        target.goDetailsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goDetailsTv, "field 'goDetailsTv'"), R.id.goDetailsTv, "field 'goDetailsTv'");
        target.contentLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.contentLlay, "field 'contentLlay'"), R.id.contentLlay, "field 'contentLlay'");
        // gwentIv is a single ImageView, bound under an id equal to its name.
        target.gwentIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.gwentIv, "field 'gwentIv'"), R.id.gwentIv, "field 'gwentIv'");
        // hundredRlay opens a group with nameTv, hundredIvLlay, goTv and hundredUserRlay, mixing
        // RelativeLayout, TextView and LinearLayout types.
        target.hundredRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredRlay, "field 'hundredRlay'"), R.id.hundredRlay, "field 'hundredRlay'");
        target.nameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'"), R.id.nameTv, "field 'nameTv'");
        target.hundredIvLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredIvLlay, "field 'hundredIvLlay'"), R.id.hundredIvLlay, "field 'hundredIvLlay'");
        target.goTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goTv, "field 'goTv'"), R.id.goTv, "field 'goTv'");
        target.hundredUserRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hundredUserRlay, "field 'hundredUserRlay'"), R.id.hundredUserRlay, "field 'hundredUserRlay'");
        // line, like bbsDv, skips castView and accepts any View type.
        target.line = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
        target.topicInfoRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.topicInfoRl, "field 'topicInfoRl'"), R.id.topicInfoRl, "field 'topicInfoRl'");
        // lorParentRlay heads a group of heroLlay, regionRlay, regionLlay, and the lorTimeTv,
        // eNameTv and lorNameTv TextViews; all of these ids match their field names.
        target.lorParentRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.lorParentRlay, "field 'lorParentRlay'"), R.id.lorParentRlay, "field 'lorParentRlay'");
        target.heroLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.heroLlay, "field 'heroLlay'"), R.id.heroLlay, "field 'heroLlay'");
        target.regionRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.regionRlay, "field 'regionRlay'"), R.id.regionRlay, "field 'regionRlay'");
        target.regionLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.regionLlay, "field 'regionLlay'"), R.id.regionLlay, "field 'regionLlay'");
        target.lorTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lorTimeTv, "field 'lorTimeTv'"), R.id.lorTimeTv, "field 'lorTimeTv'");
        target.eNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.eNameTv, "field 'eNameTv'"), R.id.eNameTv, "field 'eNameTv'");
        target.lorNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.lorNameTv, "field 'lorNameTv'"), R.id.lorNameTv, "field 'lorNameTv'");
        // userLevelTv comes from the id user_level, while remindTv, parentViewRlay and
        // bbsTitleRecommendTv use matching ids.
        target.userLevelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.user_level, "field 'userLevelTv'"), R.id.user_level, "field 'userLevelTv'");
        target.remindTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.remindTv, "field 'remindTv'"), R.id.remindTv, "field 'remindTv'");
        target.parentViewRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.parentViewRlay, "field 'parentViewRlay'"), R.id.parentViewRlay, "field 'parentViewRlay'");
        target.bbsTitleRecommendTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'"), R.id.bbsTitleRecommendTv, "field 'bbsTitleRecommendTv'");
        // levelHolderIv and more_iv are both ImageViews. The field more_iv keeps the id's
        // underscore spelling.
        target.levelHolderIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.levelHolderIv, "field 'levelHolderIv'"), R.id.levelHolderIv, "field 'levelHolderIv'");
        target.more_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.more_iv, "field 'more_iv'"), R.id.more_iv, "field 'more_iv'");
        // videoCardView is typed as CardView from androidx.cardview, so that library has to be
        // available and the layout must use that class at this id. videoView, the last field
        // bound, needs only a FrameLayout.
        target.videoCardView = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.videoCardView, "field 'videoCardView'"), R.id.videoCardView, "field 'videoCardView'");
        target.videoView = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
    }

    /**
     * Releases the views by nulling each field that bind set, in the same order. A field added to
     * bind needs a matching line here, or the holder keeps that view after unbind.
     */
    @Override
    public void unbind(T target) {
        // Clearing starts with bbsDv and follows the order of bind; no field is skipped.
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
        // line is cleared like every other field, even though bind stored it as a plain View.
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
        // videoView is the last field cleared, matching the end of bind. Nothing else on target is
        // touched.
        target.videoView = null;
    }
}
