/*
 * Wires the details screen's sixteen view fields to their layout views, and clears them again.
 * bind looks up each view in the given source by id, casts it to the field's declared type and
 * assigns it straight onto the activity's public fields, which is why those fields cannot be
 * private. unbind sets every one of the same fields back to null, so the activity no longer holds
 * views once it is unbound.
 */
package com.evvirel.iplaymtg.cardtools.gwent2;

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
 * Typed on T extending the activity, so subclasses of the activity get their inherited view fields
 * bound the same way.
 */
public class GwentCardDetailsActivity$$ViewBinder<T extends GwentCardDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is absent from the
        // source. castView fails the same way when the view found is not the field's type. So a
        // layout change shows up here at bind time, not later as a null view.
        target.page = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
        target.topmenu = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
        target.pageTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
        target.page_cancel_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300719, "field 'page_cancel_iv'"), 2131300719, "field 'page_cancel_iv'");
        target.page_right_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, 2131300730, "field 'page_right_iv'"), 2131300730, "field 'page_right_iv'");
        // dv is declared as a plain View, so the looked-up view is assigned without castView.
        target.dv = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.collectLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.collectLlay, "field 'collectLlay'"), R.id.collectLlay, "field 'collectLlay'");
        target.collectIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.collectIv, "field 'collectIv'"), R.id.collectIv, "field 'collectIv'");
        target.collectTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.collectTv, "field 'collectTv'"), R.id.collectTv, "field 'collectTv'");
        target.copyLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.copyLlay, "field 'copyLlay'"), R.id.copyLlay, "field 'copyLlay'");
        target.copyIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.copyIv, "field 'copyIv'"), R.id.copyIv, "field 'copyIv'");
        target.copyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.copyTv, "field 'copyTv'"), R.id.copyTv, "field 'copyTv'");
        target.upOneTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.upOneTv, "field 'upOneTv'"), R.id.upOneTv, "field 'upOneTv'");
        target.nextOneTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nextOneTv, "field 'nextOneTv'"), R.id.nextOneTv, "field 'nextOneTv'");
        target.refresh = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, 2131301399, "field 'refresh'"), 2131301399, "field 'refresh'");
        target.rv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, 2131301820, "field 'rv'"), 2131301820, "field 'rv'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same sixteen fields that bind set; any activity code that reads them after
        // unbinding gets null.
        target.page = null;
        target.topmenu = null;
        target.pageTitleTv = null;
        target.page_cancel_iv = null;
        target.page_right_iv = null;
        target.dv = null;
        target.collectLlay = null;
        target.collectIv = null;
        target.collectTv = null;
        target.copyLlay = null;
        target.copyIv = null;
        target.copyTv = null;
        target.upOneTv = null;
        target.nextOneTv = null;
        target.refresh = null;
        target.rv = null;
    }
}
