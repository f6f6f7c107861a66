/*
 * Connects the eight row fields of the agreement list's view holder to the views of one inflated
 * row, and clears those fields again. bind looks up each view by its resource id and assigns the
 * cast result to the matching public field on the holder. unbind sets the same eight fields back
 * to null, so the holder no longer keeps the row's views.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDialogAgree$RvAdapter$VH$$ViewBinder<T extends YDialogAgree.RvAdapter.VH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: ButterKnife's findRequiredView fails when the id is missing from the
    // row layout, and the quoted field name is used in that error message.
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.companyTv, "field 'companyTv'");
    target.companyTv = finder.castView(view, R.id.companyTv, "field 'companyTv'");
    view = finder.findRequiredView(source, R.id.agreeTv, "field 'agreeTv'");
    target.agreeTv = finder.castView(view, R.id.agreeTv, "field 'agreeTv'");
    view = finder.findRequiredView(source, R.id.userTv, "field 'userTv'");
    target.userTv = finder.castView(view, R.id.userTv, "field 'userTv'");
    view = finder.findRequiredView(source, R.id.remarksTv, "field 'remarksTv'");
    target.remarksTv = finder.castView(view, R.id.remarksTv, "field 'remarksTv'");
    view = finder.findRequiredView(source, R.id.dataUserTv, "field 'dataUserTv'");
    target.dataUserTv = finder.castView(view, R.id.dataUserTv, "field 'dataUserTv'");
    view = finder.findRequiredView(source, R.id.checkIv, "field 'checkIv'");
    target.checkIv = finder.castView(view, R.id.checkIv, "field 'checkIv'");
    view = finder.findRequiredView(source, R.id.checkLlay, "field 'checkLlay'");
    target.checkLlay = finder.castView(view, R.id.checkLlay, "field 'checkLlay'");
  }

  @Override
  public void unbind(T target) {
    // Undoes bind one field at a time. Any field added to bind must also be nulled here.
    target.titleTv = null;
    target.companyTv = null;
    target.agreeTv = null;
    target.userTv = null;
    target.remarksTv = null;
    target.dataUserTv = null;
    target.checkIv = null;
    target.checkLlay = null;
  }
}
