/*
 * ButterKnife binder that sets the fragment's refresh_layout and recycler_view fields from the
 * inflated view by id, casting each to its declared type, and clears both on unbind.
 */
package com.evvirel.iplaymtg.cardtools.ladder.wild;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class WildLadderFragment$$ViewBinder <T extends WildLadderFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is missing, so the
        // fragment layout must contain both ids.
        target.refresh_layout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'"),
                R.id.refresh_layout, "field 'refresh_layout'");
        target.recycler_view = (NoNestedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field " +
                "'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
    }

    @Override
    public void unbind(T target) {
        target.refresh_layout = null;
        target.recycler_view = null;
    }
}
