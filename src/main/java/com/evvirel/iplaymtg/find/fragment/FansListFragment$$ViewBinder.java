/*
 * Binds the page container, refresh layout and recycler view of a FansListFragment target by
 * looking up each required view in source and casting it to the field's type, and clears the same
 * three fields in unbind.
 */
package com.evvirel.iplaymtg.find.fragment;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class FansListFragment$$ViewBinder<T extends FansListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field's description is passed to both the lookup and the cast, so a missing view or a
   * view of the wrong type can be reported by field name.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.page = finder.<RelativeLayout>castView(finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    target.refreshLayout = finder.<SmartRefreshLayout>castView(finder.findRequiredView(source, 2131297849, "field 'refreshLayout'"), 2131297849, "field 'refreshLayout'");
    target.recyclerView = finder.<RecyclerView>castView(finder.findRequiredView(source, 2131299942, "field 'recyclerView'"), 2131299942, "field 'recyclerView'");
  }

  /**
   * Nulling the fields lets the fragment stop holding its views once the view hierarchy is gone.
   */
  @Override
  public void unbind(T target) {
    target.page = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
