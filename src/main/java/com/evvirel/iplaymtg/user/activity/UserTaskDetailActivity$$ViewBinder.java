/*
 * Fills eight public fields of a UserTaskDetailActivity with views found by id, casting each to
 * the field's declared type, and clears all eight on unbind. Every lookup is required, so a layout
 * lacking one of these ids, or holding a view of the wrong type, fails with the quoted field
 * description instead of leaving the field null.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NewInviteView;

public class UserTaskDetailActivity$$ViewBinder<T extends UserTaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.successInTv, "field 'successInTv'");
    target.successInTv = finder.castView(view, R.id.successInTv, "field 'successInTv'");
    view = finder.findRequiredView(source, R.id.getInTv, "field 'getInTv'");
    target.getInTv = finder.castView(view, R.id.getInTv, "field 'getInTv'");
    view = finder.findRequiredView(source, R.id.headRlay, "field 'headRlay'");
    target.headRlay = finder.castView(view, R.id.headRlay, "field 'headRlay'");
    // The only id whose name differs from its field: success_tv lands in successTv, and the
    // activity also looks up the same id into successLabelTv, so both fields point at one view.
    view = finder.findRequiredView(source, R.id.success_tv, "field 'successTv'");
    target.successTv = finder.castView(view, R.id.success_tv, "field 'successTv'");
    view = finder.findRequiredView(source, R.id.codeLlay, "field 'codeLlay'");
    target.codeLlay = finder.castView(view, R.id.codeLlay, "field 'codeLlay'");
    view = finder.findRequiredView(source, R.id.inviteView, "field 'inviteView'");
    target.inviteView = finder.castView(view, R.id.inviteView, "field 'inviteView'");
    view = finder.findRequiredView(source, R.id.successIv, "field 'successIv'");
    target.successIv = finder.castView(view, R.id.successIv, "field 'successIv'");
    view = finder.findRequiredView(source, R.id.ruleIv, "field 'ruleIv'");
    target.ruleIv = finder.castView(view, R.id.ruleIv, "field 'ruleIv'");
  }

  /**
   * Clears every bound field; after this, any read of them in the activity gives null.
   */
  @Override public void unbind(T target) {
    target.successInTv = null;
    target.getInTv = null;
    target.headRlay = null;
    target.successTv = null;
    target.codeLlay = null;
    target.inviteView = null;
    target.successIv = null;
    target.ruleIv = null;
  }
}
