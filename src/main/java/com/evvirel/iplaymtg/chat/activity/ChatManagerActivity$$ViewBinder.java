/*
 * Binds the twelve views of a ChatManagerActivity by id: each is found as a required view, cast to
 * its field's type and stored in the public field. unbind sets all twelve back to null. The three
 * title-bar views use numeric ids and the rest use R.id constants. The divider fields dv, dv1 and
 * dv2 are stored as plain View without a cast.
 */
package com.evvirel.iplaymtg.chat.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class ChatManagerActivity$$ViewBinder<T extends com.evvirel.iplaymtg.chat.activity.ChatManagerActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These three ids are the same ones used for pageTitleTv, pageCancelIv and dv in
    // BlackManagerActivity's binder, so both screens share their title-bar ids.
    view = finder.findRequiredView(source, 2131300736, "field 'pageTitleTv'");
    target.pageTitleTv = finder.castView(view, 2131300736, "field 'pageTitleTv'");
    view = finder.findRequiredView(source, 2131300719, "field 'pageCancelIv'");
    target.pageCancelIv = finder.castView(view, 2131300719, "field 'pageCancelIv'");
    view = finder.findRequiredView(source, 2131297995, "field 'dv'");
    target.dv = view;
    // The string after each id names the target field and appears in the error raised when that
    // view is missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.black_manager_icon, "field 'blackManagerIcon'");
    target.blackManagerIcon = finder.castView(view, R.id.black_manager_icon, "field 'blackManagerIcon'");
    view = finder.findRequiredView(source, R.id.black_manager_txt, "field 'blackManagerTxt'");
    target.blackManagerTxt = finder.castView(view, R.id.black_manager_txt, "field 'blackManagerTxt'");
    view = finder.findRequiredView(source, R.id.black_manager_rl, "field 'blackManagerRl'");
    target.blackManagerRl = finder.castView(view, R.id.black_manager_rl, "field 'blackManagerRl'");
    view = finder.findRequiredView(source, R.id.dv1, "field 'dv1'");
    target.dv1 = view;
    view = finder.findRequiredView(source, R.id.chat_notify_icon, "field 'chatNotifyIcon'");
    target.chatNotifyIcon = finder.castView(view, R.id.chat_notify_icon, "field 'chatNotifyIcon'");
    view = finder.findRequiredView(source, R.id.chat_notify_txt, "field 'chatNotifyTxt'");
    target.chatNotifyTxt = finder.castView(view, R.id.chat_notify_txt, "field 'chatNotifyTxt'");
    // chatNotifyBtn is cast to its ImageView field type, so a layout where this id is some other
    // kind of view fails here, at bind time.
    view = finder.findRequiredView(source, R.id.chat_notify_btn, "field 'chatNotifyBtn'");
    target.chatNotifyBtn = finder.castView(view, R.id.chat_notify_btn, "field 'chatNotifyBtn'");
    view = finder.findRequiredView(source, R.id.chat_notify_rl, "field 'chatNotifyRl'");
    target.chatNotifyRl = finder.castView(view, R.id.chat_notify_rl, "field 'chatNotifyRl'");
    view = finder.findRequiredView(source, R.id.dv2, "field 'dv2'");
    target.dv2 = view;
  }

  /**
   * Releases all twelve view references, in the same order they were bound.
   */
  @Override
  public void unbind(T target) {
    target.pageTitleTv = null;
    target.pageCancelIv = null;
    target.dv = null;
    target.blackManagerIcon = null;
    target.blackManagerTxt = null;
    target.blackManagerRl = null;
    target.dv1 = null;
    target.chatNotifyIcon = null;
    target.chatNotifyTxt = null;
    target.chatNotifyBtn = null;
    target.chatNotifyRl = null;
    target.dv2 = null;
  }
}
