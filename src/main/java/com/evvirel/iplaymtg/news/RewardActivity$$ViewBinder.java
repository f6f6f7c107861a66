/*
 * Connects the activity's view fields to the views in its inflated layout. bind looks up each view
 * by its resource id in source with findRequiredView, casts it with castView, and assigns it to
 * its field. unbind sets the same twelve fields back to null. The string passed with each call
 * names the field, so a missing view or a view of the wrong type is reported by field name. The
 * fields cannot be private, because this class assigns them directly.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.AutoHGridView;

/**
 * The type parameter lets the same binder fill a RewardActivity subclass, since only fields
 * declared on RewardActivity are touched.
 */
public class RewardActivity$$ViewBinder<T extends RewardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so every field listed here must exist
        // under its id in the layout behind source.
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, R.id.page_cancel_iv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_iv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.topmenu, "field 'topmenu'");
        target.topmenu = (RelativeLayout) finder.castView(view, R.id.topmenu, "field 'topmenu'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = (AutoHGridView) finder.castView(view, R.id.rv, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.text_info_1, "field 'textInfo1'");
        target.textInfo1 = (TextView) finder.castView(view, R.id.text_info_1, "field 'textInfo1'");
        view = (View) finder.findRequiredView(source, R.id.text_info_2, "field 'textInfo2'");
        target.textInfo2 = (TextView) finder.castView(view, R.id.text_info_2, "field 'textInfo2'");
        view = (View) finder.findRequiredView(source, R.id.pay_tv, "field 'payTv'");
        target.payTv = (TextView) finder.castView(view, R.id.pay_tv, "field 'payTv'");
        // dv0 and dv1 are plain View fields, so the found view is stored without castView.
        view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv0 = view;
        view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.dv1 = view;
        view = (View) finder.findRequiredView(source, R.id.text_info_3, "field 'textInfo3'");
        target.textInfo3 = (TextView) finder.castView(view, R.id.text_info_3, "field 'textInfo3'");
        view = (View) finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
        target.editTv = (EditText) finder.castView(view, R.id.edit_tv, "field 'editTv'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the target no longer refers to its views;
        // topDivider is not bound here and is left alone.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.topmenu = null;
        target.page = null;
        target.recyclerView = null;
        target.textInfo1 = null;
        target.textInfo2 = null;
        target.payTv = null;
        target.dv0 = null;
        target.dv1 = null;
        target.textInfo3 = null;
        target.editTv = null;
    }
}
