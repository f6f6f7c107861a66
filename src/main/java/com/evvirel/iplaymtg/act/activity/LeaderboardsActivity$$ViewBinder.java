/*
 * Connects each view field of a LeaderboardsActivity to the view with the matching id, and clears
 * those fields again. bind looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and assigns it to target. unbind sets the same thirteen fields back to
 * null. bind must run before the activity touches any of these fields, and after unbind every one
 * of them is null.
 */
package com.evvirel.iplaymtg.act.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class LeaderboardsActivity$$ViewBinder<T extends LeaderboardsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with a message naming the quoted field when the id is absent from
        // source. castView then checks the view against the field's type. A layout missing any of
        // these ids therefore stops bind at that field.
        target.pageTitleTv = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.pageTitleTv, "field 'pageTitleTv'"), R.id.pageTitleTv, "field 'pageTitleTv'"));
        target.pageCancelIv = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pageCancelIv, "field 'pageCancelIv'"), R.id.pageCancelIv, "field 'pageCancelIv'"));
        // dv is declared as a plain View, so it skips the castView step and takes the found view
        // as it is.
        target.dv = ((View) finder.findRequiredView(source, R.id.dimView, "field 'dv'"));
        target.actBgIv = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.actBgIv, "field 'actBgIv'"), R.id.actBgIv, "field 'actBgIv'"));
        target.actCompleteInfoTv = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.actCompleteInfoTv, "field 'actCompleteInfoTv'"), R.id.actCompleteInfoTv, "field 'actCompleteInfoTv'"));
        target.actCompleteTopTv = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.actCompleteTopTv, "field 'actCompleteTopTv'"), R.id.actCompleteTopTv, "field 'actCompleteTopTv'"));
        target.actUserCompleteBgIv = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.actUserCompleteBgIv, "field 'actUserCompleteBgIv'"), R.id.actUserCompleteBgIv, "field 'actUserCompleteBgIv'"));
        target.actUserCompleteIv = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.actUserCompleteIv, "field 'actUserCompleteIv'"), R.id.actUserCompleteIv, "field 'actUserCompleteIv'"));
        target.actCompleteTopTitleTv = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.actCompleteTopTitleTv, "field 'actCompleteTopTitleTv'"), R.id.actCompleteTopTitleTv, "field 'actCompleteTopTitleTv'"));
        target.headRl = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.headRl, "field 'headRl'"), R.id.headRl, "field 'headRl'"));
        target.recyclerView = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'"));
        target.swipeRefreshLayout = ((SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"));
        target.page = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.page, "field 'page'"), R.id.page, "field 'page'"));
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the activity's references to its views. Every field set in bind
        // has a matching line here, so a new binding needs a line in both methods.
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.dv = null;
        target.actBgIv = null;
        target.actCompleteInfoTv = null;
        target.actCompleteTopTv = null;
        target.actUserCompleteBgIv = null;
        target.actUserCompleteIv = null;
        target.actCompleteTopTitleTv = null;
        target.headRl = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.page = null;
    }
}
