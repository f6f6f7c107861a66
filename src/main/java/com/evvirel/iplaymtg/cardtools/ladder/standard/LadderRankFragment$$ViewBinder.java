/*
 * Looks up the two required views by id in the source and casts them into the fragment's public
 * fields, and unbind clears both fields so the fragment stops holding those views.
 */
package com.evvirel.iplaymtg.cardtools.ladder.standard;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.NoNestedRecyclerView;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

public class LadderRankFragment$$ViewBinder<T extends LadderRankFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is absent from the source, and the quoted field
        // description goes into that error and into castView's cast-failure message.
        target.refresh_layout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'refresh_layout'"), R.id.refresh_layout, "field 'refresh_layout'");
        target.recycler_view = (NoNestedRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
    }

    @Override
    public void unbind(T target) {
        target.refresh_layout = null;
        target.recycler_view = null;
    }
}
