/*
 * Copies views from the dialog layout into a StartNoticeDialog's fields and clears them again.
 * bind looks up five ids in the source and stores each result on the target. unbind sets the same
 * five fields back to null, so the dialog no longer holds the views.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StartNoticeDialog$$ViewBinder<T extends StartNoticeDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // No castView here because the field is a plain View. The quoted string names the field in
        // the error ButterKnife raises when the id is absent.
        target.animatedDv = finder.findRequiredView(source, R.id.animated_dv, "field 'animatedDv'");
        target.animatedCancel = finder.castView(finder.findRequiredView(source, R.id.animated_cancel, "field 'animatedCancel'"), R.id.animated_cancel, "field 'animatedCancel'");
        target.noticeTitleTv = finder.castView(finder.findRequiredView(source, R.id.notice_title_tv, "field 'noticeTitleTv'"), R.id.notice_title_tv, "field 'noticeTitleTv'");
        target.noticeContentTv = finder.castView(finder.findRequiredView(source, R.id.notice_content_tv, "field 'noticeContentTv'"), R.id.notice_content_tv, "field 'noticeContentTv'");
        target.noticeLookMoreTv = finder.castView(finder.findRequiredView(source, R.id.notice_look_more_tv, "field 'noticeLookMoreTv'"), R.id.notice_look_more_tv, "field 'noticeLookMoreTv'");
    }

    @Override
    public void unbind(T target) {
        target.animatedDv = null;
        target.animatedCancel = null;
        target.noticeTitleTv = null;
        target.noticeContentTv = null;
        target.noticeLookMoreTv = null;
    }
}
