/*
 * Binds the unpack screen's layout views into the public fields of an UnPackActivity, and clears
 * them again. bind looks up each view by resource id in the source, casts it to the field's type
 * and stores it on the target. unbind sets the same twenty fields back to null. Every lookup is
 * required, so bind only succeeds once the layout holding all of these ids has been set.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.DragImageView;

public class UnPackActivity$$ViewBinder<T extends UnPackActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Fills the target's view fields one by one, reusing a single local for each lookup. With
     * ButterKnife, findRequiredView fails when the id is absent and castView fails when the view
     * has the wrong type. The quoted field description is what those failures report.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Holds each found view only until it is cast and stored, then is overwritten by the next
        // lookup.
        View view;
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        // The field dv is declared as a plain View, so the found view is stored without a cast.
        view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.jump_out, "field 'jumpOut'");
        target.jumpOut = (ImageView) finder.castView(view, R.id.jump_out, "field 'jumpOut'");
        view = (View) finder.findRequiredView(source, R.id.un_pack_iv, "field 'unPackIv'");
        target.unPackIv = (DragImageView) finder.castView(view, R.id.un_pack_iv, "field 'unPackIv'");
        view = (View) finder.findRequiredView(source, R.id.un_pack_iv_1, "field 'unPackIv1'");
        target.unPackIv1 = (ImageView) finder.castView(view, R.id.un_pack_iv_1, "field 'unPackIv1'");
        view = (View) finder.findRequiredView(source, R.id.complete_iv, "field 'completeIv'");
        target.completeIv = (ImageView) finder.castView(view, R.id.complete_iv, "field 'completeIv'");
        view = (View) finder.findRequiredView(source, R.id.un_pack_bg, "field 'unPackBg'");
        target.unPackBg = (ImageView) finder.castView(view, R.id.un_pack_bg, "field 'unPackBg'");
        view = (View) finder.findRequiredView(source, R.id.un_pack_number_tv, "field 'unPackNumberTv'");
        target.unPackNumberTv = (TextView) finder.castView(view, R.id.un_pack_number_tv, "field 'unPackNumberTv'");
        view = (View) finder.findRequiredView(source, R.id.un_pack_rl, "field 'unPackRl'");
        target.unPackRl = (RelativeLayout) finder.castView(view, R.id.un_pack_rl, "field 'unPackRl'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.card_rl, "field 'cardRl'");
        target.cardRl = (RelativeLayout) finder.castView(view, R.id.card_rl, "field 'cardRl'");
        view = (View) finder.findRequiredView(source, R.id.page_right_tv, "field 'pageRightTv'");
        target.pageRightTv = (TextView) finder.castView(view, R.id.page_right_tv, "field 'pageRightTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelTv'");
        target.pageCancelTv = (TextView) finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelTv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = (ImageView) finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        // The view with id order_iv is stored in the field named share, so the id and the field
        // name differ here.
        view = (View) finder.findRequiredView(source, R.id.order_iv, "field 'share'");
        target.share = (ImageView) finder.castView(view, R.id.order_iv, "field 'share'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (RelativeLayout) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.page_bg, "field 'pageBg'");
        target.pageBg = (ImageView) finder.castView(view, R.id.page_bg, "field 'pageBg'");
        view = (View) finder.findRequiredView(source, R.id.image_click, "field 'imageClick'");
        target.imageClick = (TextView) finder.castView(view, R.id.image_click, "field 'imageClick'");
    }

    /**
     * Drops every reference that bind stored, so the activity's view fields are null afterwards
     * and must not be used until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.jumpOut = null;
        target.unPackIv = null;
        target.unPackIv1 = null;
        target.completeIv = null;
        target.unPackBg = null;
        target.unPackNumberTv = null;
        target.unPackRl = null;
        target.page = null;
        target.cardRl = null;
        target.pageRightTv = null;
        target.pageCancelTv = null;
        target.pageRightIv = null;
        target.share = null;
        target.topmenu = null;
        target.toolbar = null;
        target.pageBg = null;
        target.imageClick = null;
    }
}
