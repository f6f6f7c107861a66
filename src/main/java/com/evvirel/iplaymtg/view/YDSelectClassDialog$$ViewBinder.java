/*
 * Fills the list and the two buttons of a YDSelectClassDialog by finding each view in the given
 * source and casting it to the field's type, and sets those fields to null on unbind. Each
 * description string names the field in the error that findRequiredView raises when the view is
 * absent.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDSelectClassDialog$$ViewBinder<T extends YDSelectClassDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131299942, "field 'list_srlv'");
    target.list_srlv = finder.castView(view, 2131299942, "field 'list_srlv'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
  }

  /**
   * Setting the fields to null drops the dialog's references to its views.
   */
  @Override public void unbind(T target) {
    target.list_srlv = null;
    target.button1 = null;
    target.button2 = null;
  }
}
