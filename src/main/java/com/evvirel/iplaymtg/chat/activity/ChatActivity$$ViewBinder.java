/*
 * Connects the chat screen's layout views to the matching public fields of a ChatActivity and
 * clears them again. bind looks up each view by its resource id in the given source, casts it to
 * the field's declared type and assigns it. unbind sets the same fields back to null so the
 * activity no longer holds the views. Any field added to ChatActivity with @Bind needs a matching
 * line in both methods.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.PasteEditText;
import com.evvirel.iplaymtg.view.refresh.SmartRefreshLayout;

/**
 * The type parameter lets one binder serve ChatActivity or any subclass, and each assignment
 * writes straight into the target's public fields.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which in ButterKnife fails at bind time when the
   * id is absent from the source, so a layout missing any of these ids stops the screen from
   * opening rather than leaving a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from the find call to
    // the cast.
    View view;
    // The quoted text names the field and appears only in the error message if the lookup or cast
    // fails.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    // castView checks that the found view really is the field's type, so a layout that changes a
    // widget's class fails here with the field named.
    target.pageTitleTv = (TextView) finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = (ImageView) finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131300730, "field 'pageRightIv'");
    target.pageRightIv = (ImageView) finder.castView(view, 2131300730, "field 'pageRightIv'");
    view = finder.findRequiredView(source, 2131299942, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, 2131299942, "field 'recyclerview'");
    view = finder.findRequiredView(source, 2131297849, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = (SmartRefreshLayout) finder.castView(view, 2131297849, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'");
    target.etSendmessage = (PasteEditText) finder.castView(view, R.id.et_sendmessage, "field 'etSendmessage'");
    view = finder.findRequiredView(source, R.id.edit_bg, "field 'edit_bg'");
    target.edit_bg = (LinearLayout) finder.castView(view, R.id.edit_bg, "field 'edit_bg'");
    view = finder.findRequiredView(source, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
    target.ivEmoticonsNormal = (ImageView) finder.castView(view, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
    view = finder.findRequiredView(source, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
    target.ivEmoticonsChecked = (ImageView) finder.castView(view, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = (TextView) finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.edittext_layout, "field 'edittextLayout'");
    target.edittextLayout = (RelativeLayout) finder.castView(view, R.id.edittext_layout, "field 'edittextLayout'");
    view = finder.findRequiredView(source, 2131300710, "field 'page'");
    target.page = (RelativeLayout) finder.castView(view, 2131300710, "field 'page'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (RelativeLayout) finder.castView(view, R.id.rootView, "field 'rootView'");
    // No cast is needed here because settingCover is declared as a plain View, so any view type
    // under that id is accepted.
    view = finder.findRequiredView(source, R.id.setting_cover, "field 'settingCover'");
    target.settingCover = view;
    view = finder.findRequiredView(source, R.id.setting_hate, "field 'settingHate'");
    target.settingHate = (TextView) finder.castView(view, R.id.setting_hate, "field 'settingHate'");
    view = finder.findRequiredView(source, R.id.see_user_info, "field 'see_user_info'");
    target.see_user_info = (TextView) finder.castView(view, R.id.see_user_info, "field 'see_user_info'");
    view = finder.findRequiredView(source, R.id.setting_menu_cancel, "field 'settingMenuCancel'");
    target.settingMenuCancel = (TextView) finder.castView(view, R.id.setting_menu_cancel, "field 'settingMenuCancel'");
    view = finder.findRequiredView(source, R.id.setting_layout_edit, "field 'settingLayoutEdit'");
    target.settingLayoutEdit = (LinearLayout) finder.castView(view, R.id.setting_layout_edit, "field 'settingLayoutEdit'");
    view = finder.findRequiredView(source, 2131303085, "field 'topmenu'");
    target.topmenu = (RelativeLayout) finder.castView(view, 2131303085, "field 'topmenu'");
    view = finder.findRequiredView(source, 2131301742, "field 'rl_rights'");
    target.rl_rights = (RelativeLayout) finder.castView(view, 2131301742, "field 'rl_rights'");
    view = finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_title = (TextView) finder.castView(view, R.id.tv_rights_title, "field 'tv_rights_title'");
    view = finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'");
    target.tv_rights_desc = (TextView) finder.castView(view, R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  /**
   * Clears exactly the fields that bind set, so a stale target keeps no reference to its views
   * once the layout is dropped.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.pageRightIv = null;
    target.recyclerview = null;
    target.swiperefreshlayout = null;
    target.etSendmessage = null;
    target.edit_bg = null;
    target.ivEmoticonsNormal = null;
    target.ivEmoticonsChecked = null;
    target.btnSend = null;
    target.edittextLayout = null;
    target.page = null;
    target.rootView = null;
    target.settingCover = null;
    target.settingHate = null;
    target.see_user_info = null;
    target.settingMenuCancel = null;
    target.settingLayoutEdit = null;
    target.topmenu = null;
    target.rl_rights = null;
    target.tv_rights_title = null;
    target.tv_rights_desc = null;
  }
}
