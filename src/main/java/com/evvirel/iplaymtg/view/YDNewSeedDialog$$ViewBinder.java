/*
 * Assigns YDNewSeedDialog's ten view fields from the inflated layout and clears them again on
 * unbind. findRequiredView looks up each id under source, and the quoted field description is used
 * in its error if the view is missing. castView converts each view to the field's declared type,
 * except seedBg1, which is a plain View and is assigned directly. ButterKnife.bind(this,
 * contentView) in the dialog runs bind, which is why the target fields are public.
 */
package com.evvirel.iplaymtg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class YDNewSeedDialog$$ViewBinder<T extends YDNewSeedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seed_bg0, "field 'seedBg0'");
    target.seedBg0 = finder.castView(view, R.id.seed_bg0, "field 'seedBg0'");
    view = finder.findRequiredView(source, R.id.seed_bg1, "field 'seedBg1'");
    target.seedBg1 = view;
    view = finder.findRequiredView(source, R.id.result_tv, "field 'resultTv'");
    target.resultTv = finder.castView(view, R.id.result_tv, "field 'resultTv'");
    view = finder.findRequiredView(source, R.id.result_info_tv, "field 'resultInfoTv'");
    target.resultInfoTv = finder.castView(view, R.id.result_info_tv, "field 'resultInfoTv'");
    view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel'");
    target.dialogCancel = finder.castView(view, R.id.dialog_cancel, "field 'dialogCancel'");
    view = finder.findRequiredView(source, R.id.dialog_title_tv, "field 'dialogTitleTv'");
    target.dialogTitleTv = finder.castView(view, R.id.dialog_title_tv, "field 'dialogTitleTv'");
    view = finder.findRequiredView(source, R.id.seed_icon_iv, "field 'seedIconIv'");
    target.seedIconIv = finder.castView(view, R.id.seed_icon_iv, "field 'seedIconIv'");
    view = finder.findRequiredView(source, R.id.seed_basic_rl, "field 'seedBasicRl'");
    target.seedBasicRl = finder.castView(view, R.id.seed_basic_rl, "field 'seedBasicRl'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
  }

  /**
   * Nulls every bound field so the dialog no longer holds references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.seedBg0 = null;
    target.seedBg1 = null;
    target.resultTv = null;
    target.resultInfoTv = null;
    target.dialogCancel = null;
    target.dialogTitleTv = null;
    target.seedIconIv = null;
    target.seedBasicRl = null;
    target.button1 = null;
    target.button2 = null;
  }
}
