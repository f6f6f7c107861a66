/*
 * Copies views from the activity's inflated layout into its public view fields, and later clears
 * them. For each of fifteen fields, bind finds the view by resource id through the Finder, casts
 * it to the field's declared type and assigns it on the target. unbind sets the same fifteen
 * fields back to null. MainMsgActivity reaches this class through ButterKnife.bind in onCreate and
 * ButterKnife.unbind in onDestroy.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * T is bounded by MainMsgActivity, so the binder also accepts subclasses of that activity and
 * writes the fields they inherit.
 */
public class MainMsgActivity$$ViewBinder<T extends com.evvirel.iplaymtg.chat.activity.MainMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout has no view
    // with this id, so every id below must exist in the layout the activity inflates. castView
    // reuses the same text when the found view is not of the field's type.
    view = finder.findRequiredView(source, R.id.page_title_tv1, "field 'page_title_tv1'");
    target.page_title_tv1 = (TextView) finder.castView(view, R.id.page_title_tv1, "field 'page_title_tv1'");
    view = finder.findRequiredView(source, R.id.left_img1, "field 'left_img1'");
    target.left_img1 = (ImageView) finder.castView(view, R.id.left_img1, "field 'left_img1'");
    view = finder.findRequiredView(source, R.id.page_right_iv, "field 'page_right_iv'");
    target.page_right_iv = (ImageView) finder.castView(view, R.id.page_right_iv, "field 'page_right_iv'");
    view = finder.findRequiredView(source, R.id.demo_srl, "field 'demo_srl'");
    target.demo_srl = (SmartRefreshLayout) finder.castView(view, R.id.demo_srl, "field 'demo_srl'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = (RecyclerView) finder.castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
    target.loadingRlay = (RelativeLayout) finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
    target.loadingIv = (ImageView) finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
    view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
    target.netErrorLlay = (LinearLayout) finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
    view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
    target.netErrorIv = (ImageView) finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
    view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
    target.netErrorTv = (TextView) finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
    // The id is written with underscores while the field is camel case; the quoted description
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.review_layout_edit, "field 'reviewLayoutEdit'");
    target.reviewLayoutEdit = (LinearLayout) finder.castView(view, R.id.review_layout_edit, "field 'reviewLayoutEdit'");
    view = finder.findRequiredView(source, R.id.rootRlay, "field 'rootRlay'");
    target.rootRlay = (RelativeLayout) finder.castView(view, R.id.rootRlay, "field 'rootRlay'");
    view = finder.findRequiredView(source, R.id.rl_rights, "field 'rl_rights'");
    target.rl_rights = (RelativeLayout) finder.castView(view, R.id.rl_rights, "field 'rl_rights'");
    view = finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_title = (TextView) finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
    view = finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    target.tv_rights_desc = (TextView) finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references into the view hierarchy. Any code that
    // runs after unbind reads null from each of these fields.
    target.page_title_tv1 = null;
    target.left_img1 = null;
    target.page_right_iv = null;
    target.demo_srl = null;
    target.list_view = null;
    target.loadingRlay = null;
    target.loadingIv = null;
    target.netErrorLlay = null;
    target.netErrorIv = null;
    target.netErrorTv = null;
    target.reviewLayoutEdit = null;
    target.rootRlay = null;
    target.rl_rights = null;
    target.tv_rights_title = null;
    target.tv_rights_desc = null;
  }
}
