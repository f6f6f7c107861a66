/*
 * Copies the two text views of an ALLViewHolder out of the inflated row: bind looks each one up by
 * resource id in the source view and casts it to the field's type, and unbind clears both fields
 * again.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyDecksAdapter$ALLViewHolder$$ViewBinder<T extends MyDecksAdapter.ALLViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.allTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.allTv, "field 'allTv'"), R.id.allTv, "field 'allTv'");
        target.editText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.editText, "field 'editText'"), R.id.editText, "field 'editText'");
    }

    @Override
    public void unbind(T target) {
        target.allTv = null;
        target.editText = null;
    }
}
