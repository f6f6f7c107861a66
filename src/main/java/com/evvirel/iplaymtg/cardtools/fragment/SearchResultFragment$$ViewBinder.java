/*
 * Looks up the three views that a SearchResultFragment needs inside the given source and assigns
 * them to its public fields. unbind clears the same three fields, so the fragment holds no view
 * references once its view is torn down.
 */
package com.evvirel.iplaymtg.cardtools.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the view is absent, and the quoted
    // field name goes into that failure message.
    view = finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
    target.listSrlv = finder.castView(view, 2131299942, "field 'listSrlv'");
    view = finder.findRequiredView(source, 2131297849, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, 2131297849, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, 2131300605, "field 'nullView'");
    target.nullView = finder.castView(view, 2131300605, "field 'nullView'");
  }

  @Override
  public void unbind(T target) {
    target.listSrlv = null;
    target.swipeRefreshLayout = null;
    target.nullView = null;
  }
}
