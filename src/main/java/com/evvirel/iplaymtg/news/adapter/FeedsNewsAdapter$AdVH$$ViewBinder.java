/*
 * Binds FeedsNewsAdapter's AdVH holder to two views of its item layout by resource id, and clears
 * both fields again on unbind.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class FeedsNewsAdapter$AdVH$$ViewBinder<T extends FeedsNewsAdapter.AdVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Both ids are required. adParent must be a ViewGroup under express_ad_container, while
        // dv0 may be any View.
        target.adParent = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.express_ad_container, "field 'adParent'"), R.id.express_ad_container, "field 'adParent'");
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    }

    @Override
    public void unbind(T target) {
        target.adParent = null;
        target.dv0 = null;
    }
}
