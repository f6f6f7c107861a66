/*
 * Connects the views of an inflated RecommendFragment layout to the fragment's public view fields,
 * and later clears them. bind looks up each id in the source through the Finder and stores the
 * result, narrowing it with castView where the field has a more specific view type. unbind sets
 * the same fields back to null, so it only makes sense after bind, and the fragment must not rely
 * on these views once it has run.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView2;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * Works for RecommendFragment or any subclass, so one binder covers every target that inherits
 * these fields.
 */
public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, findRequiredView fails with the
   * quoted field description and no later field is bound. source is the root view the fragment
   * passed to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // dv1 and bg_view are declared as plain View, so the found view is stored directly without
    // castView.
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
    target.bg_view = view;
    view = finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
    // castView narrows the found view to the field's declared type, here NoNestedRecyclerView2;
    // each following castView call does the same for its own field type.
    target.listSrlv = finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
    view = finder.findRequiredView(source, R.id.swipe_rl, "field 'swipeRl'");
    target.swipeRl = finder.castView(view, R.id.swipe_rl, "field 'swipeRl'");
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.refreshDatasTv, "field 'refreshDatasTv'");
    target.refreshDatasTv = finder.castView(view, R.id.refreshDatasTv, "field 'refreshDatasTv'");
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
    view = finder.findRequiredView(source, R.id.recommendRlay, "field 'recommendRlay'");
    target.recommendRlay = finder.castView(view, R.id.recommendRlay, "field 'recommendRlay'");
    view = finder.findRequiredView(source, R.id.recommendNotAgreeTv, "field 'recommendNotAgreeTv'");
    target.recommendNotAgreeTv = finder.castView(view, R.id.recommendNotAgreeTv, "field 'recommendNotAgreeTv'");
    view = finder.findRequiredView(source, R.id.recommendAgreeTv, "field 'recommendAgreeTv'");
    target.recommendAgreeTv = finder.castView(view, R.id.recommendAgreeTv, "field 'recommendAgreeTv'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
    target.bottom_ll = finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
  }

  /**
   * Nulls the same fourteen fields that bind assigned, dropping the fragment's references to the
   * view tree; any code that runs afterwards must treat these fields as possibly null.
   */
  @Override public void unbind(T target) {
    target.dv1 = null;
    target.bg_view = null;
    target.listSrlv = null;
    target.swipeRl = null;
    target.page = null;
    target.refreshDatasTv = null;
    target.loadingRlay = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
    target.recommendRlay = null;
    target.recommendNotAgreeTv = null;
    target.recommendAgreeTv = null;
    target.bottom_ll = null;
  }
}
