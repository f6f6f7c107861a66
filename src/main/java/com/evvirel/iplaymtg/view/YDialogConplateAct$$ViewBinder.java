/*
 * Connects the image, text and close-icon fields of YDialogConplateAct to views in the given
 * source, and nulls them again in unbind. findRequiredView fails if an ID is missing, and castView
 * fails if the view is not the declared field type.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDialogConplateAct$$ViewBinder<T extends com.evvirel.iplaymtg.view.YDialogConplateAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgView, "field 'imgView'");
        target.imgView = finder.castView(view, R.id.imgView, "field 'imgView'");
        view = (View) finder.findRequiredView(source, R.id.txtTV, "field 'txtTV'");
        target.txtTV = finder.castView(view, R.id.txtTV, "field 'txtTV'");
        view = (View) finder.findRequiredView(source, R.id.animated_cancel, "field 'animatedCancel'");
        target.animatedCancel = finder.castView(view, R.id.animated_cancel, "field 'animatedCancel'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the three fields that bind assigned.
        target.imgView = null;
        target.txtTV = null;
        target.animatedCancel = null;
    }
}
