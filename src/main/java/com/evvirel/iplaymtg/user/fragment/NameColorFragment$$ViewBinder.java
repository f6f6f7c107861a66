/*
 * Wires the five views of a NameColorFragment layout into its public fields and clears them again.
 * bind looks up each id in the given source through ButterKnife's Finder, which requires the view
 * to be present and casts it to the field's type.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class NameColorFragment$$ViewBinder<T extends NameColorFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.refreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");

        target.netErrorLlay = finder.castView((View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorIv = finder.castView((View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorTv = finder.castView((View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
    }

    /**
     * Sets every field that bind filled back to null, so the target holds no views once its layout
     * is released; any use of these fields before the next bind sees null.
     */
    @Override public void unbind(T target) {
        target.refreshLayout = null;
        target.recyclerView = null;

        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
