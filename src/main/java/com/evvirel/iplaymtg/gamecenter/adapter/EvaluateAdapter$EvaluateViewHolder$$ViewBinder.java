/*
 * Fills every view field of the review-row holder from its layout and clears them again. bind
 * looks up each id in source through the finder, casts the view to the field's type and stores it
 * on the target. unbind sets the same 32 fields back to null. With ButterKnife's required lookup,
 * a missing id makes bind fail, and the quoted field name is the text used in that error. bind
 * must run before the adapter touches any field, because the holder's fields start out null.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * T is bounded by the review holder, so the same binder can fill that holder or any subclass of
 * it.
 */
public class EvaluateAdapter$EvaluateViewHolder$$ViewBinder<T extends EvaluateAdapter.EvaluateViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for ids. For the holders in this document it is the row's root
   * view, which their constructors pass to ButterKnife.bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each found view is cast and stored before
    // the next id replaces it.
    View view;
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
    // The id and the field name differ here. Binding follows the id, so the view with id
    // levelHolderIv lands in userLevelBg.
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
    view = finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title_textView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.context_textView, "field 'contextTextView'");
    target.contextTextView = finder.castView(view, R.id.context_textView, "field 'contextTextView'");
    view = finder.findRequiredView(source, R.id.context_textView1, "field 'contextTextView1'");
    target.contextTextView1 = finder.castView(view, R.id.context_textView1, "field 'contextTextView1'");
    view = finder.findRequiredView(source, R.id.imgs_ll, "field 'imgsLl'");
    target.imgsLl = finder.castView(view, R.id.imgs_ll, "field 'imgsLl'");
    // dv1 is declared as a plain View, so the found view is stored as is, without a cast.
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
    view = finder.findRequiredView(source, R.id.see_more_ll, "field 'seeMoreLl'");
    target.seeMoreLl = finder.castView(view, R.id.see_more_ll, "field 'seeMoreLl'");
    view = finder.findRequiredView(source, R.id.hot_replay_rl, "field 'hotReplayRl'");
    target.hotReplayRl = finder.castView(view, R.id.hot_replay_rl, "field 'hotReplayRl'");
    // The same applies to dv, the other plain-View field.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.rl_words, "field 'rlWords'");
    target.rlWords = finder.castView(view, R.id.rl_words, "field 'rlWords'");
  }

  /**
   * Clearing every field drops the holder's hold on the row's views. After this the adapter must
   * not read these fields until bind runs again.
   */
  @Override
  public void unbind(T target) {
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
    target.titleTextView = null;
    target.contextTextView = null;
    target.contextTextView1 = null;
    target.imgsLl = null;
    target.dv1 = null;
    target.ivReceiveIcon = null;
    target.hotTv = null;
    target.reviewContext = null;
    target.replyNumber = null;
    target.replyIcon = null;
    target.seeMoreL = null;
    target.seeMoreLl = null;
    target.hotReplayRl = null;
    target.dv = null;
    target.rlWords = null;
  }
}
