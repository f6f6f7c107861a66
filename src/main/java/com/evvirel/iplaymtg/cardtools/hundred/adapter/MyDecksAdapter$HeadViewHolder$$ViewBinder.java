/*
 * Fills the header holder's container layout and toggle text view from the inflated row by
 * resource id, failing through the finder when either id is missing, while unbind sets both back
 * to null so the holder drops its view references.
 */
package com.evvirel.iplaymtg.cardtools.hundred.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MyDecksAdapter$HeadViewHolder$$ViewBinder<T extends MyDecksAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.pertainLlay = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pertainLlay, "field 'pertainLlay'"), R.id.pertainLlay, "field 'pertainLlay'");
        target.pertainTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pertainTv, "field 'pertainTv'"), R.id.pertainTv, "field 'pertainTv'");
    }

    @Override
    public void unbind(T target) {
        target.pertainLlay = null;
        target.pertainTv = null;
    }
}
