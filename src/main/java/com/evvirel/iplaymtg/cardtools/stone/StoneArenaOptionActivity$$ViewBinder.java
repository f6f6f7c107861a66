/*
 * Binds the start and history text views of a StoneArenaOptionActivity through ButterKnife's
 * Finder and nulls them in unbind. Each view is required, found in source and then cast to the
 * field's declared type.
 */
package com.evvirel.iplaymtg.cardtools.stone;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class StoneArenaOptionActivity$$ViewBinder<T extends StoneArenaOptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stone_option_start_tx, "field 'stoneOptionStartTx'");
    target.stoneOptionStartTx = finder.castView(view, R.id.stone_option_start_tx, "field 'stoneOptionStartTx'");
    view = finder.findRequiredView(source, R.id.stone_option_history_tx, "field 'stoneOptionHistoryTx'");
    target.stoneOptionHistoryTx = finder.castView(view, R.id.stone_option_history_tx, "field 'stoneOptionHistoryTx'");
  }

  /**
   * Clearing both fields drops the activity's references to the bound views.
   */
  @Override public void unbind(T target) {
    target.stoneOptionStartTx = null;
    target.stoneOptionHistoryTx = null;
  }
}
