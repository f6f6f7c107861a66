/*
 * Binds the views of one evaluation row for ButterKnife. bind looks up each required view in the
 * row by its resource id, casts it to the field's type and stores it on the holder; unbind clears
 * those same fields. ButterKnife.bind in the holder's constructor reaches this binder, so every
 * field is set before the adapter touches the holder. Each view is required, so a layout missing
 * any listed id makes bind throw rather than leave a null field. unbind must come after bind, and
 * it only drops references; it does not detach views.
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
 * Generic over the holder type, so it also serves subclasses of EvaluateViewHolder. It writes
 * straight into the holder's public fields, so every field name used here must exist on the
 * holder.
 */
public class NotifyActivityAdapter$EvaluateViewHolder$$ViewBinder<T extends NotifyActivityAdapter.EvaluateViewHolder> implements ButterKnife.ViewBinder<T> {
    public NotifyActivityAdapter$EvaluateViewHolder$$ViewBinder() {
    }

    /**
     * finder decides where views are searched, and source is the root passed to ButterKnife.bind,
     * here the row view. Each line runs findRequiredView and then castView. The quoted text names
     * the field in the error raised when the view is absent or has another type, so the first
     * failing id stops the whole bind and the fields after it stay unset.
     */
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // This id is an R.id reference, so it follows the R class
        // ids if they change.
        target.titleTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'"));
        // The outer cast repeats castView's result type and changes nothing at run time; castView
        // is the step that reports a view of the wrong type.
        target.topicTitleTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.topic_title_tv, "field 'topicTitleTv'"), R.id.topic_title_tv, "field 'topicTitleTv'"));
        target.rightIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'"), R.id.right_iv, "field 'rightIv'"));
        target.postDetailTopLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.post_detail_top_ll, "field 'postDetailTopLl'"), R.id.post_detail_top_ll, "field 'postDetailTopLl'"));
        target.userIconBg = (CircleImageView)((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_icon_bg, "field 'userIconBg'"), R.id.user_icon_bg, "field 'userIconBg'"));
        target.userIcon = (CircleImageView)((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'"), R.id.user_icon, "field 'userIcon'"));
        target.rl1 = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl1, "field 'rl1'"), R.id.rl1, "field 'rl1'"));
        target.userName = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'"));
        // Field name and id differ here: the view found is the one with id levelHolderIv, and
        // userLevelBg only names where it is stored.
        target.userLevelBg = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'"), R.id.levelHolderIv, "field 'userLevelBg'"));
        target.userLevel = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_level, "field 'userLevel'"), R.id.user_level, "field 'userLevel'"));
        target.userBageLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.user_bage_ll, "field 'userBageLl'"), R.id.user_bage_ll, "field 'userBageLl'"));
        target.releaseDate = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.release_date, "field 'releaseDate'"), R.id.release_date, "field 'releaseDate'"));
        target.rl2 = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl2, "field 'rl2'"), R.id.rl2, "field 'rl2'"));
        target.reviewPostTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.review_post_tv, "field 'reviewPostTv'"), R.id.review_post_tv, "field 'reviewPostTv'"));
        target.likeIcon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.like_icon, "field 'likeIcon'"), R.id.like_icon, "field 'likeIcon'"));
        target.likeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.like_tv, "field 'likeTv'"), R.id.like_tv, "field 'likeTv'"));
        target.likeLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.like_ll, "field 'likeLl'"), R.id.like_ll, "field 'likeLl'"));
        target.titleTextView = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.title_textView, "field 'titleTextView'"), R.id.title_textView, "field 'titleTextView'"));
        target.contextTextView = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.context_textView, "field 'contextTextView'"), R.id.context_textView, "field 'contextTextView'"));
        target.contextTextView1 = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.context_textView1, "field 'contextTextView1'"), R.id.context_textView1, "field 'contextTextView1'"));
        target.imgsLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.imgs_ll, "field 'imgsLl'"), R.id.imgs_ll, "field 'imgsLl'"));
        // Fields declared as plain View need no castView, since any found view fits; only the
        // view's presence is checked.
        target.dv1 = (View)finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.ivReceiveIcon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_receive_icon, "field 'ivReceiveIcon'"), R.id.iv_receive_icon, "field 'ivReceiveIcon'"));
        target.hotTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.hot_tv, "field 'hotTv'"), R.id.hot_tv, "field 'hotTv'"));
        target.reviewContext = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.review_context, "field 'reviewContext'"), R.id.review_context, "field 'reviewContext'"));
        target.replyNumber = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.reply_number, "field 'replyNumber'"), R.id.reply_number, "field 'replyNumber'"));
        target.replyIcon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.reply_icon, "field 'replyIcon'"), R.id.reply_icon, "field 'replyIcon'"));
        target.seeMoreL = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.see_more_l, "field 'seeMoreL'"), R.id.see_more_l, "field 'seeMoreL'"));
        target.seeMoreLl = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.see_more_ll, "field 'seeMoreLl'"), R.id.see_more_ll, "field 'seeMoreLl'"));
        target.hotReplayRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.hot_replay_rl, "field 'hotReplayRl'"), R.id.hot_replay_rl, "field 'hotReplayRl'"));
        // This id is an R.id reference, so it follows the R class
        // ids if they change.
        target.dv = (View)finder.findRequiredView(source, R.id.dv, "field 'dv'");
        // rlWords is held as a LinearLayout, so the view with id rl_words must be a LinearLayout
        // in the layout despite its name, or the cast fails.
        target.rlWords = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_words, "field 'rlWords'"), R.id.rl_words, "field 'rlWords'"));
    }

    /**
     * Sets every field bound above back to null in the same order, so the holder stops referencing
     * the row's views. Any field added to bind needs a matching line here.
     */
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
