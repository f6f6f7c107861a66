/*
 * Copies view references from the inflated layout into the public fields of a NewChatActivity,
 * then clears them again. bind looks up each id in the source through the ButterKnife finder,
 * casts the view to the field's declared type and assigns it. unbind sets the same fields back to
 * null. The activity calls ButterKnife.bind(this) right after setContentView in onCreate, so the
 * layout is already inflated when bind runs. Every field assigned in bind is nulled in unbind in
 * the same order, so a view added to or removed from one list must be changed in the other as
 * well.
 */
package com.evvirel.iplaymtg.newchat.activity;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

/**
 * Generic over NewChatActivity and its subtypes, so any target that has the public view fields
 * assigned below can be bound by this binder.
 */
public class NewChatActivity$$ViewBinder<T extends NewChatActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with an error naming the field when an id is not in source, so a layout
   * that lacks any one of these views cannot be bound. castView then fits the view to the field's
   * type. The quoted field text appears in those error messages.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Some lookups pass a literal integer id instead of an R.id constant. On each such line the
    // same literal is used for both the lookup and the cast, and the two must stay equal.
    target.pageTitleTv = finder.castView(finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'"), 2131300736, "field 'pageTitleTv'");
    target.pageCancelIv = finder.castView(finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'"), 2131300719, "field 'pageCancelIv'");
    target.pageRightIv = finder.castView(finder.findRequiredView(source, 2131300730, "field 'pageRightIv'"), 2131300730, "field 'pageRightIv'");
    target.recyclerview = finder.castView(finder.findRequiredView(source, 2131299942, "field 'recyclerview'"), 2131299942, "field 'recyclerview'");
    target.swiperefreshlayout = finder.castView(finder.findRequiredView(source, 2131297849, "field 'swiperefreshlayout'"), 2131297849, "field 'swiperefreshlayout'");
    // From here most fields use R.id constants. Each assignment looks up its own view
    // independently of the others, so their relative order does not affect the result.
    target.etSendmessage = finder.castView(finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'"), R.id.et_sendmessage, "field 'etSendmessage'");
    target.edit_bg = finder.castView(finder.findRequiredView(source, R.id.edit_bg, "field 'edit_bg'"), R.id.edit_bg, "field 'edit_bg'");
    target.ivEmoticonsNormal = finder.castView(finder.findRequiredView(source, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'"), R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
    target.ivEmoticonsChecked = finder.castView(finder.findRequiredView(source, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'"), R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
    target.btnSend = finder.castView(finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'"), R.id.btn_send, "field 'btnSend'");
    target.edittextLayout = finder.castView(finder.findRequiredView(source, R.id.edittext_layout, "field 'edittextLayout'"), R.id.edittext_layout, "field 'edittextLayout'");
    target.page = finder.castView(finder.findRequiredView(source, 2131300710, "field 'page'"), 2131300710, "field 'page'");
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootView, "field 'rootView'"), R.id.rootView, "field 'rootView'");
    target.setting = finder.castView(finder.findRequiredView(source, R.id.setting, "field 'setting'"), R.id.setting, "field 'setting'");
    target.setting_stick = finder.castView(finder.findRequiredView(source, R.id.setting_stick, "field 'setting_stick'"), R.id.setting_stick, "field 'setting_stick'");
    target.report_user = finder.castView(finder.findRequiredView(source, R.id.report_user, "field 'report_user'"), R.id.report_user, "field 'report_user'");
    target.settingMenuCancel = finder.castView(finder.findRequiredView(source, R.id.setting_menu_cancel, "field 'settingMenuCancel'"), R.id.setting_menu_cancel, "field 'settingMenuCancel'");
    target.settingLayoutEdit = finder.castView(finder.findRequiredView(source, R.id.setting_layout_edit, "field 'settingLayoutEdit'"), R.id.setting_layout_edit, "field 'settingLayoutEdit'");
    target.topmenu = finder.castView(finder.findRequiredView(source, 2131303085, "field 'topmenu'"), 2131303085, "field 'topmenu'");
    target.pic_photo_video_ll = finder.castView(finder.findRequiredView(source, R.id.pic_photo_video_ll, "field 'pic_photo_video_ll'"), R.id.pic_photo_video_ll, "field 'pic_photo_video_ll'");
    target.pic_tv = finder.castView(finder.findRequiredView(source, R.id.pic_tv, "field 'pic_tv'"), R.id.pic_tv, "field 'pic_tv'");
    target.photo_tv = finder.castView(finder.findRequiredView(source, R.id.photo_tv, "field 'photo_tv'"), R.id.photo_tv, "field 'photo_tv'");
    target.video_tv = finder.castView(finder.findRequiredView(source, R.id.video_tv, "field 'video_tv'"), R.id.video_tv, "field 'video_tv'");
    target.order_tv = finder.castView(finder.findRequiredView(source, R.id.order_tv, "field 'order_tv'"), R.id.order_tv, "field 'order_tv'");
    // Views of the order card that the activity fills from a fetched order before sending it as a
    // chat message.
    target.rl_send_order_msg = finder.castView(finder.findRequiredView(source, R.id.rl_send_order_msg, "field 'rl_send_order_msg'"), R.id.rl_send_order_msg, "field 'rl_send_order_msg'");
    target.tv_send_order_id = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_id, "field 'tv_send_order_id'"), R.id.tv_send_order_id, "field 'tv_send_order_id'");
    target.tv_send_order_date = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_date, "field 'tv_send_order_date'"), R.id.tv_send_order_date, "field 'tv_send_order_date'");
    target.iv_send_order_close = finder.castView(finder.findRequiredView(source, R.id.iv_send_order_close, "field 'iv_send_order_close'"), R.id.iv_send_order_close, "field 'iv_send_order_close'");
    target.iv_send_order_img = finder.castView(finder.findRequiredView(source, R.id.iv_send_order_img, "field 'iv_send_order_img'"), R.id.iv_send_order_img, "field 'iv_send_order_img'");
    target.tv_send_order_name = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_name, "field 'tv_send_order_name'"), R.id.tv_send_order_name, "field 'tv_send_order_name'");
    target.tv_send_order_num = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_num, "field 'tv_send_order_num'"), R.id.tv_send_order_num, "field 'tv_send_order_num'");
    target.tv_send_order_status = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_status, "field 'tv_send_order_status'"), R.id.tv_send_order_status, "field 'tv_send_order_status'");
    target.tv_send_order_price = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_price, "field 'tv_send_order_price'"), R.id.tv_send_order_price, "field 'tv_send_order_price'");
    target.tv_send_order_select = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_select, "field 'tv_send_order_select'"), R.id.tv_send_order_select, "field 'tv_send_order_select'");
    target.tv_send_order_send = finder.castView(finder.findRequiredView(source, R.id.tv_send_order_send, "field 'tv_send_order_send'"), R.id.tv_send_order_send, "field 'tv_send_order_send'");
    // Panel, list and refresh layout that the activity pages the user's orders into.
    target.rl_mine_order = finder.castView(finder.findRequiredView(source, R.id.rl_mine_order, "field 'rl_mine_order'"), R.id.rl_mine_order, "field 'rl_mine_order'");
    target.srlv_order = finder.castView(finder.findRequiredView(source, R.id.srlv_order, "field 'srlv_order'"), R.id.srlv_order, "field 'srlv_order'");
    target.srl_order = finder.castView(finder.findRequiredView(source, R.id.srl_order, "field 'srl_order'"), R.id.srl_order, "field 'srl_order'");
    target.iv_mine_order_close = finder.castView(finder.findRequiredView(source, R.id.iv_mine_order_close, "field 'iv_mine_order_close'"), R.id.iv_mine_order_close, "field 'iv_mine_order_close'");
    // Rights banner views that the activity shows, with a title and description, while a runtime
    // permission request is pending.
    target.rl_rights = finder.castView(finder.findRequiredView(source, 2131301742, "field 'rl_rights'"), 2131301742, "field 'rl_rights'");
    target.tv_rights_title = finder.castView(finder.findRequiredView(source, R.id.tv_rights_title, "field 'tv_rights_title'"), R.id.tv_rights_title, "field 'tv_rights_title'");
    target.tv_rights_desc = finder.castView(finder.findRequiredView(source, R.id.tv_rights_desc, "field 'tv_rights_desc'"), R.id.tv_rights_desc, "field 'tv_rights_desc'");
  }

  /**
   * Drops every view reference that bind set, so the target keeps no views after unbinding. Any
   * code that touches these fields afterwards reads null.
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
    target.setting = null;
    target.setting_stick = null;
    target.report_user = null;
    target.settingMenuCancel = null;
    target.settingLayoutEdit = null;
    target.topmenu = null;
    target.pic_photo_video_ll = null;
    target.pic_tv = null;
    target.photo_tv = null;
    target.video_tv = null;
    target.order_tv = null;
    target.rl_send_order_msg = null;
    target.tv_send_order_id = null;
    target.tv_send_order_date = null;
    target.iv_send_order_close = null;
    target.iv_send_order_img = null;
    target.tv_send_order_name = null;
    target.tv_send_order_num = null;
    target.tv_send_order_status = null;
    target.tv_send_order_price = null;
    target.tv_send_order_select = null;
    target.tv_send_order_send = null;
    target.rl_mine_order = null;
    target.srlv_order = null;
    target.srl_order = null;
    target.iv_mine_order_close = null;
    target.rl_rights = null;
    target.tv_rights_title = null;
    target.tv_rights_desc = null;
  }
}
