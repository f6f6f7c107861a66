/*
 * Binds the title row's two divider views and two text views from a view source onto a
 * TitleViewHolder's fields, and clears all four on unbind. The text views go through castView so
 * they land in their TextView fields. bind has to run before the holder reads any of these fields,
 * and ButterKnife's findRequiredView throws when an id is missing from the source.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YuSeriesCardAdapter$TitleViewHolder$$ViewBinder<T extends YuSeriesCardAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
  }

  @Override
  public void unbind(T target) {
    target.dv0 = null;
    target.dv1 = null;
    target.text1 = null;
    target.text2 = null;
  }
}
