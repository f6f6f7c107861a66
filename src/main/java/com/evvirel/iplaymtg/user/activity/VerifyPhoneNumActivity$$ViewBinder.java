/*
 * Binds the eight views of the phone-verification screen into the activity's public fields, and
 * clears them again. bind looks up each view by its resource id in the given source, casts it to
 * the field's declared type and stores it. unbind sets the same eight fields back to null, so any
 * activity code that touches them after unbind would see null.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerifyPhoneNumActivity$$ViewBinder<T extends VerifyPhoneNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each view found is cast before it is stored,
    // and the quoted description names the target field, so a failed lookup or cast reports which
    // field it was.
    View view;
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_bg, "field 'user_verify_phone_num_bg'");
    target.user_verify_phone_num_bg = finder.<RelativeLayout>castView(view, R.id.user_verify_phone_num_bg, "field 'user_verify_phone_num_bg'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_content, "field 'user_verify_phone_num_content'");
    target.user_verify_phone_num_content = finder.<RelativeLayout>castView(view, R.id.user_verify_phone_num_content, "field 'user_verify_phone_num_content'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_title, "field 'user_verify_phone_num_title'");
    target.user_verify_phone_num_title = finder.<RelativeLayout>castView(view, R.id.user_verify_phone_num_title, "field 'user_verify_phone_num_title'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_close, "field 'user_verify_phone_num_close'");
    target.user_verify_phone_num_close = finder.<ImageView>castView(view, R.id.user_verify_phone_num_close, "field 'user_verify_phone_num_close'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_title_tv, "field 'user_verify_phone_num_title_tv'");
    target.user_verify_phone_num_title_tv = finder.<TextView>castView(view, R.id.user_verify_phone_num_title_tv, "field 'user_verify_phone_num_title_tv'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_tv1, "field 'user_verify_phone_num_tv1'");
    target.user_verify_phone_num_tv1 = finder.<TextView>castView(view, R.id.user_verify_phone_num_tv1, "field 'user_verify_phone_num_tv1'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_num, "field 'user_verify_phone_num_num'");
    target.user_verify_phone_num_num = finder.<TextView>castView(view, R.id.user_verify_phone_num_num, "field 'user_verify_phone_num_num'");
    view = finder.findRequiredView(source, R.id.user_verify_phone_num_edit, "field 'user_verify_phone_num_edit'");
    target.user_verify_phone_num_edit = finder.<EditText>castView(view, R.id.user_verify_phone_num_edit, "field 'user_verify_phone_num_edit'");
  }

  /**
   * Runs after bind, once the activity is done with its views.
   */
  @Override
  public void unbind(T target) {
    // Clears every field that bind set, in the same order, so the activity keeps no references to
    // the released view tree.
    target.user_verify_phone_num_bg = null;
    target.user_verify_phone_num_content = null;
    target.user_verify_phone_num_title = null;
    target.user_verify_phone_num_close = null;
    target.user_verify_phone_num_title_tv = null;
    target.user_verify_phone_num_tv1 = null;
    target.user_verify_phone_num_num = null;
    target.user_verify_phone_num_edit = null;
  }
}
