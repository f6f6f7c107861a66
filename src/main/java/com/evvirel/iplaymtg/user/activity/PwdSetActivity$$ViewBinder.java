/*
 * Connects the sixteen view fields of the password-setting screen to views in an inflated layout,
 * and later detaches them. bind looks up each view by its resource id through the supplied Finder,
 * casts it to the field's declared type and stores it on the target. unbind clears the same
 * fields. bind must run after the layout exists and before any code reads the fields; unbind
 * leaves every one of them null.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PwdSetActivity$$ViewBinder<T extends PwdSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This local is reused for every lookup; after each pair of calls only the value cast into the
    // target field matters.
    View view;
    view = finder.findRequiredView(source, R.id.user_pwd_set_bg, "field 'user_pwd_set_bg'");
    target.user_pwd_set_bg = finder.castView(view, R.id.user_pwd_set_bg, "field 'user_pwd_set_bg'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_content, "field 'user_pwd_set_content'");
    target.user_pwd_set_content = finder.castView(view, R.id.user_pwd_set_content, "field 'user_pwd_set_content'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_title, "field 'user_pwd_set_title'");
    target.user_pwd_set_title = finder.castView(view, R.id.user_pwd_set_title, "field 'user_pwd_set_title'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_close, "field 'user_pwd_set_close'");
    target.user_pwd_set_close = finder.castView(view, R.id.user_pwd_set_close, "field 'user_pwd_set_close'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_title_tv, "field 'user_pwd_set_title_tv'");
    target.user_pwd_set_title_tv = finder.castView(view, R.id.user_pwd_set_title_tv, "field 'user_pwd_set_title_tv'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_tv1, "field 'user_pwd_set_tv1'");
    target.user_pwd_set_tv1 = finder.castView(view, R.id.user_pwd_set_tv1, "field 'user_pwd_set_tv1'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_tv2, "field 'user_pwd_set_tv2'");
    target.user_pwd_set_tv2 = finder.castView(view, R.id.user_pwd_set_tv2, "field 'user_pwd_set_tv2'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_edit_one_container, "field 'user_pwd_set_edit_one_container'");
    target.user_pwd_set_edit_one_container = finder.castView(view, R.id.user_pwd_set_edit_one_container, "field 'user_pwd_set_edit_one_container'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_edit_one, "field 'user_pwd_set_edit_one'");
    target.user_pwd_set_edit_one = finder.castView(view, R.id.user_pwd_set_edit_one, "field 'user_pwd_set_edit_one'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_see_one, "field 'user_pwd_set_see_one'");
    target.user_pwd_set_see_one = finder.castView(view, R.id.user_pwd_set_see_one, "field 'user_pwd_set_see_one'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_clear_one, "field 'user_pwd_set_clear_one'");
    target.user_pwd_set_clear_one = finder.castView(view, R.id.user_pwd_set_clear_one, "field 'user_pwd_set_clear_one'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_edit_two_container, "field 'user_pwd_set_edit_two_container'");
    target.user_pwd_set_edit_two_container = finder.castView(view, R.id.user_pwd_set_edit_two_container, "field 'user_pwd_set_edit_two_container'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_edit_two, "field 'user_pwd_set_edit_two'");
    target.user_pwd_set_edit_two = finder.castView(view, R.id.user_pwd_set_edit_two, "field 'user_pwd_set_edit_two'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_see_two, "field 'user_pwd_set_see_two'");
    target.user_pwd_set_see_two = finder.castView(view, R.id.user_pwd_set_see_two, "field 'user_pwd_set_see_two'");
    view = finder.findRequiredView(source, R.id.user_pwd_set_clear_two, "field 'user_pwd_set_clear_two'");
    target.user_pwd_set_clear_two = finder.castView(view, R.id.user_pwd_set_clear_two, "field 'user_pwd_set_clear_two'");
    // The confirm view is bound last. Once binding completes, the activity manages its clicks and
    // its enabled state.
    view = finder.findRequiredView(source, R.id.user_pwd_set_ok, "field 'user_pwd_set_ok'");
    target.user_pwd_set_ok = finder.castView(view, R.id.user_pwd_set_ok, "field 'user_pwd_set_ok'");
  }

  @Override
  public void unbind(T target) {
    target.user_pwd_set_bg = null;
    target.user_pwd_set_content = null;
    target.user_pwd_set_title = null;
    target.user_pwd_set_close = null;
    target.user_pwd_set_title_tv = null;
    target.user_pwd_set_tv1 = null;
    target.user_pwd_set_tv2 = null;
    target.user_pwd_set_edit_one_container = null;
    target.user_pwd_set_edit_one = null;
    target.user_pwd_set_see_one = null;
    target.user_pwd_set_clear_one = null;
    target.user_pwd_set_edit_two_container = null;
    target.user_pwd_set_edit_two = null;
    target.user_pwd_set_see_two = null;
    target.user_pwd_set_clear_two = null;
    target.user_pwd_set_ok = null;
  }
}
