/*
 * Butter Knife binder for YDUnPackDialog: bind looks up each view by id in the inflated layout,
 * casts it to the field's type and stores it in the dialog's public field. unbind clears the same
 * six fields. The quoted field names are passed along for the library's error messages when a
 * required view is absent or has the wrong type.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDUnPackDialog$$ViewBinder<T extends YDUnPackDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is inflated, since every lookup searches source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cancelIv = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.cancel_iv, "field 'cancelIv'"), R.id.cancel_iv, "field 'cancelIv'"));
    target.txt0 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt0, "field 'txt0'"), R.id.txt0, "field 'txt0'"));
    target.chose0 = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.chose_0, "field 'chose0'"), R.id.chose_0, "field 'chose0'"));
    target.txt1 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt1, "field 'txt1'"), R.id.txt1, "field 'txt1'"));
    target.chose1 = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.chose_1, "field 'chose1'"), R.id.chose_1, "field 'chose1'"));
    target.txt2 = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt2, "field 'txt2'"), R.id.txt2, "field 'txt2'"));
  }

  /**
   * Drops the view references so the dialog no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.cancelIv = null;
    target.txt0 = null;
    target.chose0 = null;
    target.txt1 = null;
    target.chose1 = null;
    target.txt2 = null;
  }
}
