/*
 * Looks up seven views by id inside the source and stores each, cast to the declared widget type,
 * into the matching public field of the target fragment. The Finder both locates the view and
 * casts it, and the quoted field name is passed along so that any failure can name the field. The
 * unbind method clears the same seven fields, so bind and unbind must be kept in step whenever a
 * bound view is added or removed.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ScrollHorizontallyViewPager;

public class BBSRecommendFragment$$ViewBinder<T extends com.evvirel.iplaymtg.bbs.fragment.BBSRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = (RelativeLayout) finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = (View) finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = (ImageView) finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = (View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = (LinearLayout) finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = (View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = (ImageView) finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = (View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = (TextView) finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
    view = (View) finder.findRequiredView(source, R.id.tags_ll, "field 'tags_ll'");
    target.tags_ll = (LinearLayout) finder.castView(view, R.id.tags_ll, "field 'tags_ll'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = (ScrollHorizontallyViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
    target.tags_ll = null;
    target.viewPager = null;
  }
}
