/*
 * Connects each field of a chat-list row holder to its view from the inflated row layout, then
 * disconnects them again. bind looks up each resource id under the given source with
 * findRequiredView, and castView then converts the result to the field's declared type. The quoted
 * field name passed with each lookup is what the lookup reports if a view cannot be found or cast.
 * unbind reverses bind by clearing the same twelve fields.
 */
package com.evvirel.iplaymtg.newchat.adapter;

import butterknife.ButterKnife;

import com.evvirel.iplaymtg.R;

public class KefuListAdapter$ItemViewHolder$$ViewBinder<T extends KefuListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.conversationLogo = finder.castView(finder.findRequiredView(source, R.id.conversation_logo, "field 'conversationLogo'"), R.id.conversation_logo, "field 'conversationLogo'");
    target.conversationLogoBg = finder.castView(finder.findRequiredView(source, R.id.conversation_logo_bg, "field 'conversationLogoBg'"), R.id.conversation_logo_bg, "field 'conversationLogoBg'");
    target.conversationName = finder.castView(finder.findRequiredView(source, R.id.conversation_name, "field 'conversationName'"), R.id.conversation_name, "field 'conversationName'");
    target.conversationLastContext = finder.castView(finder.findRequiredView(source, R.id.conversation_last_context, "field 'conversationLastContext'"), R.id.conversation_last_context, "field 'conversationLastContext'");
    target.conversationLastTime = finder.castView(finder.findRequiredView(source, R.id.conversation_last_time, "field 'conversationLastTime'"), R.id.conversation_last_time, "field 'conversationLastTime'");
    target.conversationMsgMark = finder.castView(finder.findRequiredView(source, R.id.conversation_msg_mark, "field 'conversationMsgMark'"), R.id.conversation_msg_mark, "field 'conversationMsgMark'");
    target.itemContentRl = finder.castView(finder.findRequiredView(source, R.id.item_content_rl, "field 'itemContentRl'"), R.id.item_content_rl, "field 'itemContentRl'");
    // dv and cardDv1 are declared as plain View, so the found view is assigned directly with no
    // castView step, unlike the typed fields around them.
    target.dv = finder.findRequiredView(source, R.id.divider, "field 'dv'");
    target.btnSetTop = finder.castView(finder.findRequiredView(source, R.id.btnSetTop, "field 'btnSetTop'"), R.id.btnSetTop, "field 'btnSetTop'");
    target.btnDelete = finder.castView(finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'"), R.id.btnDelete, "field 'btnDelete'");
    target.cardDv1 = finder.findRequiredView(source, R.id.card_dv1, "field 'cardDv1'");
    target.swipeMenuView = finder.castView(finder.findRequiredView(source, R.id.swipeMenuView, "field 'swipeMenuView'"), R.id.swipeMenuView, "field 'swipeMenuView'");
  }

  /**
   * Sets to null exactly the twelve fields that bind filled, so the holder no longer keeps the
   * row's views reachable. A field added to bind also needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.conversationLogo = null;
    target.conversationLogoBg = null;
    target.conversationName = null;
    target.conversationLastContext = null;
    target.conversationLastTime = null;
    target.conversationMsgMark = null;
    target.itemContentRl = null;
    target.dv = null;
    target.btnSetTop = null;
    target.btnDelete = null;
    target.cardDv1 = null;
    target.swipeMenuView = null;
  }
}
