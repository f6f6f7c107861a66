/*
 * Connects the single title TextView of a section header row to
 * DeckCardResultAdapter.TitleViewHolder, and clears it on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class DeckCardResultAdapter$TitleViewHolder$$ViewBinder<T extends DeckCardResultAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
