/*
 * Binds the fragment's nine view fields to views in an inflated layout by resource id, and clears
 * them again on unbind. For each field, bind asks the finder for the required view under that id
 * in source, passing a description of the field for its error message, then casts it to the
 * field's declared type through castView before storing it on target. unbind nulls the same nine
 * fields, so bind and unbind must stay in step whenever a bound field is added or removed.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * The type parameter lets the same binder serve CommunityFragment and any subclass, since every
 * field it writes is public on CommunityFragment.
 */
public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each field is assigned only after castView has
        // accepted the view for that field's type.
        View view;
        
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = (NoNestedRecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.pageView, "field 'pageView'");
        target.pageView = (RelativeLayout) finder.castView(view, R.id.pageView, "field 'pageView'");
        view = (View) finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
        target.bottom_ll = (LinearLayout) finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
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
        // Clears exactly the fields assigned in bind, so the fragment keeps no references to views
        // from a layout it no longer uses.
        target.rv = null;
        target.refreshLayout = null;
        target.pageView = null;
        target.bottom_ll = null;
        target.loadingRlay = null;
        target.loadingIv = null;
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
