/*
 * Binds the divider and the two text views of a DeckSetListAdapter title row by their ids, and
 * unbind nulls all three fields again.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckSetListAdapter$TitleViewHolder$$ViewBinder<T extends DeckSetListAdapter.TitleViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // dv0 is declared as a plain View, so the found view is stored directly, with no castView
        // step.
        target.dv0 = view;
        view = (View) finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = (TextView) finder.castView(view, R.id.text1, "field 'text1'");
        view = (View) finder.findRequiredView(source, R.id.text2, "field 'text2'");
        target.text2 = (TextView) finder.castView(view, R.id.text2, "field 'text2'");
    }

    @Override
    public void unbind(T target) {
        target.dv0 = null;
        target.text1 = null;
        target.text2 = null;
    }
}
