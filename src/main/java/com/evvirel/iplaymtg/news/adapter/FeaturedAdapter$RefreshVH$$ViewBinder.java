/*
 * Binds a RefreshVH's three views, newsRefreshLlay, refreshIv and refreshTv, by id from the
 * source, finding each with findRequiredView and casting it to the field's type, and unbind nulls
 * all three again.
 */
package com.evvirel.iplaymtg.news.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeaturedAdapter$RefreshVH$$ViewBinder<T extends FeaturedAdapter.RefreshVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.newsRefreshLlay = finder.castView(finder.findRequiredView(source, R.id.newsRefreshLlay, "field 'newsRefreshLlay'"), R.id.newsRefreshLlay, "field 'newsRefreshLlay'");
        target.refreshIv = finder.castView(finder.findRequiredView(source, R.id.refreshIv, "field 'refreshIv'"), R.id.refreshIv, "field 'refreshIv'");
        target.refreshTv = finder.castView(finder.findRequiredView(source, R.id.refreshTv, "field 'refreshTv'"), R.id.refreshTv, "field 'refreshTv'");
    }
    @Override
    public void unbind(T target) {
        // Nulls the three fields bound above, in the same order.
        target.newsRefreshLlay = null;
        target.refreshIv = null;
        target.refreshTv = null;
}
}
