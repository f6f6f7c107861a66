/*
 * Binds the error and loading views of UserHatePeopleListFragment to its four public fields by
 * resource id, and clears those fields on unbind.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class UserHatePeopleListFragment$$ViewBinder<T extends UserHatePeopleListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up as required and then cast to its field's type. The string names the
     * field in the failure message if the view is absent.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
        view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
        view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
        view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
    }

    /**
     * Clears the same four fields that bind set, so the fragment stops holding views after unbind.
     */
    @Override public void unbind(T target) {
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.loadingRlay = null;
    }
}
