/*
 * ButterKnife binder for HundredDeckCreateActivity. bind looks up each required view by id in the
 * source through the Finder. It stores each view in the activity field of the same name, casting
 * it where the field has a narrower type than View. unbind sets every one of those fields back to
 * null. The activity's ButterKnife.bind(this) in onCreate runs bind, so every id listed here must
 * exist in the layout the activity sets just before it.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Bounded by the activity type so the same binder serves the activity and any subclass of it,
 * writing straight into its non-private fields.
 */
public class HundredDeckCreateActivity$$ViewBinder<T extends HundredDeckCreateActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when an id is missing from the source, and the quoted description
   * names the field in that error. castView throws when the found view is not of the field's type.
   * Assignments happen one after another, so a failure part way through leaves the fields bound
   * before it set and the rest null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the field assignment differs per id.
    View view;
    view = finder.findRequiredView(source, R.id.page, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
    view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
    // This field, line and view1 to view4 are declared as plain View, so they are stored without a
    // cast.
    target.dv = view;
    view = finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'");
    target.pageTitleTv = (TextView) finder.castView(view, R.id.pageTitleTv, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, R.id.pageCancelIv, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, R.id.pageCancelIv, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
    target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
    // Each tvN, llayN and viewN trio belongs to one of the four category slots; the activity shows
    // or hides llayN and viewN in switchTab.
    view = finder.findRequiredView(source, R.id.llay1, "field 'llay1'");
    target.llay1 = (LinearLayout) finder.castView(view, R.id.llay1, "field 'llay1'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.llay2, "field 'llay2'");
    target.llay2 = (LinearLayout) finder.castView(view, R.id.llay2, "field 'llay2'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.llay3, "field 'llay3'");
    target.llay3 = (LinearLayout) finder.castView(view, R.id.llay3, "field 'llay3'");
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.llay4, "field 'llay4'");
    target.llay4 = (LinearLayout) finder.castView(view, R.id.llay4, "field 'llay4'");
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = view;
    // Button whose text initViews picks from the create and edit state, and whose click runs
    // onSureConfirm.
    view = finder.findRequiredView(source, R.id.beSureTv, "field 'beSureTv'");
    target.beSureTv = (TextView) finder.castView(view, R.id.beSureTv, "field 'beSureTv'");
    // The four selectIv images start the replace-category flow in the activity, each setting a
    // different selectedIndex from 0 to 3.
    view = finder.findRequiredView(source, R.id.selectIv1, "field 'selectIv1'");
    target.selectIv1 = (ImageView) finder.castView(view, R.id.selectIv1, "field 'selectIv1'");
    view = finder.findRequiredView(source, R.id.selectIv2, "field 'selectIv2'");
    target.selectIv2 = (ImageView) finder.castView(view, R.id.selectIv2, "field 'selectIv2'");
    view = finder.findRequiredView(source, R.id.selectIv3, "field 'selectIv3'");
    target.selectIv3 = (ImageView) finder.castView(view, R.id.selectIv3, "field 'selectIv3'");
    view = finder.findRequiredView(source, R.id.selectIv4, "field 'selectIv4'");
    target.selectIv4 = (ImageView) finder.castView(view, R.id.selectIv4, "field 'selectIv4'");
  }

  /**
   * Sets the same 25 fields that bind assigned back to null so the target holds no view
   * references; code in the activity that touches these fields after this would hit nulls.
   */
  @Override
  public void unbind(T target) {
    target.page = null;
    target.dv = null;
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.topmenu = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.line = null;
    target.tv1 = null;
    target.llay1 = null;
    target.view1 = null;
    target.tv2 = null;
    target.llay2 = null;
    target.view2 = null;
    target.tv3 = null;
    target.llay3 = null;
    target.view3 = null;
    target.tv4 = null;
    target.llay4 = null;
    target.view4 = null;
    target.beSureTv = null;
    target.selectIv1 = null;
    target.selectIv2 = null;
    target.selectIv3 = null;
    target.selectIv4 = null;
  }
}
