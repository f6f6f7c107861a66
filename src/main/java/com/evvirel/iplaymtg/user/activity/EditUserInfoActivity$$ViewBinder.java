/*
 * Finds eight views of the EditUserInfoActivity layout by resource id and stores them, cast to
 * each field's type, in the activity's public fields. unbind sets those fields back to null.
 * EditUserInfoActivity's initView styles and wires these fields, so bind has to run first. A
 * missing id or a view of the wrong class makes the finder fail, reporting the quoted field
 * description.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ContainsEmojiAnd15EditText;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object arg) {
        View view;
        view = (View) finder.findRequiredView(arg, R.id.pg_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.pg_title_tv, "field" +
                " 'pageTitleTv'");
        view = (View) finder.findRequiredView(arg, R.id.pg_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.pg_cancel_iv, "field " +
                "'pageCancelIv'");

        // The confirm_btn id goes into the field named pageRightTv, which the activity shows as
        // its submit button.
        view = (View) finder.findRequiredView(arg, R.id.confirm_btn, "field 'pageRightTv'");
        target.pageRightTv = (TextView) finder.castView(view, R.id.confirm_btn, "field 'pageRightTv'");

        view = (View) finder.findRequiredView(arg, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");

        view = (View) finder.findRequiredView(arg, R.id.edit_info_et, "field 'editInfoEt'");
        // The layout must declare the app's ContainsEmojiAnd15EditText for edit_info_et, or
        // castView fails.
        target.editInfoEt = (ContainsEmojiAnd15EditText) finder.castView(view, R.id.edit_info_et, "field 'editInfoEt'");

        view = (View) finder.findRequiredView(arg, R.id.content_layout, "field 'contentLayout'");
        target.contentLayout = (LinearLayout) finder.castView(view, R.id.content_layout, "field 'contentLayout'");

        view = (View) finder.findRequiredView(arg, R.id.page, "field 'page'");
        target.page = (LinearLayout) finder.castView(view, R.id.page, "field 'page'");

        view = (View) finder.findRequiredView(arg, R.id.input_info, "field 'inputInfo'");
        target.inputInfo = (TextView) finder.castView(view, R.id.input_info, "field 'inputInfo'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same eight fields that bind assigned.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightTv = null;
        target.topmenu = null;
        target.editInfoEt = null;
        target.contentLayout = null;
        target.page = null;
        target.inputInfo = null;
    }
}
