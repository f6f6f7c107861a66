/*
 * Attaches the fragment's eight annotated view fields to views found by resource id in the given
 * source, and clears those same fields on unbind. For each id, bind looks the view up with
 * findRequiredView, which throws if the id is absent, then casts it to the field's declared type.
 * unbind sets all eight fields back to null so the fragment keeps no view references once its
 * layout is gone.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ToolsMainFragment$$ViewBinder<T extends ToolsMainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text names the field and is used only in the error message when the view is
        // missing or has the wrong type.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.pageView, "field 'pageView'");
        target.pageView = finder.castView(view, R.id.pageView, "field 'pageView'");
        view = finder.findRequiredView(source, R.id.loadingRlay, "field 'loadingRlay'");
        target.loadingRlay = finder.castView(view, R.id.loadingRlay, "field 'loadingRlay'");
        view = finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorLlay = finder.castView(view, R.id.netErrorLlay, "field 'netErrorLlay'");
        view = finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorIv = finder.castView(view, R.id.netErrorIv, "field 'netErrorIv'");
        view = finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'");
        target.netErrorTv = finder.castView(view, R.id.netErrorTv, "field 'netErrorTv'");
        view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
        target.bottom_ll = finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields assigned in bind, so any field added to one method must also be
        // added to the other.
        target.recyclerView = null;
        target.refreshLayout = null;
        target.pageView = null;
        target.loadingRlay = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
        target.bottom_ll = null;
    }
}
