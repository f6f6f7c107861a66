/*
 * Binds the six view fields of a RewardListActivity to views found in a source, and clears them
 * again. bind looks up each required view by id, casts it to the field's declared type and stores
 * it on the target. unbind nulls the same six fields, after which the activity must not use them.
 */
package com.evvirel.iplaymtg.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class RewardListActivity$$ViewBinder<T extends RewardListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fails on a missing id and names the field in
     * its message. castView fails the same way when the view has the wrong type, so binding stops
     * at the first bad view.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
        view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
        target.topmenu = finder.castView(view, 2131303085, "field 'topmenu'");
        view = finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = finder.castView(view, 2131300710, "field 'page'");
        view = finder.findRequiredView(source, 2131301379, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, 2131301379, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    }

    /**
     * Clears every field that bind filled, so the target no longer holds those views.
     */
    @Override public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.topmenu = null;
        target.page = null;
        target.recyclerView = null;
        target.swipeLayout = null;
    }
}
