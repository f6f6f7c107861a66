/*
 * Connects the activity's five loading and network-error views to its public fields, and clears
 * them again. ButterKnife calls bind with the activity as both target and source, and unbind is
 * the counterpart that runs after it.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BBSPostDetailActivity$$ViewBinder<T extends BBSPostDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is filled in two steps. findRequiredView looks the id up in the source and
        // fails when the view is absent. castView then converts the view to the field's declared
        // type, and the quoted field name is used in any error text.
        view = (View) finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingRlay = (RelativeLayout) finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
        view = (View) finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
        target.loadingIv = (ImageView) finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
        view = (View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = (LinearLayout) finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
        view = (View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = (ImageView) finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
        view = (View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = (TextView) finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the view tree.
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
