/*
 * Binds the list screen's views to the matching public fields of a CardListActivity and clears
 * them again. bind looks up each required view by its id in the given source, casts it to the
 * field's type and stores it on the target. unbind sets the same nine fields back to null, so it
 * must mirror the field set that bind fills in.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * The type parameter lets one binder serve CardListActivity and any subclass, because only the
 * fields declared on CardListActivity are touched.
 */
public class CardListActivity$$ViewBinder<T extends CardListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is cast and stored before the next
        // lookup overwrites it.
        View view;
        view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
        view = (View) finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
        view = (View) finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
        target.pageRightIv = (ImageView) finder.castView(view, 2131300730, "field 'pageRightIv'");
        view = (View) finder.findRequiredView(source, 2131300605, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, 2131300605, "field 'nullView'");
        // dv is declared as a plain View, so the found view is assigned directly without a
        // castView call.
        view = (View) finder.findRequiredView(source, 2131297995, "field 'dv'");
        target.dv = (View) view;
        view = (View) finder.findRequiredView(source, 2131299942, "field 'listSrlv'");
        target.listSrlv = (RecyclerView) finder.castView(view, 2131299942, "field 'listSrlv'");
        view = (View) finder.findRequiredView(source, 2131297849, "field 'cardListSwipeRefreshLayout'");
        target.cardListSwipeRefreshLayout = (SmartRefreshLayout) finder.castView(view, 2131297849, "field 'cardListSwipeRefreshLayout'");
        // This lookup uses the R.id.list_ll constant, while the others pass bare numeric ids.
        view = (View) finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
        target.listLl = (LinearLayout) finder.castView(view, R.id.list_ll, "field 'listLl'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, so the target holds no views once
        // unbinding is done.
        target.page = null;
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.nullView = null;
        target.dv = null;
        target.listSrlv = null;
        target.cardListSwipeRefreshLayout = null;
        target.listLl = null;
    }
}
