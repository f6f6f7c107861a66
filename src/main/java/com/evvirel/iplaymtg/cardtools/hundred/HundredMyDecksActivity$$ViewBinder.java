/*
 * Binds the thirteen view fields of HundredMyDecksActivity to views in its layout, and clears them
 * again. bind finds each view by id in source through the finder, casts it to the field's type and
 * assigns it. unbind sets the same thirteen fields to null. Every lookup is a required one, so a
 * layout that lacks any of these ids fails during bind instead of leaving a null field.
 */
package com.evvirel.iplaymtg.cardtools.hundred;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * The bound type is HundredMyDecksActivity or a subclass, whose public view fields receive these
 * assignments.
 */
public class HundredMyDecksActivity$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.hundred.HundredMyDecksActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted description names the field in the error raised when the view is missing or
        // cannot be cast to the field's type.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target.pageCancelIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        // dv is declared as a plain View, so it is assigned without a cast.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, 2131301399, "field 'refreshLayout'"), 2131301399, "field 'refreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131301379, "field 'recyclerView'"), 2131301379, "field 'recyclerView'");
        target.createDeckLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, 2131297612, "field 'createDeckLlay'"), 2131297612, "field 'createDeckLlay'");
        // Lookups written with R.id constants work the same as those written with plain numbers;
        // both pass an int id.
        target.nullView2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.null_view2, "field 'nullView2'"), R.id.null_view2, "field 'nullView2'");
        target.delete_btn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'"), R.id.delete_btn, "field 'delete_btn'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
        target.createRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131297616, "field 'createRlay'"), 2131297616, "field 'createRlay'");
        target.createIv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131297614, "field 'createIv'"), 2131297614, "field 'createIv'");
        target.createDeckTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.createDeckTv, "field 'createDeckTv'"), R.id.createDeckTv, "field 'createDeckTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field set in bind so the activity stops holding its views after unbinding.
        target.page = null;
        target.pageCancelIv = null;
        target.pageTitleTv = null;
        target.dv = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.createDeckLlay = null;
        target.nullView2 = null;
        target.delete_btn = null;
        target.topmenu = null;
        target.createRlay = null;
        target.createIv = null;
        target.createDeckTv = null;
    }
}
