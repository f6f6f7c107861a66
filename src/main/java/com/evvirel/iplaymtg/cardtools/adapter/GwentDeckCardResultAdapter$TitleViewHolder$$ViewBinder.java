/*
 * Binds the single title text view of a section heading row to its holder, and clears it on
 * unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class GwentDeckCardResultAdapter$TitleViewHolder$$ViewBinder<T extends GwentDeckCardResultAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Drops the holder's reference to the title view.
   */
  public void unbind(T target) {
    target.title = null;
  }
}
