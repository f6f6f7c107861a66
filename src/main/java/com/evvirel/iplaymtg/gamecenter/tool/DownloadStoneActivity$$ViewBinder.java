/*
 * Connects DownloadStoneActivity's view1 field to the DownProgressView with ID view1: bind looks
 * it up as a required view and casts it, and unbind sets the field back to null.
 */
package com.evvirel.iplaymtg.gamecenter.tool;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DownloadStoneActivity$$ViewBinder<T extends DownloadStoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.view1 = (DownProgressView)finder.castView((View)finder.findRequiredView(source, R.id.view1, "field 'view1'"), R.id.view1, "field 'view1'");
    }

    @Override
    public void unbind(T target) {
        target.view1 = null;
    }
}
