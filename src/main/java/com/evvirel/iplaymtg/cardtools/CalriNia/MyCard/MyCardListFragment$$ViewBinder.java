/*
 * Copies the list fragment's four views out of an inflated layout into its public fields, and
 * clears them again. bind runs findRequiredView then castView for each id, so a layout that lacks
 * one of them or holds a view of another type fails at bind time with a message naming the field;
 * unbind nulls the same four fields so the fragment keeps no view references once they are gone.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.MyCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class MyCardListFragment$$ViewBinder<T extends MyCardListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // Must cover every field bind sets; a field left out here would keep its view alive after
        // unbind.
        target.refreshLayout = null;
        target.recyclerView = null;
        target.list_no_data_img = null;
        target.list_no_data_tv = null;
    }
}
