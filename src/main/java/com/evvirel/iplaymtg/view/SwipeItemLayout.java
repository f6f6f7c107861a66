package com.evvirel.iplaymtg.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * A list row built in code from a content view and a menu view (the actions), swiped left to show
 * the menu. The interpolators shape the open and close slides; null uses the default one.
 */
public class SwipeItemLayout extends SwipeMenuView {

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext(), null, 0, openInterpolator != null ? openInterpolator : closeInterpolator);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
