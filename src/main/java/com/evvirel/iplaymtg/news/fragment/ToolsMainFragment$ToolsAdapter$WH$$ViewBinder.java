/*
 * Binds a grid cell holder's icon and title views by id from the item view, throwing if either is
 * absent, and nulls both fields on unbind.
 */
package com.evvirel.iplaymtg.news.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ToolsMainFragment$ToolsAdapter$WH$$ViewBinder<T extends ToolsMainFragment.ToolsAdapter.WH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolsIv, "field 'toolsIv'");
        target.toolsIv = finder.castView(view, R.id.toolsIv, "field 'toolsIv'");
        view = finder.findRequiredView(source, R.id.toolsTv, "field 'toolsTv'");
        target.toolsTv = finder.castView(view, R.id.toolsTv, "field 'toolsTv'");
    }

    @Override
    public void unbind(T target) {
        target.toolsIv = null;
        target.toolsTv = null;
    }
}
