/*
 * Copies nine views from the code-entry layout into VerifyCodeActivity's public fields when
 * ButterKnife.bind runs, and clears them again on unbind. VerifyCodeActivity reads these fields in
 * onCreate right after binding.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Bounded by VerifyCodeActivity, so any subclass reuses this binder for the same nine fields.
 */
public class VerifyCodeActivity$$ViewBinder<T extends VerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing ID or a view of the wrong class throws at that lookup, naming the field from the
     * quoted string, and no later field is set.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_verify_code_bg, "field 'user_verify_code_bg'");
        target.user_verify_code_bg = finder.castView(view, R.id.user_verify_code_bg, "field 'user_verify_code_bg'");
        view = finder.findRequiredView(source, R.id.user_verify_code_content, "field 'user_verify_code_content'");
        target.user_verify_code_content = finder.castView(view, R.id.user_verify_code_content, "field 'user_verify_code_content'");
        view = finder.findRequiredView(source, R.id.user_verify_code_title, "field 'user_verify_code_title'");
        target.user_verify_code_title = finder.castView(view, R.id.user_verify_code_title, "field 'user_verify_code_title'");
        view = finder.findRequiredView(source, R.id.user_verify_code_close, "field 'user_verify_code_close'");
        target.user_verify_code_close = finder.castView(view, R.id.user_verify_code_close, "field 'user_verify_code_close'");
        view = finder.findRequiredView(source, R.id.user_verify_code_title_tv, "field 'user_verify_code_title_tv'");
        target.user_verify_code_title_tv = finder.castView(view, R.id.user_verify_code_title_tv, "field 'user_verify_code_title_tv'");
        view = finder.findRequiredView(source, R.id.user_verify_code_tv1, "field 'user_verify_code_tv1'");
        target.user_verify_code_tv1 = finder.castView(view, R.id.user_verify_code_tv1, "field 'user_verify_code_tv1'");
        view = finder.findRequiredView(source, R.id.user_verify_code_num, "field 'user_verify_code_num'");
        target.user_verify_code_num = finder.castView(view, R.id.user_verify_code_num, "field 'user_verify_code_num'");
        // This field's declared type is PinEntryEditText, so the layout must use that widget class
        // for the cast to pass.
        view = finder.findRequiredView(source, R.id.user_verify_code_edit, "field 'user_verify_code_edit'");
        target.user_verify_code_edit = finder.castView(view, R.id.user_verify_code_edit, "field 'user_verify_code_edit'");
        view = finder.findRequiredView(source, R.id.user_verify_code_resend, "field 'user_verify_code_resend'");
        target.user_verify_code_resend = finder.castView(view, R.id.user_verify_code_resend, "field 'user_verify_code_resend'");
    }

    /**
     * Nulls exactly the nine fields that bind set, and leaves the activity's other state, such as
     * its dialogs and timer, untouched.
     */
    @Override public void unbind(T target) {
        target.user_verify_code_bg = null;
        target.user_verify_code_content = null;
        target.user_verify_code_title = null;
        target.user_verify_code_close = null;
        target.user_verify_code_title_tv = null;
        target.user_verify_code_tv1 = null;
        target.user_verify_code_num = null;
        target.user_verify_code_edit = null;
        target.user_verify_code_resend = null;
    }
}
