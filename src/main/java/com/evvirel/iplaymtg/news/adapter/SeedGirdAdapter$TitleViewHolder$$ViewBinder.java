/*
 * Implements ButterKnife's ViewBinder for SeedGirdAdapter.TitleViewHolder: bind looks up each ID
 * in the source view and stores it in the matching field, and unbind sets those fields back to
 * null.
 */
package com.evvirel.iplaymtg.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class SeedGirdAdapter$TitleViewHolder$$ViewBinder<T extends SeedGirdAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the ID is absent, and
        // castView checks that the found view fits the field's type.
        view = (View) finder.findRequiredView(source, R.id.text1, "field 'text1'");
        target.text1 = (TextView) finder.castView(view, R.id.text1, "field 'text1'");
        view = (View) finder.findRequiredView(source, R.id.text2, "field 'text2'");
        target.text2 = (TextView) finder.castView(view, R.id.text2, "field 'text2'");
        view = (View) finder.findRequiredView(source, R.id.text3, "field 'text3'");
        target.text3 = (TextView) finder.castView(view, R.id.text3, "field 'text3'");
        view = (View) finder.findRequiredView(source, R.id.right_iv, "field 'right_iv'");
        target.right_iv = (ImageView) finder.castView(view, R.id.right_iv, "field 'right_iv'");
        view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
        // dv0 is a plain View field, so the found view is stored without a cast.
        target.dv0 = view;
    }

    @Override
    public void unbind(T target) {
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
        target.right_iv = null;
        target.dv0 = null;
    }
}
