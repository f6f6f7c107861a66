/*
 * Binds the views of HundredDecksSetActivity's layout to its seven public view fields, and clears
 * them again. bind looks up each view by id in source through the finder, casts it to the field's
 * type and stores it. unbind sets the same seven fields back to null.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

/**
 * T must be HundredDecksSetActivity or a subclass, so every field written here exists on the
 * target.
 */
public class HundredDecksSetActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.hundred.HundredDecksSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted text names the field in the error raised when a required view is missing or
        // is of another type.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        // dv is declared as a plain View, so it needs no cast.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, 2131301399, "field 'refreshLayout'"), 2131301399, "field 'refreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131301379, "field 'recyclerView'"), 2131301379, "field 'recyclerView'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference set in bind so the activity stops holding its views after
        // unbinding.
        target.page = null;
        target.pageCancelIv = null;
        target.pageTitleTv = null;
        target.dv = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.topmenu = null;
    }
}
