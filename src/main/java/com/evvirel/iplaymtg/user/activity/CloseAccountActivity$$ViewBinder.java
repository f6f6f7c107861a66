/*
 * Connects each view field of CloseAccountActivity to the view with the matching id in its layout,
 * and clears those fields again. bind works through seventeen ids in a fixed sequence. It looks
 * each one up in source through the ButterKnife Finder, casts it to the field's declared type and
 * stores it on the target. unbind sets the same seventeen fields back to null, so the activity no
 * longer holds references to those views.
 */
package com.evvirel.iplaymtg.user.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.CircleImageView;

public class CloseAccountActivity$$ViewBinder<T extends CloseAccountActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
     * binding fail with an exception. The quoted field description in each call serves only as the
     * text of such a failure message.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.pageTitleTv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.pageCancelIv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.pageCancelIv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        // dv is declared as a plain View, so this is the one lookup with no cast, and any view
        // type carrying that id is accepted.
        view = finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.beSureUserInfoTv, "field 'beSureUserInfoTv'");
        target.beSureUserInfoTv = (TextView) finder.castView(view, R.id.beSureUserInfoTv, "field 'beSureUserInfoTv'");
        // Both iv and bgIv require a CircleImageView in the layout, and castView fails if either
        // id belongs to another view class.
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = (CircleImageView) finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.bgIv, "field 'bgIv'");
        target.bgIv = (CircleImageView) finder.castView(view, R.id.bgIv, "field 'bgIv'");
        view = finder.findRequiredView(source, R.id.headRlay, "field 'headRlay'");
        target.headRlay = (RelativeLayout) finder.castView(view, R.id.headRlay, "field 'headRlay'");
        view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
        target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.levelHolderTv, "field 'levelHolderTv'");
        target.levelHolderTv = (TextView) finder.castView(view, R.id.levelHolderTv, "field 'levelHolderTv'");
        view = finder.findRequiredView(source, R.id.levelTv, "field 'levelTv'");
        target.levelTv = (TextView) finder.castView(view, R.id.levelTv, "field 'levelTv'");
        view = finder.findRequiredView(source, R.id.badgeLlay, "field 'badgeLlay'");
        target.badgeLlay = (LinearLayout) finder.castView(view, R.id.badgeLlay, "field 'badgeLlay'");
        view = finder.findRequiredView(source, R.id.userRlay, "field 'userRlay'");
        target.userRlay = (RelativeLayout) finder.castView(view, R.id.userRlay, "field 'userRlay'");
        view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
        target.gv = (GridView) finder.castView(view, R.id.gv, "field 'gv'");
        view = finder.findRequiredView(source, R.id.nextTv, "field 'nextTv'");
        target.nextTv = (TextView) finder.castView(view, R.id.nextTv, "field 'nextTv'");
        view = finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
    }

    /**
     * Must mirror bind field for field. A field added there needs a matching null assignment here,
     * or the activity keeps that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.topmenu = null;
        target.dv = null;
        target.toolbar = null;
        target.beSureUserInfoTv = null;
        target.iv = null;
        target.bgIv = null;
        target.headRlay = null;
        target.nameTv = null;
        target.levelHolderTv = null;
        target.levelTv = null;
        target.badgeLlay = null;
        target.userRlay = null;
        target.gv = null;
        target.nextTv = null;
        target.page = null;
    }
}
