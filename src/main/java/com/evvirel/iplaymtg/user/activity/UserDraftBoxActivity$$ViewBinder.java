/*
 * Binds the views of UserDraftBoxActivity for ButterKnife. bind finds each required view by id in
 * source, casts it to the field's type and stores it on the target, and unbind clears the same
 * eight fields. The quoted field text is the description findRequiredView receives for each
 * lookup.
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

public class UserDraftBoxActivity$$ViewBinder<T extends UserDraftBoxActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up and cast in turn; a missing id stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelIv, "field 'cancelIv'");
    target.cancelIv = finder.castView(view, R.id.cancelIv, "field 'cancelIv'");
    view = finder.findRequiredView(source, R.id.normalTv, "field 'normalTv'");
    target.normalTv = finder.castView(view, R.id.normalTv, "field 'normalTv'");
    view = finder.findRequiredView(source, R.id.articleTv, "field 'articleTv'");
    target.articleTv = finder.castView(view, R.id.articleTv, "field 'articleTv'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.moreIv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.moreIv, "field 'moreIv'");
    view = finder.findRequiredView(source, R.id.titleRlay, "field 'titleRlay'");
    target.titleRlay = finder.castView(view, R.id.titleRlay, "field 'titleRlay'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.page_rly, "field 'pageRly'");
    target.pageRly = finder.castView(view, R.id.page_rly, "field 'pageRly'");
  }

  /**
   * Sets every bound field to null so the activity holds no references to these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.cancelIv = null;
    target.normalTv = null;
    target.articleTv = null;
    target.ll = null;
    target.moreIv = null;
    target.titleRlay = null;
    target.vp = null;
    target.pageRly = null;
  }
}
