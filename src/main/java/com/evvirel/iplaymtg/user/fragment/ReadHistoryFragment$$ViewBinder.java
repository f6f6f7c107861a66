/*
 * Binds the three error-panel views of a ReadHistoryFragment layout into its public fields through
 * ButterKnife's Finder, which requires each id to be present. unbind sets the same three fields
 * back to null.
 */
package com.evvirel.iplaymtg.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ReadHistoryFragment$$ViewBinder<T extends ReadHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.netErrorLlay = finder.castView((View) finder.findRequiredView(source, R.id.netErrorLlay, "field 'netErrorLlay'"), R.id.netErrorLlay, "field 'netErrorLlay'");
        target.netErrorIv = finder.castView((View) finder.findRequiredView(source, R.id.netErrorIv, "field 'netErrorIv'"), R.id.netErrorIv, "field 'netErrorIv'");
        target.netErrorTv = finder.castView((View) finder.findRequiredView(source, R.id.netErrorTv, "field 'netErrorTv'"), R.id.netErrorTv, "field 'netErrorTv'");
    }

    @Override public void unbind(T target) {
        target.netErrorLlay = null;
        target.netErrorIv = null;
        target.netErrorTv = null;
    }
}
