/*
 * Binds BBSPostListFragment's one view field. bind looks up the required bottomRlay view and casts
 * it to a RelativeLayout, and unbind nulls that field again.
 */
package com.evvirel.iplaymtg.bbs.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class BBSPostListFragment$$ViewBinder<T extends BBSPostListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The lookup uses a numeric id literal; the quoted text only names the field in error
        // messages.
        view = (View) finder.findRequiredView(source, 2131296947, "field 'bottomRlay'");
        target.bottomRlay = (RelativeLayout) finder.castView(view, 2131296947, "field 'bottomRlay'");
    }

    @Override
    public void unbind(T target) {
        target.bottomRlay = null;
    }
}
