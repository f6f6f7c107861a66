/*
 * Connects ShopKefuListActivity's public view fields to its layout. bind looks up each view by id
 * in the given source through the ButterKnife Finder, casts it to the field's type and assigns it.
 * unbind sets the same nine fields back to null. Any view field added to the activity needs a
 * matching line in both methods.
 */
package com.evvirel.iplaymtg.newchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class ShopKefuListActivity$$ViewBinder<T extends ShopKefuListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is not found, and the quoted description names the field,
   * so a layout lacking any of these views fails here rather than later.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.nullView = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300605,
        "field 'nullView'"), 2131300605, "field 'nullView'");
    target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736,
        "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
    target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719,
        "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
    // dv is declared as a plain View, so no cast is needed.
    target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.recyclerview = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131299942,
        "field 'recyclerview'"), 2131299942, "field 'recyclerview'");
    target.swiperefreshlayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, 2131297849,
        "field 'swiperefreshlayout'"), 2131297849, "field 'swiperefreshlayout'");
    target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"),
        2131300710, "field 'page'");
    target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085,
        "field 'topmenu'"), 2131303085, "field 'topmenu'");
    target.rootView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootView,
        "field 'rootView'"), R.id.rootView, "field 'rootView'");
  }

  /**
   * Clears every reference, so the views cannot be reached through the activity after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.nullView = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.recyclerview = null;
    target.swiperefreshlayout = null;
    target.page = null;
    target.topmenu = null;
    target.rootView = null;
  }
}
