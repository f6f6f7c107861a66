/*
 * Fills the fragment's seven view fields from an inflated layout and clears them again. bind looks
 * each view up by id through the ButterKnife finder, which fails with the given field description
 * if the view is missing, then casts it to the field's declared type. unbind sets the same seven
 * fields back to null, so the fragment keeps no views once its layout is gone.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class SeedSearchFragment$$ViewBinder<T extends SeedSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find and cast pair must use the same id.
    View view;
    view = finder.findRequiredView(source, 2131299942, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131299942, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131297849, "field 'swipeRF'");
    target.swipeRF = finder.castView(view, 2131297849, "field 'swipeRF'");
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

  @Override
  public void unbind(T target) {
    // Must cover exactly the fields assigned in bind, since a field left out would keep a
    // reference to a view that has been torn down.
    target.recyclerView = null;
    target.swipeRF = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
  }
}
