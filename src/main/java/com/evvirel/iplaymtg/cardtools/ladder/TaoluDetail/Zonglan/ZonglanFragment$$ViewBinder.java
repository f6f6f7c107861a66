/*
 * Generated by ButterKnife for ZonglanFragment. bind looks up the four required views in source
 * and assigns them to the fragment's public fields. unbind clears those fields again.
 */
package com.evvirel.iplaymtg.cardtools.ladder.TaoluDetail.Zonglan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class ZonglanFragment$$ViewBinder<T extends ZonglanFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (NoNestedRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.list_no_data_img, "field 'list_no_data_img'");
        target.list_no_data_img = (ImageView) finder.castView(view, R.id.list_no_data_img, "field 'list_no_data_img'");
        view = (View) finder.findRequiredView(source, R.id.list_no_data_tv, "field 'list_no_data_tv'");
        target.list_no_data_tv = (TextView) finder.castView(view, R.id.list_no_data_tv, "field 'list_no_data_tv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the fragment see that its views are gone, as updateEmptyView
        // checks for.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.list_no_data_img = null;
        target.list_no_data_tv = null;
    }
}
