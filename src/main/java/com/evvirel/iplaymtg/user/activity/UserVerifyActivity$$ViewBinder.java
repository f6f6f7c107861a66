/*
 * Copies twelve views from the activity's layout into the matching public fields of
 * UserVerifyActivity, and clears those fields again on unbind. ButterKnife.bind on that activity
 * runs bind, and the activity expects every field to be set before it styles or wires any view.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserVerifyActivity$$ViewBinder<T extends UserVerifyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up in source and then cast to the declared field type. When an ID is
     * absent from the layout or the view has the wrong class, an exception is raised naming the
     * field from the quoted string, and no later field is set.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_verify_bg, "field 'user_verify_bg'");
        // castView is generic, so its target type is inferred from the field being assigned. A
        // layout that switches to a different widget class therefore fails here rather than at
        // first use.
        target.user_verify_bg = finder.castView(view, R.id.user_verify_bg, "field 'user_verify_bg'");
        view = finder.findRequiredView(source, R.id.user_verify_title, "field 'user_verify_title'");
        target.user_verify_title = finder.castView(view, R.id.user_verify_title, "field 'user_verify_title'");
        view = finder.findRequiredView(source, R.id.user_verify_close, "field 'user_verify_close'");
        target.user_verify_close = finder.castView(view, R.id.user_verify_close, "field 'user_verify_close'");
        view = finder.findRequiredView(source, R.id.user_verify_title_tv, "field 'user_verify_title_tv'");
        target.user_verify_title_tv = finder.castView(view, R.id.user_verify_title_tv, "field 'user_verify_title_tv'");
        view = finder.findRequiredView(source, R.id.user_verify_tv1, "field 'user_verify_tv1'");
        target.user_verify_tv1 = finder.castView(view, R.id.user_verify_tv1, "field 'user_verify_tv1'");
        view = finder.findRequiredView(source, R.id.user_verify_tv2, "field 'user_verify_tv2'");
        target.user_verify_tv2 = finder.castView(view, R.id.user_verify_tv2, "field 'user_verify_tv2'");
        view = finder.findRequiredView(source, R.id.user_verify_bind_number, "field 'user_verify_bind_number'");
        target.user_verify_bind_number = finder.castView(view, R.id.user_verify_bind_number, "field 'user_verify_bind_number'");
        view = finder.findRequiredView(source, R.id.user_verify_number, "field 'user_verify_number'");
        target.user_verify_number = finder.castView(view, R.id.user_verify_number, "field 'user_verify_number'");
        view = finder.findRequiredView(source, R.id.user_verify_change_number, "field 'user_verify_change_number'");
        target.user_verify_change_number = finder.castView(view, R.id.user_verify_change_number, "field 'user_verify_change_number'");
        view = finder.findRequiredView(source, R.id.user_verify_change_pwd_container, "field 'user_verify_change_pwd_container'");
        target.user_verify_change_pwd_container = finder.castView(view, R.id.user_verify_change_pwd_container, "field 'user_verify_change_pwd_container'");
        view = finder.findRequiredView(source, R.id.user_verify_change_pwd_tv, "field 'user_verify_change_pwd_tv'");
        target.user_verify_change_pwd_tv = finder.castView(view, R.id.user_verify_change_pwd_tv, "field 'user_verify_change_pwd_tv'");
        view = finder.findRequiredView(source, R.id.user_verify_face, "field 'user_verify_face'");
        target.user_verify_face = finder.castView(view, R.id.user_verify_face, "field 'user_verify_face'");
    }

    /**
     * Nulls the same twelve fields that bind set, so the activity no longer holds its views.
     * Dereferencing any of these fields after this throws NullPointerException.
     */
    @Override public void unbind(T target) {
        target.user_verify_bg = null;
        target.user_verify_title = null;
        target.user_verify_close = null;
        target.user_verify_title_tv = null;
        target.user_verify_tv1 = null;
        target.user_verify_tv2 = null;
        target.user_verify_bind_number = null;
        target.user_verify_number = null;
        target.user_verify_change_number = null;
        target.user_verify_change_pwd_container = null;
        target.user_verify_change_pwd_tv = null;
        target.user_verify_face = null;
    }
}
