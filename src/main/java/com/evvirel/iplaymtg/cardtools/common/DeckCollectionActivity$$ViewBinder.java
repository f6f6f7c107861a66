/*
 * Binds the two tab titles and two tab underline views of DeckCollectionActivity's layout to its
 * public fields, with the finder reporting any missing id, and unbind sets all four back to null.
 * The line fields are plain View, so only the titles go through castView.
 */
package com.evvirel.iplaymtg.cardtools.common;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCollectionActivity$$ViewBinder<T extends DeckCollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
        target.tab0Title = finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
        view = finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
        target.tab0Line = view;
        view = finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        view = finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
        target.tab1Line = view;
    }

    @Override
    public void unbind(T target) {
        target.tab0Title = null;
        target.tab0Line = null;
        target.tab1Title = null;
        target.tab1Line = null;
    }
}
