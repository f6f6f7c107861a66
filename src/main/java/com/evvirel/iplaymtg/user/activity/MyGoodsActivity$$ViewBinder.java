/*
 * Connects each view field of MyGoodsActivity to its view in the inflated layout, and later clears
 * those fields. bind looks up every id in source through the finder, casts the result to the
 * field's declared type and assigns it. unbind sets the same 31 fields back to null. Both methods
 * list the fields in the same order, so a new field must be added to both.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CornerImageView;
import com.google.android.material.tabs.TabLayout;

/**
 * T is bounded by MyGoodsActivity, so this binder also accepts subclasses. The fields are assigned
 * directly, which is why the activity declares them non-private.
 */
public class MyGoodsActivity$$ViewBinder<T extends MyGoodsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch View holds each lookup result until it is cast and stored in its field.
    View view;
    // findRequiredView throws if the id is absent from source, and the error names the field
    // through the description string. Every one of the 31 ids must therefore exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.pageCancleIv, "field 'pageCancleIv'");
    // castView checks the found view against the field type. A layout element of the wrong class
    // fails here with the field's name, not later at first use.
    target.pageCancleIv = finder.castView(view, R.id.pageCancleIv, "field 'pageCancleIv'");
    view = (View) finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.pageTitleTv, "field 'pageTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
    target.userRlay = finder.castView(view, R.id.userRlay, "field 'userRlay'");
    view = (View) finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = (View) finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
    target.bgIv = finder.castView(view, R.id.bgIv, "field 'bgIv'");
    view = (View) finder.findRequiredView(source, R.id.badgeLlay, "field 'badgeLlay'");
    target.badgeLlay = finder.castView(view, R.id.badgeLlay, "field 'badgeLlay'");
    view = (View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.levelIv, "field 'levelIv'");
    target.levelIv = finder.castView(view, R.id.levelIv, "field 'levelIv'");
    view = (View) finder.findRequiredView(source, R.id.levelTv, "field 'levelTv'");
    target.levelTv = finder.castView(view, R.id.levelTv, "field 'levelTv'");
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = (View) finder.findRequiredView(source, R.id.coverRlay, "field 'coverRlay'");
    target.coverRlay = finder.castView(view, R.id.coverRlay, "field 'coverRlay'");
    view = (View) finder.findRequiredView(source, R.id.parentLlay, "field 'parentLlay'");
    target.parentLlay = finder.castView(view, R.id.parentLlay, "field 'parentLlay'");
    view = (View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = (View) finder.findRequiredView(source, R.id.colorIv, "field 'colorIv'");
    target.colorIv = finder.castView(view, R.id.colorIv, "field 'colorIv'");
    view = (View) finder.findRequiredView(source, R.id.badgeIv, "field 'badgeIv'");
    target.badgeIv = finder.castView(view, R.id.badgeIv, "field 'badgeIv'");
    view = (View) finder.findRequiredView(source, R.id.requireTv, "field 'requireTv'");
    target.requireTv = finder.castView(view, R.id.requireTv, "field 'requireTv'");
    view = (View) finder.findRequiredView(source, R.id.requireContentTv, "field 'requireContentTv'");
    target.requireContentTv = finder.castView(view, R.id.requireContentTv, "field 'requireContentTv'");
    view = (View) finder.findRequiredView(source, R.id.validTimeTv, "field 'validTimeTv'");
    target.validTimeTv = finder.castView(view, R.id.validTimeTv, "field 'validTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.validTimeContentTv, "field 'validTimeContentTv'");
    target.validTimeContentTv = finder.castView(view, R.id.validTimeContentTv, "field 'validTimeContentTv'");
    view = (View) finder.findRequiredView(source, R.id.beSureTv, "field 'beSureTv'");
    target.beSureTv = finder.castView(view, R.id.beSureTv, "field 'beSureTv'");
    view = (View) finder.findRequiredView(source, R.id.fireRlay, "field 'fireRlay'");
    target.fireRlay = finder.castView(view, R.id.fireRlay, "field 'fireRlay'");
    view = (View) finder.findRequiredView(source, R.id.fireLlay, "field 'fireLlay'");
    target.fireLlay = finder.castView(view, R.id.fireLlay, "field 'fireLlay'");
    view = (View) finder.findRequiredView(source, R.id.fireTv, "field 'fireTv'");
    target.fireTv = finder.castView(view, R.id.fireTv, "field 'fireTv'");
    view = (View) finder.findRequiredView(source, R.id.cancelTv, "field 'cancelTv'");
    target.cancelTv = finder.castView(view, R.id.cancelTv, "field 'cancelTv'");
    view = (View) finder.findRequiredView(source, R.id.okTv, "field 'okTv'");
    target.okTv = finder.castView(view, R.id.okTv, "field 'okTv'");
    view = (View) finder.findRequiredView(source, R.id.headLlay, "field 'headLlay'");
    target.headLlay = finder.castView(view, R.id.headLlay, "field 'headLlay'");
  }

  /**
   * After this runs, any further access to these fields in the activity meets null. Nothing may
   * touch them once the views have been released.
   */
  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order bind assigned them, which makes a missing entry
    // easy to spot.
    target.pageCancleIv = null;
    target.pageTitleTv = null;
    target.toolbar = null;
    target.userRlay = null;
    target.iv = null;
    target.bgIv = null;
    target.badgeLlay = null;
    target.nameTv = null;
    target.levelIv = null;
    target.levelTv = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.page = null;
    target.topmenu = null;
    target.coverRlay = null;
    target.parentLlay = null;
    target.titleTv = null;
    target.contentTv = null;
    target.colorIv = null;
    target.badgeIv = null;
    target.requireTv = null;
    target.requireContentTv = null;
    target.validTimeTv = null;
    target.validTimeContentTv = null;
    target.beSureTv = null;
    target.fireRlay = null;
    target.fireLlay = null;
    target.fireTv = null;
    target.cancelTv = null;
    target.okTv = null;
    target.headLlay = null;
  }
}
