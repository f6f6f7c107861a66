/*
 * Binds the twenty-eight view fields of a PolymerizationAdapter.RBigViewHolder for ButterKnife,
 * and nulls them again in unbind. bind looks up a title, a large image, a row of three images,
 * counters, tag and ad labels, a close icon and like controls in source, and stores each one on
 * the holder. Every lookup is required, so the layout given as source must contain all of these
 * ids. If any one is missing, bind fails.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PolymerizationAdapter$RBigViewHolder$$ViewBinder<T extends PolymerizationAdapter.RBigViewHolder> implements ButterKnife.ViewBinder<T> {
  public PolymerizationAdapter$RBigViewHolder$$ViewBinder() {
  }

  /**
   * Runs each lookup in order. findRequiredView fetches the view with that id from source, or
   * throws IllegalStateException naming the quoted field. castView then converts the view to the
   * field's type, or throws the same way if the view is of another class.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The quoted string only labels the field in error messages. It does not have to match the id
    // name, and changing it does not change which view is found.
    target.articleReplyLogo = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_reply_logo, "field 'articleReplyLogo'"), R.id.article_reply_logo, "field 'articleReplyLogo'"));
    target.feedRl = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.feed_rl, "field 'feedRl'"), R.id.feed_rl, "field 'feedRl'"));
    target.feedTitle = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.feed_title, "field 'feedTitle'"), R.id.feed_title, "field 'feedTitle'"));
    target.feedImg = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.feed_img, "field 'feedImg'"), R.id.feed_img, "field 'feedImg'"));
    target.play_logo = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.play_logo, "field 'play_logo'"), R.id.play_logo, "field 'play_logo'"));
    // The three dv views are stored as plain View, so they skip the castView type check and only
    // need to exist in source.
    target.dv1 = (View)finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv2 = (View)finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv3 = (View)finder.findRequiredView(source, R.id.dv3, "field 'dv3'");
    target.userReplyNum = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.user_reply_num, "field 'userReplyNum'"), R.id.user_reply_num, "field 'userReplyNum'"));
    target.article_recommend = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_recommend, "field 'article_recommend'"), R.id.article_recommend, "field 'article_recommend'"));
    target.clazzIconIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.clazz_icon_iv, "field 'clazzIconIv'"), R.id.clazz_icon_iv, "field 'clazzIconIv'"));
    target.article_up_time_tv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_up_time_tv, "field 'article_up_time_tv'"), R.id.article_up_time_tv, "field 'article_up_time_tv'"));
    target.article_see_number = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.article_see_number, "field 'article_see_number'"), R.id.article_see_number, "field 'article_see_number'"));
    target.article_see_icon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_see_icon, "field 'article_see_icon'"), R.id.article_see_icon, "field 'article_see_icon'"));
    target.article_up_time_iv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_up_time_iv, "field 'article_up_time_iv'"), R.id.article_up_time_iv, "field 'article_up_time_iv'"));
    // The three article_img fields and their container three_img_ll are each required. A layout
    // that drops one image slot makes bind throw, even though the other slots exist.
    target.article_img_one = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_img_one, "field 'article_img_one'"), R.id.article_img_one, "field 'article_img_one'"));
    target.article_img_two = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_img_two, "field 'article_img_two'"), R.id.article_img_two, "field 'article_img_two'"));
    target.article_img_three = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.article_img_three, "field 'article_img_three'"), R.id.article_img_three, "field 'article_img_three'"));
    target.three_img_ll = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.three_img_ll, "field 'three_img_ll'"), R.id.three_img_ll, "field 'three_img_ll'"));
    target.artTypeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.art_type_tv, "field 'artTypeTv'"), R.id.art_type_tv, "field 'artTypeTv'"));
    // tag_layout is filled from the art_type_layout id, not from an id named after the field. The
    // id alone decides the lookup, so renaming the field leaves the binding unchanged.
    target.tag_layout = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.art_type_layout, "field 'tag_layout'"), R.id.art_type_layout, "field 'tag_layout'"));
    target.adTypeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.ad_type_tv, "field 'adTypeTv'"), R.id.ad_type_tv, "field 'adTypeTv'"));
    target.tv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'"));
    target.closeIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'"), R.id.closeIv, "field 'closeIv'"));
    target.adFlagTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.adFlagTv, "field 'adFlagTv'"), R.id.adFlagTv, "field 'adFlagTv'"));
    // page is looked up by a numeric id value rather than an R.id name. The same value is passed
    // to both calls, so a missing view and a wrong type are both reported against one id.
    target.page = (RelativeLayout)((RelativeLayout)finder.castView((View)finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'"));
    target.likeIv = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.likeIv, "field 'likeIv'"), R.id.likeIv, "field 'likeIv'"));
    target.likeTv = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.likeTv, "field 'likeTv'"), R.id.likeTv, "field 'likeTv'"));
  }

  /**
   * Clears all twenty-eight fields set by bind, so the holder drops its view references. The views
   * themselves are not touched. Calling this before bind simply leaves the fields null.
   */
  @Override
  public void unbind(T target) {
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
    target.artTypeTv = null;
    target.tag_layout = null;
    target.adTypeTv = null;
    target.tv = null;
    target.closeIv = null;
    target.adFlagTv = null;
    target.page = null;
    target.likeIv = null;
    target.likeTv = null;
  }
}
