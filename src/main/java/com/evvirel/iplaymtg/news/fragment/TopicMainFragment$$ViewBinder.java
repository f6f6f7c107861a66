/*
 * Looks up five views by id in the source and assigns each one, cast to its field type, to the
 * fragment's loading and network-error fields. The unbind method sets the same five fields back to
 * null.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class TopicMainFragment$$ViewBinder<T extends TopicMainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the inflated layout, since findRequiredView rejects a missing view and
   * reports the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
  }

  /**
   * Once this runs, those fields stay null until bind runs again, so any code that touches them in
   * between must check for null.
   */
  @Override public void unbind(T target) {
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
