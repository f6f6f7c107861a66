/*
 * Connects every view field of DeetailFragmentAdapter.WordViewHolder to a widget in a layout, and
 * later disconnects them. bind asks the ButterKnife Finder to look up each resource id in source
 * and stores the result, typed by castView, in the matching holder field; unbind sets the same
 * fields back to null. The binder keeps no state of its own: all state lives in the target holder.
 * So bind has to run before the holder's fields are read, and after unbind the holder holds no
 * widget references until it is bound again.
 */
package com.evvirel.iplaymtg.gamecenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

/**
 * The type parameter lets this binder fill a WordViewHolder or any subclass of it, but it only
 * touches fields declared on WordViewHolder.
 */
public class DeetailFragmentAdapter$WordViewHolder$$ViewBinder<T extends DeetailFragmentAdapter.WordViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required and there is no optional path, so the layout given as source has to
   * contain all 42 ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView result is used by the next line
    // before it is overwritten.
    View view;
    // findRequiredView fails with an exception when source has no view with the id, and the
    // message uses the quoted field text. One missing id therefore stops binding partway, with
    // earlier fields already set and later ones left untouched.
    view = finder.findRequiredView(source, R.id.text_name_word, "field 'textNameWord'");
    // The id is repeated in the castView call, so renaming an id in the layout means changing it
    // on both lines of each pair.
    target.textNameWord = finder.castView(view, R.id.text_name_word, "field 'textNameWord'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'");
    target.topicTitleTv = finder.castView(view, R.id.topic_title_tv, "field 'topicTitleTv'");
    view = finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rightIv = finder.castView(view, R.id.right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.post_detail_top_ll, "field 'postDetailTopLl'");
    target.postDetailTopLl = finder.castView(view, R.id.post_detail_top_ll, "field 'postDetailTopLl'");
    // userIconBg and userIcon come from separate ids, and since each lookup is required the layout
    // must contain both.
    view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'userIconBg'");
    target.userIconBg = finder.castView(view, R.id.user_icon_bg, "field 'userIconBg'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.rl1, "field 'rl1'");
    target.rl1 = finder.castView(view, R.id.rl1, "field 'rl1'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    // The id (levelHolderIv) and the field (userLevelBg) have different names here; the quoted
    // text names the field, so an error for a missing levelHolderIv reports 'userLevelBg'.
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
    // No castView call here: the found View is stored directly, so this field only needs to be of
    // type View.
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
    // see_more_l here and see_more_ll two steps below are different ids bound to different fields
    // (seeMoreL and seeMoreLl).
    view = finder.findRequiredView(source, R.id.see_more_l, "field 'seeMoreL'");
    target.seeMoreL = finder.castView(view, R.id.see_more_l, "field 'seeMoreL'");
    view = finder.findRequiredView(source, R.id.reply_number1, "field 'replyNumber1'");
    target.replyNumber1 = finder.castView(view, R.id.reply_number1, "field 'replyNumber1'");
    view = finder.findRequiredView(source, R.id.see_more_ll, "field 'seeMoreLl'");
    target.seeMoreLl = finder.castView(view, R.id.see_more_ll, "field 'seeMoreLl'");
    view = finder.findRequiredView(source, R.id.hot_replay_rl, "field 'hotReplayRl'");
    target.hotReplayRl = finder.castView(view, R.id.hot_replay_rl, "field 'hotReplayRl'");
    // As with dv1, the View is stored without a cast.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = finder.findRequiredView(source, R.id.rl_words, "field 'rlWords'");
    target.rlWords = finder.castView(view, R.id.rl_words, "field 'rlWords'");
    // The ids iv1 to iv5 map in order to the fields imageview1 to imageview5; because the ids and
    // field names differ, search for both when tracing a slot in the layout.
    view = finder.findRequiredView(source, R.id.iv1, "field 'imageview1'");
    target.imageview1 = finder.castView(view, R.id.iv1, "field 'imageview1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'imageview2'");
    target.imageview2 = finder.castView(view, R.id.iv2, "field 'imageview2'");
    view = finder.findRequiredView(source, R.id.iv3, "field 'imageview3'");
    target.imageview3 = finder.castView(view, R.id.iv3, "field 'imageview3'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'imageview4'");
    target.imageview4 = finder.castView(view, R.id.iv4, "field 'imageview4'");
    view = finder.findRequiredView(source, R.id.iv5, "field 'imageview5'");
    target.imageview5 = finder.castView(view, R.id.iv5, "field 'imageview5'");
    view = finder.findRequiredView(source, R.id.ll_word, "field 'llWord'");
    target.llWord = finder.castView(view, R.id.ll_word, "field 'llWord'");
    view = finder.findRequiredView(source, R.id.text_more_word, "field 'textMoreWord'");
    target.textMoreWord = finder.castView(view, R.id.text_more_word, "field 'textMoreWord'");
    view = finder.findRequiredView(source, R.id.content_number, "field 'contentNumber'");
    target.contentNumber = finder.castView(view, R.id.content_number, "field 'contentNumber'");
  }

  /**
   * unbind changes only the target's fields and does nothing to the views, so the views stay in
   * their layout; only the holder's references to them are dropped.
   */
  @Override
  public void unbind(T target) {
    // Fields are cleared in the same order bind set them. Any field added to bind needs a matching
    // null here, or the holder keeps that reference after unbind.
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
    target.replyNumber1 = null;
    target.seeMoreLl = null;
    target.hotReplayRl = null;
    target.dv = null;
    target.rlWords = null;
    target.imageview1 = null;
    target.imageview2 = null;
    target.imageview3 = null;
    target.imageview4 = null;
    target.imageview5 = null;
    target.llWord = null;
    target.textMoreWord = null;
    target.contentNumber = null;
  }
}
