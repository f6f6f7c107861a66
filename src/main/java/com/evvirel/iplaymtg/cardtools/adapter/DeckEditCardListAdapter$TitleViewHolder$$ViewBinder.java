/*
 * Looks up the two dividers and two text views of a section-title row and assigns them to the
 * title holder, then nulls the same four fields on unbind. A missing id throws at bind time. The
 * text views are also type-checked, while the dividers stay plain views.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckEditCardListAdapter$TitleViewHolder$$ViewBinder<T extends DeckEditCardListAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.dv0 = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        target.dv1 = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
        target.text1 = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.text1, "field 'text1'"), R.id.text1, "field 'text1'"));
        target.text2 = (TextView) ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.text2, "field 'text2'"), R.id.text2, "field 'text2'"));
    }

    @Override
    public void unbind(T target) {
        target.dv0 = null;
        target.dv1 = null;
        target.text1 = null;
        target.text2 = null;
    }
}
