/*
 * Copies the eleven view references that BindPhoneActivity needs from an inflated layout into its
 * public fields, and clears them again. bind takes each field through the same two steps: it finds
 * the view by resource id in the source, then casts it to the field's declared type. unbind sets
 * the same eleven fields back to null. The description string passed with each lookup names the
 * field, and ButterKnife puts it in the error text when a required view is absent or has the wrong
 * type.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and only the cast result is kept in the
    // target.
    View view;
    view = finder.findRequiredView(source, R.id.user_bind_phone_bg, "field 'user_bind_phone_bg'");
    target.user_bind_phone_bg = finder.castView(view, R.id.user_bind_phone_bg, "field 'user_bind_phone_bg'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_content, "field 'user_bind_phone_content'");
    target.user_bind_phone_content = finder.castView(view, R.id.user_bind_phone_content, "field 'user_bind_phone_content'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_title, "field 'user_bind_phone_title'");
    target.user_bind_phone_title = finder.castView(view, R.id.user_bind_phone_title, "field 'user_bind_phone_title'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_close, "field 'user_bind_phone_close'");
    target.user_bind_phone_close = finder.castView(view, R.id.user_bind_phone_close, "field 'user_bind_phone_close'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_title_tv, "field 'user_bind_phone_title_tv'");
    target.user_bind_phone_title_tv = finder.castView(view, R.id.user_bind_phone_title_tv, "field 'user_bind_phone_title_tv'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_tv1, "field 'user_bind_phone_tv1'");
    target.user_bind_phone_tv1 = finder.castView(view, R.id.user_bind_phone_tv1, "field 'user_bind_phone_tv1'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_tv2, "field 'user_bind_phone_tv2'");
    target.user_bind_phone_tv2 = finder.castView(view, R.id.user_bind_phone_tv2, "field 'user_bind_phone_tv2'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_edit_container, "field 'user_bind_phone_edit_container'");
    target.user_bind_phone_edit_container = finder.castView(view, R.id.user_bind_phone_edit_container, "field 'user_bind_phone_edit_container'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_area, "field 'user_bind_phone_area'");
    target.user_bind_phone_area = finder.castView(view, R.id.user_bind_phone_area, "field 'user_bind_phone_area'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_edit, "field 'user_bind_phone_edit'");
    target.user_bind_phone_edit = finder.castView(view, R.id.user_bind_phone_edit, "field 'user_bind_phone_edit'");
    view = finder.findRequiredView(source, R.id.user_bind_phone_send_verify_code, "field 'user_bind_phone_send_verify_code'");
    target.user_bind_phone_send_verify_code = finder.castView(view, R.id.user_bind_phone_send_verify_code, "field 'user_bind_phone_send_verify_code'");
  }

  @Override
  public void unbind(T target) {
    target.user_bind_phone_bg = null;
    target.user_bind_phone_content = null;
    target.user_bind_phone_title = null;
    target.user_bind_phone_close = null;
    target.user_bind_phone_title_tv = null;
    target.user_bind_phone_tv1 = null;
    target.user_bind_phone_tv2 = null;
    target.user_bind_phone_edit_container = null;
    target.user_bind_phone_area = null;
    target.user_bind_phone_edit = null;
    target.user_bind_phone_send_verify_code = null;
  }
}
