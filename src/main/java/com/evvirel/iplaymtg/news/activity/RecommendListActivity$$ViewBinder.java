/*
 * Looks up the six views of the recommend list screen in the given source and assigns each one,
 * cast to its declared type, to the matching field of the target activity. unbind clears those
 * fields again. bind has to run before the activity uses any of these fields.
 */
package com.evvirel.iplaymtg.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class RecommendListActivity$$ViewBinder<T extends RecommendListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One View variable is reused for every lookup. findRequiredView fails instead of
        // returning null when an id is missing, so each field ends up holding a real view or bind
        // throws. The quoted text names the field in the failure message.
        View view;
        view = (View) finder.findRequiredView(source, R.id.recommend_list_bg, "field 'recommend_list_bg'");
        target.recommend_list_bg = (RelativeLayout) finder.castView(view, R.id.recommend_list_bg, "field 'recommend_list_bg'");
        view = (View) finder.findRequiredView(source, R.id.recommend_list_title_layout, "field 'recommend_list_title_layout'");
        target.recommend_list_title_layout = (RelativeLayout) finder.castView(view, R.id.recommend_list_title_layout, "field 'recommend_list_title_layout'");
        view = (View) finder.findRequiredView(source, R.id.recommend_list_close, "field 'recommend_list_close'");
        target.recommend_list_close = (ImageView) finder.castView(view, R.id.recommend_list_close, "field 'recommend_list_close'");
        view = (View) finder.findRequiredView(source, R.id.recommend_list_title, "field 'recommend_list_title'");
        target.recommend_list_title = (TextView) finder.castView(view, R.id.recommend_list_title, "field 'recommend_list_title'");
        view = (View) finder.findRequiredView(source, R.id.recommend_list_refresh_layout, "field 'recommend_list_refresh_layout'");
        target.recommend_list_refresh_layout = (SmartRefreshLayout) finder.castView(view, R.id.recommend_list_refresh_layout, "field 'recommend_list_refresh_layout'");
        view = (View) finder.findRequiredView(source, R.id.recommend_list_recycler, "field 'recommend_list_recycler'");
        // This cast fails if the layout's view with this id is not a RecyclerView, which keeps the
        // field's type and the layout in step.
        target.recommend_list_recycler = (RecyclerView) finder.castView(view, R.id.recommend_list_recycler, "field 'recommend_list_recycler'");
    }

    /**
     * Called when the activity is torn down. After it runs, any further use of these fields hits a
     * null reference.
     */
    @Override
    public void unbind(T target) {
        // Setting every bound field to null means the activity no longer holds references to its
        // views.
        target.recommend_list_bg = null;
        target.recommend_list_title_layout = null;
        target.recommend_list_close = null;
        target.recommend_list_title = null;
        target.recommend_list_refresh_layout = null;
        target.recommend_list_recycler = null;
    }
}
