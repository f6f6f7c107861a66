/*
 * Binds ten views from the layout into fields of BBSPostListActivity, or of a subclass, and later
 * clears them. bind looks up each id through the Finder with findRequiredView, which treats a
 * missing view as an error and uses the quoted field text to describe it. Eight of the lookups are
 * then passed through castView to the field's declared type. unbind sets the same ten fields back
 * to null. The two method bodies must list the same fields, or a view stays referenced after
 * unbinding.
 */
package com.evvirel.iplaymtg.bbs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.ParentViewGroup;

/**
 * The generic bound lets one binder fill BBSPostListActivity or any subclass, and it writes the
 * fields directly, so they cannot be private.
 */
public class BBSPostListActivity$$ViewBinder<T extends BBSPostListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The two placeholder views are stored as plain View, so they skip castView; every other
        // lookup casts to the field's concrete type.
        target.top_placeholder_view = (View) finder.findRequiredView(source, R.id.top_placeholder_view, "field 'top_placeholder_view'");
        target.top_placeholder_view_r = (View) finder.findRequiredView(source, R.id.top_placeholder_view_r, "field 'top_placeholder_view_r'");
        target.rvRight = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rvRight, "field 'rvRight'"), R.id.rvRight, "field 'rvRight'");
        // The layout id parentVg differs from the field name parentViewGroup, and the description
        // text always names the field, not the id.
        target.parentViewGroup = (ParentViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.parentVg, "field 'parentViewGroup'"), R.id.parentVg, "field 'parentViewGroup'");
        target.rightRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rightRlay, "field 'rightRlay'"), R.id.rightRlay, "field 'rightRlay'");
        target.pageCancleIvR = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.page_cancel_iv_r, "field 'pageCancleIvR'"), R.id.page_cancel_iv_r, "field 'pageCancleIvR'");
        target.titleTvR = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv_r, "field 'titleTvR'"), R.id.page_title_tv_r, "field 'titleTvR'");
        target.page_title_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.page_title_tv, "field 'page_title_tv'"), R.id.page_title_tv, "field 'page_title_tv'");
        target.release_ll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.release_ll, "field 'release_ll'"), R.id.release_ll, "field 'release_ll'");
        target.bottomRlay = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomRlay, "field 'bottomRlay'"), R.id.bottomRlay, "field 'bottomRlay'");
    }

    @Override
    public void unbind(T target) {
        // Every reference set in bind is dropped here so the views can be collected after
        // unbinding; keep this list in step with bind.
        target.top_placeholder_view = null;
        target.top_placeholder_view_r = null;
        target.rvRight = null;
        target.parentViewGroup = null;
        target.rightRlay = null;
        target.pageCancleIvR = null;
        target.titleTvR = null;
        target.page_title_tv = null;
        target.release_ll = null;
        target.bottomRlay = null;
    }
}
