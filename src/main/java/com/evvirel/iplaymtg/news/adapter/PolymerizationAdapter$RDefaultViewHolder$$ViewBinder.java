/*
 * Binds and releases the twenty-one view fields of a PolymerizationAdapter.RDefaultViewHolder for
 * ButterKnife. bind asks the finder for each id in source and checks the view's class with
 * castView wherever the field is typed. It then assigns the view to the holder. unbind sets the
 * same fields back to null, so the list of fields in both methods has to stay in step.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;

public class PolymerizationAdapter$RDefaultViewHolder$$ViewBinder<T extends PolymerizationAdapter.RDefaultViewHolder> implements ButterKnife.ViewBinder<T> {
  public PolymerizationAdapter$RDefaultViewHolder$$ViewBinder() {
  }

  /**
   * A missing id or a view of the wrong class stops bind with IllegalStateException at that line.
   * Fields before the failing line are already set, and fields after it stay unassigned.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // dv0 is kept as a plain View, so it is only checked for presence and never cast.
    target.dv0 = (View)finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    // The cast target is the app's CornerImageView, so castView throws if the view under
    // feed_thumb is a plain ImageView or any other class that is not CornerImageView or a subclass
    // of it.
    target.feedThumb = (CornerImageView)((CornerImageView)finder.castView((View)finder.findRequiredView(source, R.id.feed_thumb, "field 'feedThumb'"), R.id.feed_thumb, "field 'feedThumb'"));
    target.feedTitle = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'"));
    target.article_time_tv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_time_tv, "field 'article_time_tv'"), R.id.article_time_tv, "field 'article_time_tv'"));
    target.feedDescription = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.feed_description, "field 'feedDescription'"), R.id.feed_description, "field 'feedDescription'"));
    target.articleReplyLogo = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'"));
    target.articleReplies = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_replies, "field 'articleReplies'"), R.id.article_replies, "field 'articleReplies'"));
    target.articleTime = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_time, "field 'articleTime'"), R.id.article_time, "field 'articleTime'"));
    target.article_recommend = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'"));
    target.articleBgRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.article_bg_rl, "field 'articleBgRl'"), R.id.article_bg_rl, "field 'articleBgRl'"));
    target.clazzIconIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'"));
    target.play_img = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.play_img, "field 'play_img'"), R.id.play_img, "field 'play_img'"));
    target.article_time_icon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_time_icon, "field 'article_time_icon'"), R.id.article_time_icon, "field 'article_time_icon'"));
    target.tv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'"));
    target.artTypeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'"));
    target.tag_layout = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'"));
    // clsoeIv is bound to the closeIv id. Only the id decides which view is found; the quoted name
    // appears only in error messages.
    target.clsoeIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.closeIv, "field 'clsoeIv'"), R.id.closeIv, "field 'clsoeIv'"));
    target.adIconIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.adIconIv, "field 'adIconIv'"), R.id.adIconIv, "field 'adIconIv'"));
    target.adTitleTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.adTitleTv, "field 'adTitleTv'"), R.id.adTitleTv, "field 'adTitleTv'"));
    target.likeIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'"));
    target.likeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'"), R.id.likeTv, "field 'likeTv'"));
  }

  /**
   * Nulls every field set in bind, in the same order. The holder then keeps no references into the
   * bound layout until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.dv0 = null;
    target.feedThumb = null;
    target.feedTitle = null;
    target.article_time_tv = null;
    target.feedDescription = null;
    target.articleReplyLogo = null;
    target.articleReplies = null;
    target.articleTime = null;
    target.article_recommend = null;
    target.articleBgRl = null;
    target.clazzIconIv = null;
    target.play_img = null;
    target.article_time_icon = null;
    target.tv = null;
    target.artTypeTv = null;
    target.tag_layout = null;
    target.clsoeIv = null;
    target.adIconIv = null;
    target.adTitleTv = null;
    target.likeIv = null;
    target.likeTv = null;
  }
}
