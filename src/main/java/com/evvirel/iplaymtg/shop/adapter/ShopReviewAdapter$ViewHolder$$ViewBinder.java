/*
 * Fills each view field of a ShopReviewAdapter.ViewHolder from an inflated row and clears those
 * fields again. bind looks up every required id in source through the finder, casts the found view
 * to the field's declared type and stores it on target. unbind sets the same nineteen fields back
 * to null. The ViewHolder constructor runs bind through ButterKnife.bind and only afterwards
 * copies one_iv to five_iv into its stars array, so those five fields must already be set here
 * when that copy happens.
 */
package com.evvirel.iplaymtg.shop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class ShopReviewAdapter$ViewHolder$$ViewBinder<T extends ShopReviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines does a lookup and then a cast. ButterKnife's findRequiredView fails when
   * the id is absent from the layout, and the quoted field text is what its error reports, so a
   * renamed or removed id stops binding at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_icon_bg, "field 'userIconBg'");
    target.userIconBg = (CircleImageView) finder.castView(view, R.id.user_icon_bg, "field 'userIconBg'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = (CircleImageView) finder.castView(view, R.id.user_icon, "field 'userIcon'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    // The levelHolderIv id feeds the userLevelBg field; because the id and field names differ,
    // searching by either name alone will not find both sides.
    view = finder.findRequiredView(source, R.id.levelHolderIv, "field 'userLevelBg'");
    target.userLevelBg = (ImageView) finder.castView(view, R.id.levelHolderIv, "field 'userLevelBg'");
    view = finder.findRequiredView(source, R.id.review_content, "field 'reviewContent'");
    target.reviewContent = (TextView) finder.castView(view, R.id.review_content, "field 'reviewContent'");
    view = finder.findRequiredView(source, R.id.admin_tv, "field 'adminTv'");
    target.adminTv = (TextView) finder.castView(view, R.id.admin_tv, "field 'adminTv'");
    view = finder.findRequiredView(source, R.id.created_time_tv, "field 'created_time_tv'");
    target.created_time_tv = (TextView) finder.castView(view, R.id.created_time_tv, "field 'created_time_tv'");
    view = finder.findRequiredView(source, R.id.user_level, "field 'user_level'");
    target.user_level = (TextView) finder.castView(view, R.id.user_level, "field 'user_level'");
    view = finder.findRequiredView(source, R.id.badges_ll, "field 'badgesLl'");
    target.badgesLl = (LinearLayout) finder.castView(view, R.id.badges_ll, "field 'badgesLl'");
    view = finder.findRequiredView(source, R.id.imgs_ll, "field 'imgs_ll'");
    target.imgs_ll = (LinearLayout) finder.castView(view, R.id.imgs_ll, "field 'imgs_ll'");
    view = finder.findRequiredView(source, R.id.admin_imgs_ll, "field 'admin_imgs_ll'");
    target.admin_imgs_ll = (LinearLayout) finder.castView(view, R.id.admin_imgs_ll, "field 'admin_imgs_ll'");
    view = finder.findRequiredView(source, R.id.star_ll, "field 'star_ll'");
    target.star_ll = (LinearLayout) finder.castView(view, R.id.star_ll, "field 'star_ll'");
    view = finder.findRequiredView(source, R.id.admin_rl, "field 'admin_rl'");
    target.admin_rl = (RelativeLayout) finder.castView(view, R.id.admin_rl, "field 'admin_rl'");
    // dv is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    // The five star images are bound in order one to five, the same order the ViewHolder uses for
    // its stars slots 0 to 4.
    view = finder.findRequiredView(source, R.id.one_iv, "field 'one_iv'");
    target.one_iv = (ImageView) finder.castView(view, R.id.one_iv, "field 'one_iv'");
    view = finder.findRequiredView(source, R.id.two_iv, "field 'two_iv'");
    target.two_iv = (ImageView) finder.castView(view, R.id.two_iv, "field 'two_iv'");
    view = finder.findRequiredView(source, R.id.three_iv, "field 'three_iv'");
    target.three_iv = (ImageView) finder.castView(view, R.id.three_iv, "field 'three_iv'");
    view = finder.findRequiredView(source, R.id.four_iv, "field 'four_iv'");
    target.four_iv = (ImageView) finder.castView(view, R.id.four_iv, "field 'four_iv'");
    view = finder.findRequiredView(source, R.id.five_iv, "field 'five_iv'");
    target.five_iv = (ImageView) finder.castView(view, R.id.five_iv, "field 'five_iv'");
  }

  /**
   * Drops every view reference set in bind, so the holder no longer keeps the row's views alive;
   * any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.userIconBg = null;
    target.userIcon = null;
    target.userName = null;
    target.userLevelBg = null;
    target.reviewContent = null;
    target.adminTv = null;
    target.created_time_tv = null;
    target.user_level = null;
    target.badgesLl = null;
    target.imgs_ll = null;
    target.admin_imgs_ll = null;
    target.star_ll = null;
    target.admin_rl = null;
    target.dv = null;
    target.one_iv = null;
    target.two_iv = null;
    target.three_iv = null;
    target.four_iv = null;
    target.five_iv = null;
  }
}
