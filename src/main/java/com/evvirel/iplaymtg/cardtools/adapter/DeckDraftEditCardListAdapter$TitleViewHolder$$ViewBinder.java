/*
 * Binds and releases the four views of a TitleViewHolder: the dividers dv0 and dv1 are stored as
 * plain Views, while text1 and text2 are cast to their field types; unbind nulls all four.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckDraftEditCardListAdapter$TitleViewHolder$$ViewBinder<T extends DeckDraftEditCardListAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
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

  /**
   * Mirrors bind field for field.
   */
  @Override
  public void unbind(T target) {
    target.dv0 = null;
    target.dv1 = null;
    target.text1 = null;
    target.text2 = null;
  }
}
