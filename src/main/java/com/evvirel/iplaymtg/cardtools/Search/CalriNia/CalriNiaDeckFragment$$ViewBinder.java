/*
 * Fills the deck fragment's four view fields from the inflated layout and clears them again on
 * unbind. Each lookup goes through findRequiredView, which fails with an error naming the field
 * when the ID is absent. castView then converts the view to the field's declared type.
 */
package com.evvirel.iplaymtg.cardtools.Search.CalriNia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class CalriNiaDeckFragment$$ViewBinder<T extends CalriNiaDeckFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        //noinspection ConstantConditions
        target.refreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        //noinspection ConstantConditions
        target.recyclerView = (NoNestedRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.list_no_data_img, "field 'list_no_data_img'");
        //noinspection ConstantConditions
        target.list_no_data_img = (ImageView) finder.castView(view, R.id.list_no_data_img, "field 'list_no_data_img'");
        view = finder.findRequiredView(source, R.id.list_no_data_tv, "field 'list_no_data_tv'");
        //noinspection ConstantConditions
        target.list_no_data_tv = (TextView) finder.castView(view, R.id.list_no_data_tv, "field 'list_no_data_tv'");
    }

    @Override
    public void unbind(T target) {
        target.refreshLayout = null;
        target.recyclerView = null;
        target.list_no_data_img = null;
        target.list_no_data_tv = null;
    }
}
