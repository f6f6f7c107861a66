/*
 * Connects a MagicDraftSettingActivity to the views of its inflated layout. bind looks up each id
 * in the source, casts the result to the declared type of the matching field, and stores it on the
 * target. unbind sets the same ten fields back to null. Every lookup is required, so a layout that
 * lacks any of these ids makes binding fail, with the quoted field name in the error message.
 */
package com.evvirel.iplaymtg.cardtools.magic;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class MagicDraftSettingActivity$$ViewBinder<T extends MagicDraftSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup stands alone, so the order of these pairs does not affect the result.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, R.id.tv_title, "field 'pageTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, R.id.iv_back, "field 'pageCancelIv'");
    // dv, draftDv1 and draftDv2 are declared as plain View, so the found view is stored without a
    // cast.
    view = (View) finder.findRequiredView(source, R.id.dv, "field 'dv'");
    target.dv = view;
    view = (View) finder.findRequiredView(source, R.id.magic_draft_settings_AI_number_et, "field 'magicDraftSettingsAINumber'");
    target.magicDraftSettingsAINumber = finder.castView(view, R.id.magic_draft_settings_AI_number_et, "field 'magicDraftSettingsAINumber'");
    view = (View) finder.findRequiredView(source, R.id.draft_dv_1, "field 'draftDv1'");
    target.draftDv1 = view;
    view = (View) finder.findRequiredView(source, R.id.draft_settings_mode_tv, "field 'draftSettingsMode'");
    target.draftSettingsMode = finder.castView(view, R.id.draft_settings_mode_tv, "field 'draftSettingsMode'");
    view = (View) finder.findRequiredView(source, R.id.draft_settings_select_btn, "field 'draftSettingsSelectBtn'");
    target.draftSettingsSelectBtn = finder.castView(view, R.id.draft_settings_select_btn, "field 'draftSettingsSelectBtn'");
    view = (View) finder.findRequiredView(source, R.id.draft_dv_2, "field 'draftDv2'");
    target.draftDv2 = view;
    view = (View) finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = finder.castView(view, 2131300710, "field 'page'");
    view = (View) finder.findRequiredView(source, R.id.magic_draft_settings_AI_tv, "field 'magicDraftSettingsAITv'");
    target.magicDraftSettingsAITv = finder.castView(view, R.id.magic_draft_settings_AI_tv, "field 'magicDraftSettingsAITv'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so any use of them after
   * unbind reads null.
   */
  @Override public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.magicDraftSettingsAINumber = null;
    target.draftDv1 = null;
    target.draftSettingsMode = null;
    target.draftSettingsSelectBtn = null;
    target.draftDv2 = null;
    target.page = null;
    target.magicDraftSettingsAITv = null;
  }
}
