/*
 * Binds the two divider views and two text views of a header row into a
 * Gwent2DeckAdapter.TitleViewHolder, and sets them back to null on unbind.
 */
package com.evvirel.iplaymtg.cardtools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/** ButterKnife 构建的注入器 */
public class Gwent2DeckAdapter$TitleViewHolder$$ViewBinder<T extends com.evvirel.iplaymtg.cardtools.adapter.Gwent2DeckAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * dv0 and dv1 are plain Views and are stored directly, while text1 and text2 are cast to
   * TextView. The holder's constructor colors dv0, dv1 and text1 right after this call, so all of
   * them must exist.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dv0, "field 'dv0'");
    target.dv0 = view;
    view = (View) finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.text1, "field 'text1'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = (TextView) finder.castView(view, R.id.text2, "field 'text2'");
  }

  @Override public void unbind(T target) {
    target.dv0 = null;
    target.dv1 = null;
    target.text1 = null;
    target.text2 = null;
  }
}
