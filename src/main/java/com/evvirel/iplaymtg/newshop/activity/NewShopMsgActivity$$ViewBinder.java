/*
 * Links the activity's annotated view fields to views in its layout by resource id, and clears
 * them again. bind looks up each of the ten views from the source, fails with the quoted field
 * name when one is missing, and casts it to the field's type. unbind sets the same ten fields to
 * null, so the activity no longer holds its views.
 */
package com.evvirel.iplaymtg.newshop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class NewShopMsgActivity$$ViewBinder<T extends NewShopMsgActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, R.id.pageTitleTv, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, R.id.pageCancelIv, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, R.id.pageCancelIv, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // swipe_refresh_layout is the only id whose name differs from its field,
        // swipeRefreshLayout.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.pageView, "field 'pageView'");
        target.pageView = finder.castView(view, R.id.pageView, "field 'pageView'");
        view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
        view = finder.findRequiredView(source, R.id.loadingIv, "field 'loadingIv'");
        target.loadingIv = finder.castView(view, R.id.loadingIv, "field 'loadingIv'");
        view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
        view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
        view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
    }

    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.pageView = null;
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
