/*
 * Binds the ten view fields of a SeriesListActivity to views in the given source and releases them
 * again. bind looks each id up with findRequiredView and then converts it with castView to the
 * field's declared type; the string passed with each id names the field being bound. unbind nulls
 * the same ten fields, so bind has to run again before the activity can touch its views.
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

public class SeriesListActivity$$ViewBinder<T extends SeriesListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two calls: findRequiredView takes the raw view for the id, and castView
        // converts it to the field type, using the same id and field description.
        view = (View) finder.findRequiredView(source, R.id.page_title_tv, "field 'pageTitleTv'");
        target.pageTitleTv = (TextView) finder.castView(view, R.id.page_title_tv, "field 'pageTitleTv'");
        // The id page_cancel_tv is stored in the field pageCancelIv, typed ImageView, so the
        // layout view behind that id has to be an ImageView for castView to succeed.
        view = (View) finder.findRequiredView(source, R.id.page_cancel_tv, "field 'pageCancelIv'");
        target.pageCancelIv = (ImageView) finder.castView(view, R.id.page_cancel_tv, "field 'pageCancelIv'");
        view = (View) finder.findRequiredView(source, R.id.page_right_iv, "field 'pageRightIv'");
        target.pageRightIv = (ImageView) finder.castView(view, R.id.page_right_iv, "field 'pageRightIv'");
        // dv is declared as a plain View, so the found view is assigned directly with no castView
        // step.
        view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
        target.dv = view;
        view = (View) finder.findRequiredView(source, R.id.list_srlv, "field 'listSrlv'");
        target.listSrlv = (RecyclerView) finder.castView(view, R.id.list_srlv, "field 'listSrlv'");
        view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.page, "field 'page'");
        target.page = (RelativeLayout) finder.castView(view, R.id.page, "field 'page'");
        view = (View) finder.findRequiredView(source, R.id.collect_card_rl, "field 'collectCardRl'");
        target.collectCardRl = (RelativeLayout) finder.castView(view, R.id.collect_card_rl, "field 'collectCardRl'");
        view = (View) finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = (ImageView) finder.castView(view, R.id.null_view, "field 'nullView'");
        view = (View) finder.findRequiredView(source, R.id.list_ll, "field 'listLl'");
        target.listLl = (LinearLayout) finder.castView(view, R.id.list_ll, "field 'listLl'");
    }

    /**
     * Clears the same fields bind set.
     */
    @Override
    public void unbind(T target) {
        target.pageTitleTv = null;
        target.pageCancelIv = null;
        target.pageRightIv = null;
        target.dv = null;
        target.listSrlv = null;
        target.swipeRefreshLayout = null;
        target.page = null;
        target.collectCardRl = null;
        target.nullView = null;
        target.listLl = null;
    }
}
