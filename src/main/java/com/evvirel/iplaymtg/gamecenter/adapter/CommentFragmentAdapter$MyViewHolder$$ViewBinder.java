/*
 * Connects each view field of CommentFragmentAdapter.MyViewHolder to the view with the matching
 * resource id inside the row passed as source, and later clears those fields again.
 * ButterKnife.bind(this, view) in the holder's constructor reaches bind, so every field is filled
 * before onBindViewHolder touches it. unbind sets the same fields back to null. Each lookup is
 * required: if the row lacks any of these ids, or the view found has a different type than its
 * field, bind throws and the exception escapes the holder's constructor. The quoted field
 * descriptions name the failing field in that error message.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The type parameter lets one binder fill MyViewHolder or any subclass of it, because every access
 * goes through T's inherited public fields.
 */
public class CommentFragmentAdapter$MyViewHolder$$ViewBinder<T extends CommentFragmentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Looks up and casts one view per field, working through a fixed sequence of id and field
	 * pairs. A failure on any pair stops the sequence, so the fields after it stay unset.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch reference is reused for every lookup. Each pair overwrites it before reading
		// it, so no value carries over from one field to the next.
		View view;
		// findRequiredView searches source for the id and throws instead of returning null when
		// the id is absent. castView then converts the found view to the field's declared type,
		// here a TextView, and throws if the types do not match.
		view = finder.findRequiredView(source, R.id.text_my, "field 'textMy'");
		target.textMy = finder.castView(view, R.id.text_my, "field 'textMy'");
		view = finder.findRequiredView(source, R.id.text_name_word, "field 'textNameWord'");
		target.textNameWord = finder.castView(view, R.id.text_name_word, "field 'textNameWord'");
		view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
		target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
		view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'");
		target.topicTitleTv = finder.castView(view, R.id.topic_title_tv, "field 'topicTitleTv'");
		view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
		target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
		view = finder.findRequiredView(source, R.id.post_detail_top_ll, "field 'postDetailTopLl'");
		target.postDetailTopLl = finder.castView(view, R.id.post_detail_top_ll, "field 'postDetailTopLl'");
		view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'userIconBg'");
		target.userIconBg = finder.castView(view, R.id.user_icon_bg, "field 'userIconBg'");
		view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
		target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
		view = finder.findRequiredView(source, R.id.rl1, "field 'rl1'");
		target.rl1 = finder.castView(view, R.id.rl1, "field 'rl1'");
		view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
		target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
		// The id and the field name differ here: the view with id levelHolderIv lands in
		// userLevelBg. The adapter fills that field with the default level drawable, or with the
		// board image from a user's badge.
		view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'");
		target.userLevelBg = finder.castView(view, R.id.levelHolderIv, "field 'userLevelBg'");
		view = finder.findRequiredView(source, R.id.user_level, "field 'userLevel'");
		target.userLevel = finder.castView(view, R.id.user_level, "field 'userLevel'");
		view = finder.findRequiredView(source, R.id.user_bage_ll, "field 'userBageLl'");
		target.userBageLl = finder.castView(view, R.id.user_bage_ll, "field 'userBageLl'");
		view = finder.findRequiredView(source, R.id.release_date, "field 'releaseDate'");
		target.releaseDate = finder.castView(view, R.id.release_date, "field 'releaseDate'");
		view = finder.findRequiredView(source, R.id.rl2, "field 'rl2'");
		target.rl2 = finder.castView(view, R.id.rl2, "field 'rl2'");
		view = finder.findRequiredView(source, R.id.review_post_tv, "field 'reviewPostTv'");
		target.reviewPostTv = finder.castView(view, R.id.review_post_tv, "field 'reviewPostTv'");
		view = finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'");
		target.likeIcon = finder.castView(view, R.id.like_icon, "field 'likeIcon'");
		view = finder.findRequiredView(source, R.id.like_tv, "field 'likeTv'");
		target.likeTv = finder.castView(view, R.id.like_tv, "field 'likeTv'");
		view = finder.findRequiredView(source, R.id.like_ll, "field 'likeLl'");
		target.likeLl = finder.castView(view, R.id.like_ll, "field 'likeLl'");
		// iv1 to iv5 are the five star images. setMyStars and resetMyStars redraw and tag them
		// from the review's point value.
		view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
		target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
		view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
		target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
		view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
		target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
		view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
		target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
		view = finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
		target.iv5 = finder.castView(view, R.id.iv5, "field 'iv5'");
		view = finder.findRequiredView(source, R.id.ll_score, "field 'llScore'");
		target.llScore = finder.castView(view, R.id.ll_score, "field 'llScore'");
		view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
		target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
		view = finder.findRequiredView(source, R.id.context_textView, "field 'contextTextView'");
		target.contextTextView = finder.castView(view, R.id.context_textView, "field 'contextTextView'");
		view = finder.findRequiredView(source, R.id.context_textView1, "field 'contextTextView1'");
		target.contextTextView1 = finder.castView(view, R.id.context_textView1, "field 'contextTextView1'");
		view = finder.findRequiredView(source, R.id.imgs_ll, "field 'imgsLl'");
		target.imgsLl = finder.castView(view, R.id.imgs_ll, "field 'imgsLl'");
		// dv1 is declared as a plain View, so the found view is stored without a castView step.
		// The adapter only changes its visibility and background color.
		view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
		target.dv1 = view;
		view = finder.findRequiredView(source, R.id.iv_receive_icon, "field 'ivReceiveIcon'");
		target.ivReceiveIcon = finder.castView(view, R.id.iv_receive_icon, "field 'ivReceiveIcon'");
		view = finder.findRequiredView(source, R.id.hot_tv, "field 'hotTv'");
		target.hotTv = finder.castView(view, R.id.hot_tv, "field 'hotTv'");
		view = finder.findRequiredView(source, R.id.review_context, "field 'reviewContext'");
		target.reviewContext = finder.castView(view, R.id.review_context, "field 'reviewContext'");
		view = finder.findRequiredView(source, R.id.reply_number, "field 'replyNumber'");
		target.replyNumber = finder.castView(view, R.id.reply_number, "field 'replyNumber'");
		view = finder.findRequiredView(source, R.id.reply_icon, "field 'replyIcon'");
		target.replyIcon = finder.castView(view, R.id.reply_icon, "field 'replyIcon'");
		view = finder.findRequiredView(source, R.id.see_more_l, "field 'seeMoreL'");
		target.seeMoreL = finder.castView(view, R.id.see_more_l, "field 'seeMoreL'");
		view = finder.findRequiredView(source, R.id.reply_number1, "field 'replyNumber1'");
		target.replyNumber1 = finder.castView(view, R.id.reply_number1, "field 'replyNumber1'");
		view = finder.findRequiredView(source, R.id.see_more_ll, "field 'seeMoreLl'");
		target.seeMoreLl = finder.castView(view, R.id.see_more_ll, "field 'seeMoreLl'");
		view = finder.findRequiredView(source, R.id.hot_replay_rl, "field 'hotReplayRl'");
		target.hotReplayRl = finder.castView(view, R.id.hot_replay_rl, "field 'hotReplayRl'");
		// Like dv1, dv is a plain View and needs no cast. Its background color is the only thing
		// the adapter sets on it.
		view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
		target.dv = view;
		view = finder.findRequiredView(source, R.id.rl_words, "field 'rlWords'");
		target.rlWords = finder.castView(view, R.id.rl_words, "field 'rlWords'");
		view = finder.findRequiredView(source, R.id.ll_mywords, "field 'llMywords'");
		target.llMywords = finder.castView(view, R.id.ll_mywords, "field 'llMywords'");
		view = finder.findRequiredView(source, R.id.ll_bitmap, "field 'llBitmap'");
		target.llBitmap = finder.castView(view, R.id.ll_bitmap, "field 'llBitmap'");
		// textLogin, textMy and textUser get their night-mode color once in the MyViewHolder
		// constructor, straight after this method returns.
		view = finder.findRequiredView(source, R.id.text_login, "field 'textLogin'");
		target.textLogin = finder.castView(view, R.id.text_login, "field 'textLogin'");
		view = finder.findRequiredView(source, R.id.image_user, "field 'imageUser'");
		target.imageUser = finder.castView(view, R.id.image_user, "field 'imageUser'");
		view = finder.findRequiredView(source, R.id.text_user, "field 'textUser'");
		target.textUser = finder.castView(view, R.id.text_user, "field 'textUser'");
		// This second set of five star images uses ids ending in _2. setMyStars and resetMyStars
		// touch iv1 to iv5 and leave these alone.
		view = finder.findRequiredView(source, R.id.iv1_2, "field 'iv12'");
		target.iv12 = finder.castView(view, R.id.iv1_2, "field 'iv12'");
		view = finder.findRequiredView(source, R.id.iv2_2, "field 'iv22'");
		target.iv22 = finder.castView(view, R.id.iv2_2, "field 'iv22'");
		view = finder.findRequiredView(source, R.id.iv3_2, "field 'iv32'");
		target.iv32 = finder.castView(view, R.id.iv3_2, "field 'iv32'");
		view = finder.findRequiredView(source, R.id.iv4_2, "field 'iv42'");
		target.iv42 = finder.castView(view, R.id.iv4_2, "field 'iv42'");
		view = finder.findRequiredView(source, R.id.iv5_2, "field 'iv52'");
		target.iv52 = finder.castView(view, R.id.iv5_2, "field 'iv52'");
		view = finder.findRequiredView(source, R.id.ll_score_2, "field 'llScore2'");
		target.llScore2 = finder.castView(view, R.id.ll_score_2, "field 'llScore2'");
		// llBitmapNo, userIconBg2, userIcon2 and textUser make up the header panel for a signed-in
		// user without a review. onBindViewHolder makes llBitmapNo visible and clickable in that
		// state.
		view = finder.findRequiredView(source, R.id.ll_bitmap_no, "field 'llBitmapNo'");
		target.llBitmapNo = finder.castView(view, R.id.ll_bitmap_no, "field 'llBitmapNo'");
		view = finder.findRequiredView(source, R.id.user_icon_bg_2, "field 'userIconBg2'");
		target.userIconBg2 = finder.castView(view, R.id.user_icon_bg_2, "field 'userIconBg2'");
		view = finder.findRequiredView(source, R.id.user_icon_2, "field 'userIcon2'");
		target.userIcon2 = finder.castView(view, R.id.user_icon_2, "field 'userIcon2'");
		view = finder.findRequiredView(source, R.id.rl1_2, "field 'rl12'");
		target.rl12 = finder.castView(view, R.id.rl1_2, "field 'rl12'");
		// textXiuComment gets the click listener that calls the adapter's XiuCommentListener while
		// the user's own review is shown.
		view = finder.findRequiredView(source, R.id.text_xiu_comment, "field 'textXiuComment'");
		target.textXiuComment = finder.castView(view, R.id.text_xiu_comment, "field 'textXiuComment'");
		// contentNumber is the expand toggle that becomes visible when the review text is longer
		// than 100 characters.
		view = finder.findRequiredView(source, R.id.content_number, "field 'contentNumber'");
		target.contentNumber = finder.castView(view, R.id.content_number, "field 'contentNumber'");
	}

	/**
	 * Reverses bind field by field, in the same order, so the holder drops its references to the
	 * row's views. Reading any of these fields afterwards gives null.
	 */
	@Override
	public void unbind(T target) {
		target.textMy = null;
		target.textNameWord = null;
		target.titleTv = null;
		target.topicTitleTv = null;
		target.rightIv = null;
		target.postDetailTopLl = null;
		target.userIconBg = null;
		target.userIcon = null;
		target.rl1 = null;
		target.userName = null;
		target.userLevelBg = null;
		target.userLevel = null;
		target.userBageLl = null;
		target.releaseDate = null;
		target.rl2 = null;
		target.reviewPostTv = null;
		target.likeIcon = null;
		target.likeTv = null;
		target.likeLl = null;
		target.iv1 = null;
		target.iv2 = null;
		target.iv3 = null;
		target.iv4 = null;
		target.iv5 = null;
		target.llScore = null;
		target.titleTextView = null;
		target.contextTextView = null;
		target.contextTextView1 = null;
		target.imgsLl = null;
		// dv1 and dv are cleared like every other field, even though bind stored them without a
		// cast.
		target.dv1 = null;
		target.ivReceiveIcon = null;
		target.hotTv = null;
		target.reviewContext = null;
		target.replyNumber = null;
		target.replyIcon = null;
		target.seeMoreL = null;
		target.replyNumber1 = null;
		target.seeMoreLl = null;
		target.hotReplayRl = null;
		target.dv = null;
		target.rlWords = null;
		target.llMywords = null;
		target.llBitmap = null;
		target.textLogin = null;
		target.imageUser = null;
		target.textUser = null;
		target.iv12 = null;
		target.iv22 = null;
		target.iv32 = null;
		target.iv42 = null;
		target.iv52 = null;
		target.llScore2 = null;
		target.llBitmapNo = null;
		target.userIconBg2 = null;
		target.userIcon2 = null;
		target.rl12 = null;
		target.textXiuComment = null;
		target.contentNumber = null;
	}
}
