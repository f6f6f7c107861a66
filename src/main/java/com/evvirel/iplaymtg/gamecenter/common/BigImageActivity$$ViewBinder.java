/*
 * Wires the views of a BigImageActivity: bind looks up each required view in the source by id and
 * casts it into the matching public field, and unbind sets both fields back to null so the views
 * can be released.
 */
package com.evvirel.iplaymtg.gamecenter.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class BigImageActivity$$ViewBinder<T extends com.evvirel.iplaymtg.gamecenter.common.BigImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131300710, "field 'page'");
        target.page = finder.castView(view, 2131300710, "field 'page'");
        view = finder.findRequiredView(source, R.id.image_large, "field 'imageLarge'");
        target.imageLarge = finder.castView(view, R.id.image_large, "field 'imageLarge'");
    }

    @Override
    public void unbind(T target) {
        target.page = null;
        target.imageLarge = null;
    }
}
