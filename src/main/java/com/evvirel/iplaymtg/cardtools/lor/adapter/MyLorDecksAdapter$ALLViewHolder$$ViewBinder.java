/*
 * Binds the two text views of the adapter's count row to the holder's fields by id lookup in the
 * inflated row. unbind sets both fields back to null so the holder drops its view references.
 */
package com.evvirel.iplaymtg.cardtools.lor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyLorDecksAdapter$ALLViewHolder$$ViewBinder<T extends MyLorDecksAdapter.ALLViewHolder> implements ButterKnife.ViewBinder<T> {
    public MyLorDecksAdapter$ALLViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.allTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.allTv, "field 'allTv'"), R.id.allTv, "field 'allTv'");
        target.editText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.editText, "field 'editText'"), R.id.editText, "field 'editText'");
    }

    @Override
    public void unbind(T target) {
        target.allTv = null;
        target.editText = null;
    }
}
