/*
 * Fills an AdVH holder's container field with the ViewGroup found at express_ad_container and its
 * dv0 field with the view at dv0; unbind clears both.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class PolymerizationAdapter$AdVH$$ViewBinder<T extends PolymerizationAdapter.AdVH> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.express_ad_container, "field 'container'"), R.id.express_ad_container, "field 'container'");
        // dv0 is kept as a plain View, so it skips castView and any widget type is accepted.
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    }

    public void unbind(T target) {
        target.container = null;
        target.dv0 = null;
    }
}
