/*
 * Fills the three public TextView fields of a YDScroeDialog by finding each view in the given
 * source and casting it, and sets those fields back to null on unbind. The string passed with each
 * lookup names the field in the error that findRequiredView raises when the view is absent.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDScroeDialog$$ViewBinder<T extends YDScroeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131297917, "field 'dialogTitle'");
    target.dialogTitle = finder.castView(view, 2131297917, "field 'dialogTitle'");
    view = finder.findRequiredView(source, 2131297894, "field 'dialogContent'");
    target.dialogContent = finder.castView(view, 2131297894, "field 'dialogContent'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
  }

  /**
   * Setting the fields to null drops the dialog's references to its views.
   */
  @Override public void unbind(T target) {
    target.dialogTitle = null;
    target.dialogContent = null;
    target.confirmBtn = null;
  }
}
