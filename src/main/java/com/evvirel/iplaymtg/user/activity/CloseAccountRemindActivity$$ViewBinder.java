/*
 * Looks up ten views of a CloseAccountRemindActivity layout by resource id, casts each to its
 * field's declared type and stores it in the matching public field of the activity. unbind clears
 * the same ten fields. The activity's initView and status bar setup read these fields, so bind
 * must run before them. findRequiredView fails, reporting the quoted field description, if the
 * layout lacks any of these ids.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class CloseAccountRemindActivity$$ViewBinder<T extends CloseAccountRemindActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object arg) {
        View view;
        // Each pair fetches the view by id and then casts it to the field's type. The quoted text
        // names the field in the failure message if the id is absent or the type does not match.
        // pg_title_tv and pg_cancel_iv are header ids also bound by EditUserInfoActivity's binder.
        view = (View) finder.findRequiredView(arg, R.id.pg_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.pg_title_tv, "field" +
                " 'pageTitleTv'");
        view = (View) finder.findRequiredView(arg, R.id.pg_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.pg_cancel_iv, "field " +
                "'pageCancelIv'");
        view = (View) finder.findRequiredView(arg, R.id.conditionTitleTv, "field 'conditionTitleTv'");
        target.conditionTitleTv = (TextView) finder.castView(view, R.id.conditionTitleTv, "field 'conditionTitleTv'");

        view = (View) finder.findRequiredView(arg, R.id.remindTitleTv, "field 'remindTitleTv'");
        target.remindTitleTv = (TextView) finder.castView(view, R.id.remindTitleTv, "field 'remindTitleTv'");

        view = (View) finder.findRequiredView(arg, R.id.closeTv, "field 'closeTv'");
        target.closeTv = (TextView) finder.castView(view, R.id.closeTv, "field 'closeTv'");

        view = (View) finder.findRequiredView(arg, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");

        view = (View) finder.findRequiredView(arg, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");

        view = (View) finder.findRequiredView(arg, R.id.agree_rg, "field 'agree_rg'");
        target.agree_rg = (FrameLayout) finder.castView(view, R.id.agree_rg, "field 'agree_rg'");

        // agree_iv is declared as a plain View, so the found view is stored without going through
        // castView.
        view = (View) finder.findRequiredView(arg, R.id.agree_iv, "field 'agree_iv'");
        target.agree_iv = view;

        view = (View) finder.findRequiredView(arg, R.id.agree_tv, "field 'agree_tv'");
        target.agree_tv = (TextView) finder.castView(view, R.id.agree_tv, "field 'agree_tv'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference that bind assigned, in the same order, so the activity no longer
        // holds these views.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.conditionTitleTv = null;
        target.remindTitleTv = null;
        target.closeTv = null;
        target.page = null;
        target.topmenu = null;
        target.agree_rg = null;
        target.agree_iv = null;
        target.agree_tv = null;
    }
}
