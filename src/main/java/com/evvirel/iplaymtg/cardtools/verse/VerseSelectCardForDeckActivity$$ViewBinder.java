/*
 * Binds the five view fields of VerseSelectCardForDeckActivity from its layout and clears them
 * again. bind looks up each id through the Finder and fails if a required view is missing. unbind
 * sets every one of those fields back to null, so the views must not be used after it runs.
 */
package com.evvirel.iplaymtg.cardtools.verse;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class VerseSelectCardForDeckActivity$$ViewBinder<T extends VerseSelectCardForDeckActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.tab_0_title, "field 'tab0Title'");
        // The two title fields go through castView so they are typed as TextView, while the line
        // and divider fields stay plain View.
        target.tab0Title = (TextView) finder.castView(view, R.id.tab_0_title, "field 'tab0Title'");
        target.tab0Line = (View) finder.findRequiredView(source, R.id.tab_0_line, "field 'tab0Line'");
        view = (View) finder.findRequiredView(source, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Title = (TextView) finder.castView(view, R.id.tab_1_title, "field 'tab1Title'");
        target.tab1Line = (View) finder.findRequiredView(source, R.id.tab_1_line, "field 'tab1Line'");
        target.dv2 = (View) finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    }

    @Override
    public void unbind(T target) {
        target.tab0Title = null;
        target.tab0Line = null;
        target.tab1Title = null;
        target.tab1Line = null;
        target.dv2 = null;
    }
}
